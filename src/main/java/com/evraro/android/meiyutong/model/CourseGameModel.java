/*
 * Describes one game module of a course: its order, its type, a video string read from the JSON
 * key moduleMp4 into modelMP4, an image string, and a loaded flag.
 */
package com.evraro.android.meiyutong.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.msg.android.lib.net.http.NetResponse;

public class CourseGameModel extends NetResponse {
    /**
     * Integer rather than int, so a missing order stays null, and callers that unbox it must check
     * for null first.
     */
    private Integer modelOrder;
    private String modelType;
    @JSONField(name = "moduleMp4")
    private String modelMP4;
    private String moduleImage;

    /**
     * Starts false and changes only through setLoaded.
     */
    private boolean loaded;


    public Integer getModelOrder() {
        return modelOrder;
    }

    public void setModelOrder(Integer modelOrder) {
        this.modelOrder = modelOrder;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getModelMP4() {
        return modelMP4;
    }

    public void setModelMP4(String modelMP4) {
        this.modelMP4 = modelMP4;
    }

    public String getModuleImage() {
        return moduleImage;
    }

    public void setModuleImage(String moduleImage) {
        this.moduleImage = moduleImage;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
