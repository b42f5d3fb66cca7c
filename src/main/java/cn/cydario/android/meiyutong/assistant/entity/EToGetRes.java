package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

import java.util.Map;

/**
 * Request to GetLocalResourceActivity, as the "data" extra. type maps "photo", "video" or "audio"
 * to how many may be picked; cup asks for the photos to be cropped; tag comes back in the
 * ImageEventPost that carries the picked files.
 */
public class EToGetRes extends BaseEntity {

    private Map<String, Integer> type;
    private boolean cup;
    private String tag;

    public EToGetRes(Map<String, Integer> type, boolean cup, String tag) {
        this.type = type;
        this.cup = cup;
        this.tag = tag;
    }

    public Map<String, Integer> getType() {
        return type;
    }

    public void setType(Map<String, Integer> type) {
        this.type = type;
    }

    public boolean isCup() {
        return cup;
    }

    public void setCup(boolean cup) {
        this.cup = cup;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
