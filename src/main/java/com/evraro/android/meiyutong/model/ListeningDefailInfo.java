/*
 * Full details of one listening resource: id, image, length, audio URL, name and a collect flag.
 * The length is a BigDecimal, so fractional values keep their exact decimal digits. The collect
 * flag is a String rather than a boolean, and nothing in this class parses it.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.net.http.NetResponse;

import java.math.BigDecimal;

public class ListeningDefailInfo extends NetResponse {


    /**
     * 听力资源编号
     */
    private String listeningId;

    /**
     * 听力资源图片
     */
    private String listeningImage;

    /**
     * 听力资源时长
     */
    private BigDecimal listeningLength;

    /**
     * 听力资源音频URL
     */
    private String listeningMp3;

    /**
     * 听力资源名称
     */
    private String listeningName;

    /***
     * 是否已收藏标志
     */
    private String hasCollect;

    public String getListeningId() {
        return listeningId;
    }

    public void setListeningId(String listeningId) {
        this.listeningId = listeningId;
    }

    public String getListeningImage() {
        return listeningImage;
    }

    public void setListeningImage(String listeningImage) {
        this.listeningImage = listeningImage;
    }

    /**
     * Returns the stored BigDecimal, which may be null. Compare lengths with compareTo rather than
     * equals, because equals also compares scale, so 1.0 and 1.00 are not equal.
     */
    public BigDecimal getListeningLength() {
        return listeningLength;
    }

    public void setListeningLength(BigDecimal listeningLength) {
        this.listeningLength = listeningLength;
    }

    public String getListeningMp3() {
        return listeningMp3;
    }

    public void setListeningMp3(String listeningMp3) {
        this.listeningMp3 = listeningMp3;
    }

    public String getListeningName() {
        return listeningName;
    }

    public void setListeningName(String listeningName) {
        this.listeningName = listeningName;
    }

    public String getHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(String hasCollect) {
        this.hasCollect = hasCollect;
    }
}
