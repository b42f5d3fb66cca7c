/*
 * Carries one listening resource from the home data: its id, name and image URL. All three are
 * plain strings with getters and setters and no checks, so any of them may be null when the source
 * leaves it out.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.net.http.NetResponse;

/**
 * 听力资源列表信息
 */
public class GetHomeDataListening extends NetResponse {

    /**
     * 听力资源编号
     */
    private String listeningId;

    /**
     * 听力资源名称
     */
    private String listeningName;

    /**
     * 听力资源图片URL
     */
    private String listeningImage;

    public String getListeningImage() {
        return listeningImage;
    }

    public void setListeningImage(String listeningImage) {
        this.listeningImage = listeningImage;
    }

    public String getListeningId() {
        return listeningId;
    }

    public void setListeningId(String listeningId) {
        this.listeningId = listeningId;
    }

    public String getListeningName() {
        return listeningName;
    }

    public void setListeningName(String listeningName) {
        this.listeningName = listeningName;
    }
}
