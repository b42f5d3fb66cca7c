package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A point in a video, in ms, and how long the part from there lasts, in ms. path is the recording
 * the child made for that part; it is empty until one exists.
 */
public class PointTimes {

    private int duration;
    private int point;
    private String path = "";

    public PointTimes(int duration, int point) {
        this.duration = duration;
        this.point = point;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
