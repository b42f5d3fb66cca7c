/*
 * Holds the current song: file name, unit package, play URL and a list of PointTimes entries. All
 * four are set by the single constructor and can be replaced later through setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

public class CurrSong {
    private String fileName;
    private String unitPackage;
    /**
     * The list is kept as the reference passed in, so the caller and this object share it.
     */
    private List<PointTimes> pointTimesList;
    private String playUrl;

    /**
     * The argument order differs from the field order: pointTimesList comes third and playUrl
     * last.
     */
    public CurrSong(String fileName, String unitPackage, List<PointTimes> pointTimesList, String playUrl) {
        this.fileName = fileName;
        this.unitPackage = unitPackage;
        this.pointTimesList = pointTimesList;
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUnitPackage() {
        return unitPackage;
    }

    public void setUnitPackage(String unitPackage) {
        this.unitPackage = unitPackage;
    }

    public List<PointTimes> getPointTimesList() {
        return pointTimesList;
    }

    public void setPointTimesList(List<PointTimes> pointTimesList) {
        this.pointTimesList = pointTimesList;
    }
}
