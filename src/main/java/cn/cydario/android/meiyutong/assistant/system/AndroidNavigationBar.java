/*
 * Hides the navigation bar in sticky immersive mode: a swipe shows it briefly before it hides
 * again, and the content is laid out as if the bar were absent.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.app.Activity;
import android.view.View;

/**
 * 隐藏底部虚拟导航栏
 */
public class AndroidNavigationBar {

    public static void cancel(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
