/*
 * Plain bean for one notice sent to a parent: sender name and icon, title, content, push time,
 * read state, and the message and office ids. The nested ResultInfoList is annotated as a JSON
 * object and wraps a list of these notices together with the student's like count; the outer class
 * carries no JsonClass annotation of its own.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * 消息: one notice sent to the parent.
 */
public class MessageInfo extends NetResponse {
    /** 发送者名称 */
    private String name;
    /** 内容 */
    private String content;
    /** 标题 */
    private String title;
    /** 发送时间, in seconds */
    private long pushDate;
    /** 发送者图标 */
    private String icon;
    /** 0 未读, 1 已读 */
    private int readFlag;
    /** 消息编号 */
    private String infoId;
    /** 发送机构编号 */
    private String officeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Seconds, not milliseconds, so multiply by 1000 before using Calendar or
     * TimeUtil.getChatTimeStr (e.g. 1,700,000,000 s is 1,700,000,000,000 ms).
     */
    public long getPushDate() {
        return pushDate;
    }

    public void setPushDate(long pushDate) {
        this.pushDate = pushDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 0 means unread and 1 read; nothing here restricts the value to those two, and an instance
     * not yet filled reads 0 (unread).
     */
    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    /**
     * 消息列表 and the number of likes the student received.
     */
    @JsonClass(type = JsonType.JSONOBJECT)
    public static class ResultInfoList extends NetResponse {
        /**
         * Nothing here initialises the list, so it stays null until set; check before iterating.
         */
        private List<MessageInfo> infoList;
        /**
         * Likes the student received, 0 until set.
         */
        private int likeNum;

        public List<MessageInfo> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<MessageInfo> infoList) {
            this.infoList = infoList;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }
}
