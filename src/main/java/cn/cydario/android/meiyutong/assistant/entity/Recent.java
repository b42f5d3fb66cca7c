/*
 * Holds one entry of a recent-players list as two strings. Both are set at construction and have
 * plain getters and setters, with no checks on either value.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * Someone who recently played a fun voice: picture and name.
 */
public class Recent {

    /**
     * The image reference is kept exactly as given; nothing here loads or checks it.
     */
    private String userImage;
    private String userName;

    public Recent(String userImage, String userName) {
        this.userImage = userImage;
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
