/*
 * Stores three strings for one teacher entry, set by the constructor and read or replaced through
 * getters and setters, with no checks.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A teacher of the user's class: kind, name and position.
 */
public class Teachers {

    private String type;
    private String tName;
    private String tPosition;

    public Teachers(String type, String tName, String tPosition) {
        this.type = type;
        this.tName = tName;
        this.tPosition = tPosition;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The accessors are gettName and settName, following the field names, so tools that expect
     * getTName will not find them.
     */
    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettPosition() {
        return tPosition;
    }

    public void settPosition(String tPosition) {
        this.tPosition = tPosition;
    }
}
