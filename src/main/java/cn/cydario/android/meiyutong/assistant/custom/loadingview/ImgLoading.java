/*
 * Static helpers that start or stop the R.anim.rotate animation on a view and toggle its
 * visibility; both quietly ignore a null view.
 */
package cn.cydario.android.meiyutong.assistant.custom.loadingview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.cydario.android.meiyutong.R;

public class ImgLoading {
    /**
     * 显示加载图标
     * @param view 需要显示的ImageView对象
     */
    public static void showLoading(View view) {
        if (view == null) return;
        // Clearing first makes a repeated call restart the rotation from its beginning.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 停止加载
     * @param view 正在加载的ImageView
     */
    public static void stopLoading(View view) {
        if (view == null) return;
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
