/*
 * Configures the host activity's window for the system bars. cancel hides the status bar with the
 * fullscreen flag, and hight reads the platform's status bar height in pixels. setStatusBar sets
 * or clears the translucent status and navigation flags, then tints both bars with app colors
 * through SystemBarTintManager and returns the manager.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import cn.cydario.android.meiyutong.R;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AndroidStatusBar {


    public static void cancel(Activity activity) {
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Looks up the framework's status_bar_height dimension by name; getIdentifier gives 0 when no
     * such resource exists, and the method then returns 0 instead of resolving an invalid id.
     */
    public static int hight(Activity activity) {
        int resId = activity
                .getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resId <= 0) {
            return 0;
        }
        return activity.getResources().getDimensionPixelSize(resId);
    }

    public static SystemBarTintManager setStatusBar(boolean status, Activity activity) {
        setTranslucentStatus(status, activity);
        // Created only after the flags are applied, because the tint manager checks the window's
        // translucent flags when it is constructed.
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newappTheme);
        tintManager.setNavigationBarTintResource(R.color.tranHigh);
        return tintManager;
    }

    private static void setTranslucentStatus(boolean status, Activity activity) {
        Window win = activity.getWindow();
        // The flags are changed on the window's current attributes and only take effect once
        // setAttributes hands them back.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (status) {
            winParams.flags |= bits;
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        } else {
            winParams.flags &= ~bits;
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        win.setAttributes(winParams);
    }


}
