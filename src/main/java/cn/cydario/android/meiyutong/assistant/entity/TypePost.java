/*
 * Pairs a String tag with a TypeList; the only constructor takes both, and setters can replace
 * either.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class TypePost {
    /**
     * The field name is capitalized, so the constructor and setTag assign it without this.
     */
    private String Tag;
    private TypeList typeList;

    public TypePost(String tag, TypeList typeList) {
        Tag = tag;
        this.typeList = typeList;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public TypeList getTypeList() {
        return typeList;
    }

    public void setTypeList(TypeList typeList) {
        this.typeList = typeList;
    }
}
