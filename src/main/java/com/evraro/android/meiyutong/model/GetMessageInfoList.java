/*
 * Holds messages in two levels: the outer object keeps a ParentInfoList, and its only field,
 * parentInfo, is the list of MessageInfo items. Reaching a message means calling
 * getParentInfoList().getParentInfo() and checking each step for null.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class GetMessageInfoList extends NetResponse {

    /**
     * 消息列表
     */
    private ParentInfoList parentInfoList;

    public ParentInfoList getParentInfoList() {
        return parentInfoList;
    }

    public void setParentInfoList(ParentInfoList parentInfoList) {
        this.parentInfoList = parentInfoList;
    }

    /**
     * Unlike the outer class, it does not extend NetResponse and carries no annotations.
     */
    public static class ParentInfoList
    {
        /**
         * 消息列表
         */
        private List<MessageInfo> parentInfo;

        public List<MessageInfo> getParentInfo() {
            return parentInfo;
        }

        public void setParentInfo(List<MessageInfo> parentInfo) {
            this.parentInfo = parentInfo;
        }
    }
}
