/*
 * Wraps a list of detailed listening entries under the name resultOrderInfoList.
 * GetHomeDataResponse uses the same field name for its picture book list, but here it holds
 * ListeningDefailInfo items.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class GetListeningListResonse extends NetResponse {



    private List<ListeningDefailInfo> resultOrderInfoList;


    public List<ListeningDefailInfo> getResultOrderInfoList() {
        return resultOrderInfoList;
    }

    public void setResultOrderInfoList(List<ListeningDefailInfo> resultOrderInfoList) {
        this.resultOrderInfoList = resultOrderInfoList;
    }

}
