/*
 * Runs a DonutProgress animation through a self-rescheduling CircleHandler and tells the listener
 * when it starts. start() does not reset the progress, so if the progress is already at 150 it
 * finishes on the first tick. start() must not be called after destoryThis().
 */
package cn.cydario.android.meiyutong.assistant.custom.circle;

import com.github.lzyzsd.circleprogress.DonutProgress;

/**
 * 控制圆环进度的执行
 */
public class CircleGoods {

    private CircleHandler circleHandler;
    private ImpiCircleGoods impiCircleGoods;

    public CircleGoods(DonutProgress cpb, ImpiCircleGoods impiCircleGoods) {
        this.circleHandler = new CircleHandler(cpb, impiCircleGoods);
        this.impiCircleGoods = impiCircleGoods;
    }


    public void start() {
        // Removing any pending tick first keeps repeated starts from running two stepping chains
        // at once.
        circleHandler.removeMessages(CircleHandler.HANDLE_WHAT);
        circleHandler.sendEmptyMessage(CircleHandler.HANDLE_WHAT);
        if (impiCircleGoods != null) {
            impiCircleGoods.startCircle();
        }
    }

    public void destoryThis() {
        circleHandler.removeCallbacksAndMessages(null);
        circleHandler = null;
    }

}
