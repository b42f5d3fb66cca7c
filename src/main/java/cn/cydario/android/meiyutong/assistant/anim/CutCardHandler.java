package cn.cydario.android.meiyutong.assistant.anim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.entity.CutCardInfo;

import java.util.List;

/**
 * 切卡片的节奏：消息 121 让三张卡片轻轻摇摆（卡片 k 和它的切开动画 k+3 一起摆）；
 * 切对一轮（successPop）后等切开的动画放完，还有下一轮就回调 nextPop(下一轮)，否则回调 finishPop。
 */
public class CutCardHandler extends Handler {

    public static final int SWING = 121;
    private static final int STEP_MS = 50;
    /**
     * Largest swing of a card, in degrees.
     */
    private static final float SWING_DEGREES = 4f;
    /**
     * The cut animation runs 1.8 s (CurrGameCutCardActivity.setPopBom); the next round waits for it.
     */
    private static final int CUT_MS = 2000;

    private final List<CutCardInfo.ResultBean.ListBean> list;
    private final ImageView[] imageViews;
    private final ImpiPop impiPop;
    private int step;
    /**
     * The last round cut right, so a second tap on the same card does not count again.
     */
    private int lastDone = -1;

    public CutCardHandler(List<CutCardInfo.ResultBean.ListBean> list, ImageView[] imageViews, ImpiPop impiPop) {
        super(Looper.getMainLooper());
        this.list = list;
        this.imageViews = imageViews;
        this.impiPop = impiPop;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != SWING) return;
        step++;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setRotation((float) (SWING_DEGREES * Math.sin(step / 6.0 + (i % 3) * 2.0)));
        }
        sendEmptyMessageDelayed(SWING, STEP_MS);
    }

    /**
     * 第 position 轮切对了
     */
    public void successPop(final int position) {
        if (position <= lastDone) return;
        lastDone = position;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position + 1 < list.size()) {
                    impiPop.nextPop(position + 1);
                } else {
                    impiPop.finishPop();
                }
            }
        }, CUT_MS);
    }

    public interface ImpiPop {
        /**
         * 开始第 position 轮
         */
        void nextPop(int position);

        /**
         * 所有轮都切对了
         */
        void finishPop();
    }
}
