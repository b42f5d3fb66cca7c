/*
 * Holds one page of picture book playback: order number, page turn value, content image, content
 * id, sentence text, and the audio URL read from the JSON key imageMp3. It also holds two byte
 * arrays and a seconds count that only their setters fill. ResultOrderInfoList wraps the pages of
 * one book, together with a single audio URL, contentMp3, held once for the whole list.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonKey;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.math.BigDecimal;
import java.util.List;

public class PhotoBookPlayInfo  extends NetResponse {

    private Integer orderNumber;

    /**
     * Stored as a BigDecimal but read out as a double by getPageTurn, so the setter and getter
     * take different types.
     */
    private BigDecimal pageTurn;

    private String contentImage;

    private String paintingContentId;

    private String sentenceName;

    /**
     * Both byte arrays are stored and returned by reference, so changing an array a caller got
     * from a getter changes this object too.
     */
    private byte[] recordData;

    /**
     * Primitive int, 0 until it is set.
     */
    private int seconds;

    private byte[] mp3Data;

    @JSONField(name="imageMp3")
    private String imageMp3Url;

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Converts with doubleValue(), which gives the nearest double; for example 0.1 is not held
     * exactly. pageTurn must be set first, because when it is null this call throws
     * NullPointerException.
     */
    public double getPageTurn() {
        return pageTurn.doubleValue();
    }

    public void setPageTurn(BigDecimal pageTurn) {
        this.pageTurn = pageTurn;
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public String getPaintingContentId() {
        return paintingContentId;
    }

    public void setPaintingContentId(String paintingContentId) {
        this.paintingContentId = paintingContentId;
    }

    public String getSentenceName() {
        return sentenceName;
    }

    public void setSentenceName(String sentenceName) {
        this.sentenceName = sentenceName;
    }

    public String getImageMp3Url() {
        return imageMp3Url;
    }

    public void setImageMp3Url(String imageMp3Url) {
        this.imageMp3Url = imageMp3Url;
    }

    public byte[] getRecordData() {
        return recordData;
    }

    public void setRecordData(byte[] recordData) {
        this.recordData = recordData;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public byte[] getMp3Data() {
        return mp3Data;
    }

    public void setMp3Data(byte[] mp3Data) {
        this.mp3Data = mp3Data;
    }

    /**
     * The annotation names the key paintingResult. contentMp3 is one audio URL kept beside the
     * per-page imageMp3Url values of the list.
     */
    @JsonKey(key="paintingResult")
    @JsonClass(type = JsonType.JSONOBJECT)
    public static class ResultOrderInfoList extends NetResponse {

        /**
         * 课程音频URL
         */
        private String contentMp3;

        private List<PhotoBookPlayInfo> resultOrderInfoList;

        public List<PhotoBookPlayInfo> getResultOrderInfoList() {
            return resultOrderInfoList;
        }

        public void setResultOrderInfoList(List<PhotoBookPlayInfo> resultOrderInfoList) {
            this.resultOrderInfoList = resultOrderInfoList;
        }

        public String getContentMp3() {
            return contentMp3;
        }

        public void setContentMp3(String contentMp3) {
            this.contentMp3 = contentMp3;
        }
    }
}
