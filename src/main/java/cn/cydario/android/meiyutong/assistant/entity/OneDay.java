/*
 * Holds one daily-sentence entry as twelve string fields covering text, counts, names, a date,
 * image values and a flag. It can be built empty and filled through setters, or filled at once
 * through the twelve-argument constructor. Both paths write the same fields, and neither checks
 * them.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 每日一句
 *
 */
public class OneDay {
    private String title;
    private String content;
    /**
     * lookNum, commentNum and goodCount are stored as text, so incrementing one means parsing it,
     * adding, and writing a String back.
     */
    private String lookNum;
    private String commentNum;
    private String tImage;
    private String tName;
    private String date;
    private String image;
    private String tCommon;
    private String tSlow;
    private String goodCount;
    private String beGood;

    /**
     * Leaves every field null until its setter runs, so code reading an object built this way must
     * handle null for any value not yet set.
     */
    public OneDay() {

    }

    /**
     * Takes twelve String parameters by position. Because they share one type, the compiler cannot
     * catch two swapped arguments such as tCommon and tSlow.
     */
    public OneDay(String title, String content, String lookNum, String commentNum, String tImage, String tName, String date,
                  String image, String tCommon, String tSlow, String goodCount, String beGood) {
        this.title = title;
        this.content = content;
        this.lookNum = lookNum;
        this.commentNum = commentNum;
        this.tImage = tImage;
        this.tName = tName;
        this.date = date;
        this.image = image;
        this.tCommon = tCommon;
        this.tSlow = tSlow;
        this.goodCount = goodCount;
        this.beGood = beGood;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Accessors for fields that start with a lowercase t are spelled gettImage, settImage and so
     * on, and callers must use that exact spelling.
     */
    public String gettImage() {
        return tImage;
    }

    public void settImage(String tImage) {
        this.tImage = tImage;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String gettCommon() {
        return tCommon;
    }

    public void settCommon(String tCommon) {
        this.tCommon = tCommon;
    }

    public String gettSlow() {
        return tSlow;
    }

    public void settSlow(String tSlow) {
        this.tSlow = tSlow;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getBeGood() {
        return beGood;
    }

    public void setBeGood(String beGood) {
        this.beGood = beGood;
    }
}
