package com.evraro.android.meiyutong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 尺寸换算与图片读取
 */
public class Utils {

    /**
     * dp 转 px, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the image file at path; null when it is not a readable image.
     */
    public static Bitmap getBitpMap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Loads a resource image scaled to w x h pixels.
     */
    public static Bitmap zoomResourceImg(Context context, int resId, int w, int h) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        return source == null ? null : Bitmap.createScaledBitmap(source, w, h, true);
    }
}
