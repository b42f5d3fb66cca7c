/*
 * Carries one number: the count of unread notices.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 获取通知未读数量
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class GetMessageUnreadCountResponse  extends NetResponse {

    /**
     * 未读消息数量
     */
    private Integer totolNoReadCount;

    /**
     * Returns an Integer that may be null when the count is absent, and unboxing it to int without
     * a check throws NullPointerException.
     */
    public Integer getTotolNoReadCount() {
        return totolNoReadCount;
    }

    public void setTotolNoReadCount(Integer totolNoReadCount) {
        this.totolNoReadCount = totolNoReadCount;
    }
}
