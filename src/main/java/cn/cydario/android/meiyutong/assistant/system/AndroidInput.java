/*
 * Sets the activity window to pan, not resize, when the soft keyboard opens, so the focused field
 * stays in view.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 软键盘弹出时平移页面
 */
public class AndroidInput {

    public static void keyBoardPan(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
