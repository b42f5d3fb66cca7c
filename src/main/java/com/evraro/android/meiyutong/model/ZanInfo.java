/*
 * Models one like, with its time, head icon and parent name, plus a nested ZanList that wraps
 * these entries under the key listLike in one JSON object.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

public class ZanInfo extends NetResponse {

    /**
     * A boxed Long, so a like with no time stays null instead of 0.
     */
    private Long likeTime;
    private String headIcon;
    private String parentName;

    public Long getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(Long likeTime) {
        this.likeTime = likeTime;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @JsonClass(type= JsonType.JSONOBJECT)
    public static class ZanList extends NetResponse {
        /**
         * Null when the response lacks listLike, so callers must test for null before iterating.
         */
        private List<ZanInfo> listLike;

        public List<ZanInfo> getListLike() {
            return listLike;
        }

        public void setListLike(List<ZanInfo> listLike) {
            this.listLike = listLike;
        }
    }
}
