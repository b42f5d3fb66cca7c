/*
 * Progress data for one course type on the study home page, listed by StudyHomeResponse.
 * Upper-case JSONField names map server keys such as LESSON_NAME and WORDS_COUNT, and total_hour
 * maps totalHour. learnLength, unitCount, learnUnit, deblock and learnWordsCount have no
 * annotation and follow their own names. Counters are boxed Integers and stay null when absent,
 * except deblock, which starts at 0.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 学习数据
 */

public class StudyCourseInfo extends NetResponse {

    //课程类型
    @JSONField(name = "LESSON_TYPE_CODE")
    private String lessonTypeCode;
    @JSONField(name = "LESSON_TYPE_PIC")
    private String lessonTypePic;
    //课程类型名称
    @JSONField(name = "LESSON_TYPE_NAME")
    private String lessonTypeName;

    /**
     * 课程名称
     */
    @JSONField(name = "LESSON_NAME")
    private String lessonName;
    /**
     * 课程类型总课时数
     */
    @JSONField(name = "LESSON_LENGTH")
    private Integer lessonLength;
    // 已学课时数
    private Integer learnLength;
    /**
     * 单词数量
     */
    @JSONField(name = "WORDS_COUNT")
    private Integer wordCount;
    /**
     * 课程类型总课程句子数量
     */
    @JSONField(name = "SENTENCE_COUNT")
    private Integer sentenceCount;

    /**
     * 总课时
     */
    @JSONField(name = "total_hour")
    private Integer totalHour;

    /** 总课时 */
    private Integer unitCount;

    /** 已学课时 */
    private Integer learnUnit;

    /**已解锁数*/
    private Integer deblock = 0;
    /*已经学过的单词数*/
    private Integer learnWordsCount;

    public Integer getLearnWordsCount() {
        return learnWordsCount;
    }

    public void setLearnWordsCount(Integer learnWordsCount) {
        this.learnWordsCount = learnWordsCount;
    }

    /**
     * learnLength pairs with lessonLength, the type's total lesson hours, and learnUnit pairs with
     * unitCount. None of these four has a default, so any progress figure built from them needs a
     * null check on both sides first.
     */
    public Integer getLearnLength() {
        return learnLength;
    }

    public void setLearnLength(Integer learnLength) {
        this.learnLength = learnLength;
    }

    public Integer getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(Integer unitCount) {
        this.unitCount = unitCount;
    }

    public Integer getLearnUnit() {
        return learnUnit;
    }

    public void setLearnUnit(Integer learnUnit) {
        this.learnUnit = learnUnit;
    }

    /**
     * Starts at 0, so a reply without deblock reads as zero unlocked rather than null.
     */
    public Integer getDeblock() {
        return deblock;
    }

    public void setDeblock(Integer deblock) {
        this.deblock = deblock;
    }

    /**
     * The deprecated accessors for total hours, sentence count and type picture still bind their
     * JSONField keys, so fastjson keeps filling these fields; the annotation only warns Java
     * callers.
     */
    @Deprecated
    public Integer getTotalHour() {
        return totalHour;
    }

    @Deprecated
    public void setTotalHour(Integer totalHour) {
        this.totalHour = totalHour;
    }

    @Deprecated
    public Integer getSentenceCount() {
        return sentenceCount;
    }

    @Deprecated
    public void setSentenceCount(Integer sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getLessonTypeCode() {
        return lessonTypeCode;
    }

    public void setLessonTypeCode(String lessonTypeCode) {
        this.lessonTypeCode = lessonTypeCode;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public Integer getLessonLength() {
        return lessonLength;
    }

    public void setLessonLength(Integer lessonLength) {
        this.lessonLength = lessonLength;
    }

    public String getLessonTypeName() {
        return lessonTypeName;
    }

    public void setLessonTypeName(String lessonTypeName) {
        this.lessonTypeName = lessonTypeName;
    }


    /**
     * wordCount reads WORDS_COUNT, the type's total words. learnWordsCount has no annotation and
     * holds the learned count under its own name.
     */
    public Integer getWordCount() {
        return wordCount;
    }

    public void setWordCount(Integer wordCount) {
        this.wordCount = wordCount;
    }

    @Deprecated
    public String getLessonTypePic() {
        return lessonTypePic;
    }

    @Deprecated
    public void setLessonTypePic(String lessonTypePic) {
        this.lessonTypePic = lessonTypePic;
    }
}
