/*
 * Groups six strings describing one recommended cartoon. All are set by the constructor and can be
 * read or replaced through getters and setters; nothing is validated or derived.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A cartoon recommended today on the first tab.
 */
public class TabOneAnim {

    /**
     * Only one video link is stored. typeId and type are separate strings, both kept as given, so
     * a caller matching on either must compare text.
     */
    private String firstVideoUrl;
    private String image;
    private String typeId;
    private String type;
    private String title;
    private String desc;

    /**
     * The arguments are positional and all Strings, so their order must follow the fields: url,
     * image, typeId, type, title, desc.
     */
    public TabOneAnim(String firstVideoUrl, String image, String typeId, String type, String title, String desc) {
        this.firstVideoUrl = firstVideoUrl;
        this.image = image;
        this.typeId = typeId;
        this.type = type;
        this.title = title;
        this.desc = desc;
    }

    public String getFirstVideoUrl() {
        return firstVideoUrl;
    }

    public void setFirstVideoUrl(String firstVideoUrl) {
        this.firstVideoUrl = firstVideoUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
