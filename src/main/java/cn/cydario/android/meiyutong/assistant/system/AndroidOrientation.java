/*
 * Locks an activity to landscape or portrait through setRequestedOrientation; the lock holds until
 * another orientation is requested.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 横竖屏
 */
public class AndroidOrientation {

    public static void windowLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void windowPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
