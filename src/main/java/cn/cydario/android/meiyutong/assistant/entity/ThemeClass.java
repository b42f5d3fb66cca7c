/*
 * Holds five String values for one class entry: name, date, description, image and orderNum. The
 * only constructor takes all five, so every instance starts with each field assigned, though any
 * of them may be null.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class ThemeClass {
    private String className;
    /**
     * The date is kept as unparsed text, so any date comparison needs parsing by the caller.
     */
    private String classDate;
    private String classDes;
    private String classImage;
    /**
     * Also a String, so if compared as text "10" sorts before "9".
     */
    private String orderNum;

    public ThemeClass(String className, String classDate, String classDes, String classImage, String orderNum) {
        this.className = className;
        this.classDate = classDate;
        this.classDes = classDes;
        this.classImage = classImage;
        this.orderNum = orderNum;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassDes() {
        return classDes;
    }

    public void setClassDes(String classDes) {
        this.classDes = classDes;
    }

    public String getClassImage() {
        return classImage;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
