package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A shortcut in the header of the find tab: its drawable, its string resource and the find type it
 * opens (1-based).
 */
public class TabTwoType {

    private int image;
    private int desc;
    private int type;

    public TabTwoType(int image, int desc, int type) {
        this.image = image;
        this.desc = desc;
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
