package cn.cydario.android.meiyutong.assistant.anim;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.assistant.entity.PopGroup;

import java.util.List;

/**
 * 戳泡泡的节奏：消息 121 让泡泡一直上下漂浮；点中正确的泡泡后（successPop）这一组算答对，
 * 还有下一组就回调 nextPop(下一组)，最后一组答对后等破裂动画放完再回调 finishPop。
 */
public class PopHandler extends Handler {

    public static final int FLOAT = 121;
    private static final int STEP_MS = 50;
    /**
     * How far a bubble floats up and down, in px.
     */
    private static final float FLOAT_PX = 12f;
    /**
     * Time the burst of the last bubble is given before the game ends.
     */
    private static final int BURST_MS = 2000;

    private final List<PopGroup> popGroupList;
    private final ImageView[] imageViews;
    private final ImpiPop impiPop;
    private int step;

    public PopHandler(List<PopGroup> popGroupList, ImageView[] imageViews, ImpiPop impiPop) {
        super(Looper.getMainLooper());
        this.popGroupList = popGroupList;
        this.imageViews = imageViews;
        this.impiPop = impiPop;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != FLOAT) return;
        step++;
        // Neighbouring bubbles float out of step with each other.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setTranslationY((float) (FLOAT_PX * Math.sin(step / 8.0 + i * 2.0)));
        }
        sendEmptyMessageDelayed(FLOAT, STEP_MS);
    }

    /**
     * 第 position 组答对。同一组再点一次不再算数。
     */
    public void successPop(int position) {
        PopGroup group = popGroupList.get(position);
        if (group.isChecked()) return;
        group.setChecked(true);
        if (position + 1 < popGroupList.size()) {
            impiPop.nextPop(position + 1);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    impiPop.finishPop();
                }
            }, BURST_MS);
        }
    }

    public interface ImpiPop {
        /**
         * 开始第 position 组
         */
        void nextPop(int position);

        /**
         * 所有组都答对了
         */
        void finishPop();
    }
}
