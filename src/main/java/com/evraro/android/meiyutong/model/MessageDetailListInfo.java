/*
 * Bean for one entry of the message-detail response, holding its title, content, picture and push
 * time. It is annotated to be read from a JSON list, so a response gives one instance per element;
 * there is no logic beyond getters and setters.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 消息详情, a list (action 1027).
 */
@JsonClass(type = JsonType.JSONLIST)
public class MessageDetailListInfo extends NetResponse {

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 图片
     */
    private String icon;

    /**
     * 发送时间(秒)
     */
    private long pushDate;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Push time in seconds: multiply by 1000 before passing it to TimeUtil.getChatTimeStr, which
     * expects milliseconds (1,700,000,000 becomes 1,700,000,000,000).
     */
    public long getPushDate() {
        return pushDate;
    }

    public void setPushDate(long pushDate) {
        this.pushDate = pushDate;
    }
}
