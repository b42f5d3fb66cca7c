package cn.cydario.android.meiyutong.assistant.entity;

/**
 * An entry of a type list (song lists or card sets): its name and the local drawable shown with it.
 */
public class TypeList {

    private String name;
    private Integer imgRes;

    public TypeList(String name, Integer imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getImgRes() {
        return imgRes;
    }

    public void setImgRes(Integer imgRes) {
        this.imgRes = imgRes;
    }
}
