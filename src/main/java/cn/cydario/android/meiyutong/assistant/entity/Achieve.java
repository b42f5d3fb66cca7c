/*
 * Holds one medal or achievement entry: count, name, image URL, task text, star count and lock
 * state. All six values are Strings, including the counts and the lock flag, so callers convert
 * them as needed.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class Achieve {

    private String medalCount;
    private String medalName;
    private String imageUrl;
    private String task;
    private String starCount;
    /**
     * Lock state is a String, not a boolean. Compare it by value.
     */
    private String islock;

    /**
     * The no-argument constructor leaves every field null until the setters fill them.
     */
    public Achieve(){}

    /**
     * All parameters are Strings. Swapping any two, for example medalCount and starCount, still
     * compiles, so the order must match.
     */
    public Achieve(String medalCount, String medalName, String imageUrl, String task, String starCount, String islock) {
        this.medalCount = medalCount;
        this.medalName = medalName;
        this.imageUrl = imageUrl;
        this.task = task;
        this.starCount = starCount;
        this.islock = islock;
    }

    public String getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }
}
