/*
 * One sample on a tracing path: its coordinates plus a flag, false until set, that marks it as
 * traced.
 */
package cn.cydario.android.meiyutong.assistant.trace;

/**
 * 描红路径上的一个采样点：坐标，以及是否已被手指描过
 */
public class TouchPoint {

    public float x;
    public float y;
    public boolean isTouched;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
