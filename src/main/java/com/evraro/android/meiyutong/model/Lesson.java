/*
 * Describes one lesson read from upper-case JSON keys (LESSON_NAME, LESSON_ID, LESSON_IMAGE,
 * COMPLETE_FLAG, TOTAL_COUNT, LEARN_COUNT), which fastjson JSONField annotations map onto
 * camel-case fields. zipUrl and deblock carry no annotation, so they use their own names. The
 * nested LessonList wraps a list of these lessons.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * 学习资源
 */
public class Lesson extends NetResponse {
    @JSONField(name = "LESSON_NAME")
    private String lessonName;
    @JSONField(name = "LESSON_ID")
    private String lessonId;
    @JSONField(name = "LESSON_IMAGE")
    private String lessonImage;
    /**
     * Integer, so an absent COMPLETE_FLAG stays null rather than becoming 0.
     */
    @JSONField(name = "COMPLETE_FLAG")
    private Integer completeFlag;

    /**
     * Primitive ints, so an absent TOTAL_COUNT or LEARN_COUNT reads as 0, and a lesson with no
     * data looks like 0 of 0 learned. Any ratio learnCount / totalCount must guard against
     * totalCount being 0.
     */
    @JSONField(name = "TOTAL_COUNT")
    private int totalCount;

    @JSONField(name = "LEARN_COUNT")
    private int learnCount;

    private String zipUrl;



    /**
     * Stored as a plain String, and nothing in this class parses or checks it.
     */
    private String deblock;

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public Integer getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(Integer completeFlag) {
        this.completeFlag = completeFlag;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public String getDeblock() {
        return deblock;
    }

    public void setDeblock(String deblock) {
        this.deblock = deblock;
    }

    public String getLessonImage() {
        return lessonImage;
    }
    public void setLessonImage(String lessonImage) {
        this.lessonImage = lessonImage;
    }
    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    @JsonClass(type = JsonType.JSONOBJECT)
    public static class LessonList extends NetResponse {
        private List<Lesson> lessonList;

        public List<Lesson> getLessonList() {
            return lessonList;
        }

        public void setLessonList(List<Lesson> lessonList) {
            this.lessonList = lessonList;
        }
    }


}
