/*
 * Top-level ranking reply marked JSONOBJECT. zongResultInfo carries the day, month and overall
 * lists of RankInfo rows, and geResultInfo carries a single student's own row as a RankHeadInfo.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 排行榜信息
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class RankListInfo extends NetResponse {
    //总排行
    private RankInfo.ZongResultInfo zongResultInfo;
    //个人排行
    private RankHeadInfo geResultInfo;

    public RankInfo.ZongResultInfo getZongResultInfo() {
        return zongResultInfo;
    }

    public void setZongResultInfo(RankInfo.ZongResultInfo zongResultInfo) {
        this.zongResultInfo = zongResultInfo;
    }

    public RankHeadInfo getGeResultInfo() {
        return geResultInfo;
    }

    public void setGeResultInfo(RankHeadInfo geResultInfo) {
        this.geResultInfo = geResultInfo;
    }
}
