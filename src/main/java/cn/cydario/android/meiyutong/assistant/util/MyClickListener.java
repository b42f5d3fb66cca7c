/*
 * Turns ACTION_UP events into single or double clicks with a delayed runnable on the main thread.
 * The first lift arms a 300 ms single-click timer; a second lift before the timer fires cancels it
 * and reports a double click instead.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 区分单击和双击的触摸监听：抬起后300ms内再抬起一次为双击，否则为单击
 */
public class MyClickListener implements View.OnTouchListener {

    private static final int DOUBLE_TIMEOUT = 300;

    private final MyClickCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int clickCount = 0;

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            callBack.oneClick();
        }
    };

    public MyClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickCount++;
            // Lifts at 0 and 250 ms give one doubleClick at 250. Lifts at 0 and 400 ms give a
            // oneClick at 300 and another at 700.
            if (clickCount == 1) {
                handler.postDelayed(single, DOUBLE_TIMEOUT);
            } else {
                handler.removeCallbacks(single);
                clickCount = 0;
                callBack.doubleClick();
            }
        }
        // Every event is consumed, so the view's own click and long-click handling never runs.
        return true;
    }

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }
}
