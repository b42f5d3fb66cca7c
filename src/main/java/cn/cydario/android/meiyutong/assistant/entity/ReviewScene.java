/*
 * Pairs a scene file name with a list of Ask items.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * 剧本数据
 */

public class ReviewScene {

    private String sceneFileName;
    /**
     * Kept by reference as given, so the caller's later edits to the same list appear through
     * getAskList; null is stored unchanged.
     */
    private List<Ask> askList;

    public ReviewScene(String sceneFileName, List<Ask> askList) {
        this.sceneFileName = sceneFileName;
        this.askList = askList;
    }

    public String getSceneFileName() {
        return sceneFileName;
    }

    public void setSceneFileName(String sceneFileName) {
        this.sceneFileName = sceneFileName;
    }

    public List<Ask> getAskList() {
        return askList;
    }

    public void setAskList(List<Ask> askList) {
        this.askList = askList;
    }

}
