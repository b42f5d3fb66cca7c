/*
 * Describes one picture book: id, name, image, description, type code, numeric type, word and
 * sentence counts, and a student name. All fields are plain values with getters and setters and no
 * checks. The two counts and the numeric type are Integer, so each stays null when absent and must
 * be checked before unboxing.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class PhotobookDetailInfo extends NetResponse {

    /**
     * 绘本资源编号
     */
    private String paintingId;

    /**
     * 绘本资源名称
     */
    private String paintingName;

    /**
     * 绘本资源图片
     */
    private String paintingImage;

    /**
     * 绘本资源单词数量
     */
    private Integer wordsCount;

    /**
     * 绘本资源类型编号
     */
    private String paintingTypeCode;

    /**
     * 绘本资源描述
     */
    private String paintingDesc;

    /**
     * 绘本资源句子数量
     */
    private Integer sentenceNumber;

    /**
     * 学生名称
     */
    private String studentName;

    /**
     * 资源类型
     */
    private Integer paintingType;

    public String getPaintingImage() {
        return paintingImage;
    }

    public void setPaintingImage(String paintingImage) {
        this.paintingImage = paintingImage;
    }

    public String getPaintingName() {
        return paintingName;
    }

    public void setPaintingName(String paintingName) {
        this.paintingName = paintingName;
    }

    public String getPaintingId() {
        return paintingId;
    }

    public void setPaintingId(String paintingId) {
        this.paintingId = paintingId;
    }

    /**
     * Returns an Integer, so arithmetic such as wordsCount + sentenceNumber throws
     * NullPointerException when either value is null.
     */
    public Integer getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(Integer wordsCount) {
        this.wordsCount = wordsCount;
    }

    public String getPaintingTypeCode() {
        return paintingTypeCode;
    }

    public void setPaintingTypeCode(String paintingTypeCode) {
        this.paintingTypeCode = paintingTypeCode;
    }

    public String getPaintingDesc() {
        return paintingDesc;
    }

    public void setPaintingDesc(String paintingDesc) {
        this.paintingDesc = paintingDesc;
    }

    public Integer getSentenceNumber() {
        return sentenceNumber;
    }

    public void setSentenceNumber(Integer sentenceNumber) {
        this.sentenceNumber = sentenceNumber;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * paintingType is an Integer while paintingTypeCode is a String. The two are stored
     * separately, and nothing in this class keeps them consistent.
     */
    public Integer getPaintingType() {
        return paintingType;
    }

    public void setPaintingType(Integer paintingType) {
        this.paintingType = paintingType;
    }
}
