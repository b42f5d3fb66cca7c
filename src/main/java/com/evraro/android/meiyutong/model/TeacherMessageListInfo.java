/*
 * A single entry of a teacher-student conversation, parsed from a JSONLIST reply and also serving
 * as the chat library's IChatUser for the message view. sourceFlag decides whose side the entry
 * shows: getId, getName and getIcon take the teacher's fields when it equals 1 and the student's
 * otherwise. The nested ResultOrderInfoList, marked JSONOBJECT, wraps the list of these entries
 * under resultOrderInfoList. Only teacherId and infoSingleId carry JSONField names; the other
 * fields use their own names as keys.
 */
package com.evraro.android.meiyutong.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.github.bassaer.chatmessageview.model.IChatUser;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 教师信息互动详情
 */
@JsonClass(type = JsonType.JSONLIST)
public class TeacherMessageListInfo extends NetResponse implements IChatUser {
    //1是老师，2是学生
    private int sourceFlag;
    //学生姓名
    private String studentName;
    //0是未读1是已读
    private int readFlag;
    //教师的id
    @JSONField(name = "TEACHER_ID")
    private String teacherId;
    //教师的姓名
    private String teacherName;
    //消息
    private String infoContent;
    //最后评论时间
    private long pushDate;
    //老师头像
    private String teacherIcon;
    //学生头像
    private String studentIcon;
    //评论id
    @JSONField(name = "INFO_SINGLE_ID")
    private String infoSingleId;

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
     * readFlag is an int here but a String in TeacherMessageInfo, so the same 0/1 flag needs
     * different comparisons in the two types.
     */
    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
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

    /**
     * The student's avatar path, a field TeacherMessageInfo lacks. It is null until the reply or
     * the setter fills it.
     */
    public String getStudentIcon() {
        return studentIcon;
    }

    public void setStudentIcon(String studentIcon) {
        this.studentIcon = studentIcon;
    }

    /**
     * Any sourceFlag other than 1, including 2 and the int default 0, returns studentName. The id
     * is therefore a display name, and two people with the same name on one side get the same id.
     */
    @NotNull
    @Override
    public String getId() {
        return (sourceFlag == 1 ? teacherName : studentName);
    }

    /**
     * Returns the same value as getId, so changing the id rule also changes the shown name.
     */
    @Nullable
    @Override
    public String getName() {
        return getId();
    }

    @Nullable
    @Override
    public Bitmap getIcon() {
        // Picks the icon path by the same sourceFlag rule as getId and passes it through
        // AliOSSImageUtils.getOSSUrl. loadImageSync blocks the calling thread until the image
        // is loaded.
        return sourceFlag == 1 ? ImageLoader.getInstance().loadImageSync(AliOSSImageUtils.getOSSUrl(teacherIcon))
                : ImageLoader.getInstance().loadImageSync(AliOSSImageUtils.getOSSUrl(studentIcon));
    }

    @Override
    public void setIcon(@Nullable Bitmap bitmap) {

    }

    /**
     * 教师消息列表
     */
    @JsonClass(type = JsonType.JSONOBJECT)
    public static class ResultOrderInfoList extends NetResponse {
        //消息列表
        private List<TeacherMessageListInfo> resultOrderInfoList;

        /**
         * Null until parsed or set. Each element is a chat entry that getId and getIcon resolve by
         * its own sourceFlag.
         */
        public List<TeacherMessageListInfo> getResultOrderInfoList() {
            return resultOrderInfoList;
        }

        public void setResultOrderInfoList(List<TeacherMessageListInfo> resultOrderInfoList) {
            this.resultOrderInfoList = resultOrderInfoList;
        }
    }


}
