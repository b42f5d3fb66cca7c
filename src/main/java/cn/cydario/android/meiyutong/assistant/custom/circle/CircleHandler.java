/*
 * Animates a DonutProgress by adding 2 on each message and re-posting itself 10 ms later until the
 * progress reaches 150, then calls finishCircle. Starting from 0 this takes 75 ticks, or at least
 * 750 ms. The no-argument Handler constructor binds to the Looper of the creating thread, which
 * must therefore have one.
 */
package cn.cydario.android.meiyutong.assistant.custom.circle;

import android.os.Handler;
import android.os.Message;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class CircleHandler extends Handler {
    public static final int HANDLE_WHAT = 111;
    private DonutProgress progress;
    private ImpiCircleGoods impiCircleGoods;

    public CircleHandler(DonutProgress progress, ImpiCircleGoods impiCircleGoods) {
        this.impiCircleGoods = impiCircleGoods;
        this.progress = progress;
        // The maximum is set to 150 so that the ring is full exactly when handleMessage stops.
        progress.setMax(150);
        progress.setProgress(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLE_WHAT:
                // Using >= rather than == still stops the loop if the progress starts above 150 or
                // steps past it.
                if (progress.getProgress() >= 150) {
                    this.removeMessages(HANDLE_WHAT);
                    if (impiCircleGoods != null) {
                        impiCircleGoods.finishCircle();
                    }
                } else {
                    progress.setProgress(progress.getProgress() + 2);
                    this.sendEmptyMessageDelayed(HANDLE_WHAT, 10);
                }
        }
    }
}
