/*
 * Holds one picture entry of a picture list (its image address, name and id) as plain get/set
 * fields. The outer class is marked with JsonClass type JSONLIST. The nested ResultOrderInfoList,
 * marked JSONOBJECT, wraps a list of these entries under the key resultOrderInfoList. Both extend
 * NetResponse, so either can stand as a network reply.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

/**
 * @describe 图谱列表
 */
@JsonClass(type = JsonType.JSONLIST)
public class PhotobookListInfo extends NetResponse
{
    /**图片地址*/
    private String paintingImage;
    /**图片名称*/
    private String paintingName;
    /**图片id*/
    private String paintingId;

    public String getPaintingImage() {
        return paintingImage;
    }

    public void setPaintingImage(String paintingImage) {
        this.paintingImage = paintingImage;
    }

    public String getPaintingName() {
        return paintingName;
    }

    public void setPaintingName(String paintingName) {
        this.paintingName = paintingName;
    }

    public String getPaintingId() {
        return paintingId;
    }

    public void setPaintingId(String paintingId) {
        this.paintingId = paintingId;
    }

    @JsonClass(type = JsonType.JSONOBJECT)
    public static class ResultOrderInfoList extends NetResponse {
        /**
         * Elements are the outer entry type, and the field stays null until a setter or the parser
         * fills it.
         */
        private List<PhotobookListInfo> resultOrderInfoList;

        public List<PhotobookListInfo> getResultOrderInfoList() {
            return resultOrderInfoList;
        }

        public void setResultOrderInfoList(List<PhotobookListInfo> resultOrderInfoList) {
            this.resultOrderInfoList = resultOrderInfoList;
        }
    }
}
