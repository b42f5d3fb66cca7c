package cn.cydario.android.meiyutong.assistant.entity;

import org.litepal.crud.DataSupport;

/**
 * The logged-in user, kept by LitePal in its own table; UserDo treats the first row as the current
 * user and merges updates into it. Every field is a String, point and isClasses included.
 */
public class LoginUser extends DataSupport {

    private String userId;
    private String nickName;
    private String image;
    private String sex;
    private String point;
    private String isClasses;
    private String phone;
    private String address;
    private String userDate;

    /**
     * For LitePal, which needs it to build the rows it reads back.
     */
    public LoginUser() {
    }

    /**
     * The user as the login reply gives it.
     */
    public LoginUser(String userId, String nickName, String image, String sex) {
        this.userId = userId;
        this.nickName = nickName;
        this.image = image;
        this.sex = sex;
    }

    /**
     * The user shown at the top of the first tab: name, picture and points.
     */
    public LoginUser(String nickName, String image, String point) {
        this.nickName = nickName;
        this.image = image;
        this.point = point;
    }

    /**
     * The user as the user-info reply gives it; the id is left to the stored row.
     */
    public LoginUser(String userId, String nickName, String image, String sex, String point, String isClasses) {
        this.userId = userId;
        this.nickName = nickName;
        this.image = image;
        this.sex = sex;
        this.point = point;
        this.isClasses = isClasses;
    }

    /**
     * Every field, as the detailed user-info reply gives it.
     */
    public LoginUser(String userId, String nickName, String image, String sex, String point, String isClasses, String phone, String address, String userDate) {
        this.userId = userId;
        this.nickName = nickName;
        this.image = image;
        this.sex = sex;
        this.point = point;
        this.isClasses = isClasses;
        this.phone = phone;
        this.address = address;
        this.userDate = userDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getIsClasses() {
        return isClasses;
    }

    public void setIsClasses(String isClasses) {
        this.isClasses = isClasses;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserDate() {
        return userDate;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }
}
