/*
 * Holds a static helper that reads the given activity's window layout attributes.
 */
package com.evraro.android.meiyutong.utils;

import android.app.Activity;
import android.view.WindowManager;

public class CutoutUtils {

    public static void commonCutout(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    }

}
