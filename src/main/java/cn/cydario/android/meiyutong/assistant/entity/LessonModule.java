/*
 * Holds one course module as seven strings: an id, a name, an order, lock, new and special flags,
 * and an image value. All are set through the constructor and can be replaced through setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 课程模块
 */
public class LessonModule {
    private String moduleId;
    private String moduleName;
    /**
     * Stored as text like the flags below, so any numeric ordering of modules has to parse this
     * value first.
     */
    private String order;
    private String isLock;
    private String isNew;
    private String image;
    private String isSpecial;

    /**
     * Arguments are positional Strings in the same order as the fields above. A swapped pair still
     * compiles, so call sites must keep this order.
     */
    public LessonModule(String moduleId, String moduleName, String order, String isLock, String isNew, String image, String isSpecial) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.order = order;
        this.isLock = isLock;
        this.isNew = isNew;
        this.image = image;
        this.isSpecial = isSpecial;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

}
