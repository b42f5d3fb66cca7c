/*
 * Plain holder for one teacher message entry (teacher id, name and icon, message text, push time
 * and read flag), each with a getter and setter.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.net.http.NetResponse;

/**
 * 老师信息
 */

public class SchoolTeacherInfo extends NetResponse{
    private String teacherId;
    private String teacherName;
    /**
     * Boxed types let readFlag and pushDate be null when the reply lacks them. TeacherMessageInfo
     * instead keeps readFlag as a String and pushDate as a primitive long, so values moved between
     * the two need conversion and a null check.
     */
    private Integer readFlag;
    private String infoContent;
    private Long pushDate;
    private String teacherIcon;

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public Long getPushDate() {
        return pushDate;
    }

    public void setPushDate(Long pushDate) {
        this.pushDate = pushDate;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }
}
