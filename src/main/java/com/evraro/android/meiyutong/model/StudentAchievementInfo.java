/*
 * Personal-centre statistics for one student, marked JSONOBJECT: name and avatar plus counters for
 * words, courses, sentences, online time, longest streak, learn days and clock-in days. Every
 * counter is a boxed Integer that starts at zero, so a key missing from the reply leaves 0 rather
 * than null.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 个人中心数据
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class StudentAchievementInfo extends NetResponse {

    /**学生名字*/
    private String studentName;
    /**学生头像*/
    private String headIcon;
    /** 学习单词数 */
    private Integer wordsCount = 0;
    /** 学习课数 */
    private Integer courseNum = 0;
    /** 累计听课时长 */
    @JSONField(name = "totalClockDays")
    private Integer totalOnlineHours = 0;
    /** 学习过句子数 */
    @JSONField(name = "SentenceCount")
    private Integer sentenceCount = 0;
    /** 最多连续天数 */
    private Integer maxContinueDays = 0;
    /** 总计上课天数 */
    private Integer totalLearnDays = 0;

    public Integer getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(Integer wordsCount) {
        this.wordsCount = wordsCount;
    }

    /**
     * The JSON key totalClockDays is bound by JSONField to totalOnlineHours, not to this field.
     * setTotalClockDays is marked deserialize=false so fastjson does not also write that key here.
     * That leaves totalClockDays at its initial 0 unless code calls the setter.
     */
    public Integer getTotalClockDays() {
        return totalClockDays;
    }

    @JSONField(deserialize = false)
    public void setTotalClockDays(Integer totalClockDays) {
        this.totalClockDays = totalClockDays;
    }

    public Integer getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(Integer courseNum) {
        this.courseNum = courseNum;
    }

    public Integer getTotalOnlineHours() {
        return totalOnlineHours;
    }

    public void setTotalOnlineHours(Integer totalOnlineHours) {
        this.totalOnlineHours = totalOnlineHours;
    }

    /**
     * JSONField reads this value from the key SentenceCount, with a capital S, so a lower-case
     * sentenceCount key in the reply would not match it.
     */
    public Integer getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(Integer sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public Integer getMaxContinueDays() {
        return maxContinueDays;
    }

    public void setMaxContinueDays(Integer maxContinueDays) {
        this.maxContinueDays = maxContinueDays;
    }

    public Integer getTotalLearnDays() {
        return totalLearnDays;
    }

    public void setTotalLearnDays(Integer totalLearnDays) {
        this.totalLearnDays = totalLearnDays;
    }

    /** 连续打卡天数 */
    private Integer totalClockDays = 0;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }
}
