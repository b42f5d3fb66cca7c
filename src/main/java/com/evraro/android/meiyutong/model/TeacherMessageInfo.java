/*
 * One teacher interaction message as it appears in a list, marked JSONLIST with JsonKey
 * infoResult, the same name SchoolInfo uses for its list of these items. Each field is bound by
 * JSONField to an upper-case server key such as SOURCE_FLAG or INFO_CONTENT.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonKey;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 教师信息互动消息
 */
@JsonClass(type = JsonType.JSONLIST)
@JsonKey(key = "infoResult")
public class TeacherMessageInfo extends NetResponse {
    //1是老师，2是学生
    @JSONField(name = "SOURCE_FLAG")
    private int sourceFlag;
    //学生姓名
    @JSONField(name = "STUDENT_NAME")
    private String studentName;
    //0是未读1是已读
    @JSONField(name = "READ_FLAG")
    private String readFlag;
    //教师的id
    @JSONField(name = "TEACHER_ID")
    private String teacherId;
    //教师的姓名
    @JSONField(name = "TEACHER_NAME")
    private String teacherName;
    //消息
    @JSONField(name = "INFO_CONTENT")
    private String infoContent;
    //最后评论时间
    @JSONField(name = "PUSH_DATE")
    private long pushDate;
    //老师头像
    @JSONField(name = "TEACHER_ICON")
    private String teacherIcon;
    //评论id
    @JSONField(name = "INFO_SINGLE_ID")
    private String infoSingleId;

    /**
     * Per the field note, 1 marks a teacher message and 2 a student message. As a primitive int it
     * reads 0 when SOURCE_FLAG is absent, a value neither case covers.
     */
    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * The read flag is a String here (0 unread, 1 read per the field note), so compare it as text
     * such as "1", not as a number. TeacherMessageListInfo keeps the same flag as an int.
     */
    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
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

    /**
     * Primitive long, so a missing PUSH_DATE reads as 0 instead of null.
     */
    public long getPushDate() {
        return pushDate;
    }

    public void setPushDate(long pushDate) {
        this.pushDate = pushDate;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public String getInfoSingleId() {
        return infoSingleId;
    }

    public void setInfoSingleId(String infoSingleId) {
        this.infoSingleId = infoSingleId;
    }
}
