package cn.cydario.android.meiyutong.assistant.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

import cn.cydario.android.meiyutong.AppApplication;

/**
 * Desc：像素密度转换
 */

public class Density {


    /**
     * Public and mutable, so a change affects every Ratio method. At density 2.0, dip2pxRatio(100)
     * = 100 * 1.9 + 0.5, which gives 190.
     */
    public static float RATIO = 0.95f;//像素缩放比例

    //convert px to its equivalent dp
    // 将px转换为与之相等的dp
    public static int px2dp(int px) {
        // Uses physical xdpi / 160 rather than the density bucket, so on the same device it can
        // differ from px2dip.
        float dpi = getPixelScaleFactor();
        return Math.round(px / dpi);
    }

    // convert px to its equivalent dp, depending on device density.
    // 将px转换为与之相等的dp，依赖于设备密度
    public static int px2dip(float pxValue) {
        final float scale = getScreenDendity();
        // Adding 0.5 before the int cast rounds half up for non-negative values. At density 2.0,
        // 45px gives 23dp.
        return (int) (pxValue / scale + 0.5f);
    }

    //将dp转换为与之相等的px
    public static int dp2int(int dp) {
        final float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppApplication.mAppContext.getResources().getDisplayMetrics());
        // Truncates: at density 1.5, 3dp gives 4.5 and returns 4.
        return Float.valueOf(f).intValue();
    }

    // convert dp to its equivalent px,depending on device density.
    // 将dp转换为与之相等的px
    public static int dip2px(float dipValue) {
        final float scale = getScreenDendity();
        return (int) (dipValue * scale + 0.5f);
    }

    public static int dp2Px(int dp) {
        float dpi = getPixelScaleFactor();
        return Math.round(dp * dpi);
    }

    // convert px to its equivalent dp, depending on device density.
    // 将px转换为与之相等的dp，依赖于设备密度
    public static int px2dipRatio(float pxValue) {
        final float scale = getScreenDendity() * Density.RATIO;
        return (int) (pxValue / scale + 0.5f);
    }

    //转换为dp然后乘以缩放比例
    public static int dip2pxRatio(float dipValue) {
        final float scale = getScreenDendity() * Density.RATIO;
        return (int) (dipValue * scale + 0.5f);
    }

    // 屏幕高度
    public static int getWindowH() {

        WindowManager windowManager = (WindowManager) AppApplication.mAppContext.getSystemService(Context.WINDOW_SERVICE);

        return windowManager.getDefaultDisplay().getHeight();
    }

    // 屏幕宽度
    public static int getWindowW() {

        WindowManager windowManager = (WindowManager) AppApplication.mAppContext.getSystemService(Context.WINDOW_SERVICE);

        return windowManager.getDefaultDisplay().getWidth();
    }

    // get the width of screen in pixels
    // 得到屏幕宽度的像素

    public static int getScreenWidth() {
        return AppApplication.mAppContext.getResources().getDisplayMetrics().widthPixels;
    }

    // get the height of screen in pixels
    public static int getScreenHeight() {
        return AppApplication.mAppContext.getResources().getDisplayMetrics().heightPixels;
    }

    // get the width of screen in dp, depending on density
    // 宽度的屏幕dp，根据密度
    public static int getScreenWidthDp() {
        final float scale = getScreenDendity();
        // Truncates toward zero.
        return (int) (AppApplication.mAppContext.getResources().getDisplayMetrics().widthPixels / scale);
    }

    // get the height of screen in dp, depending on density
    public static int getScreenHeightDp() {
        final float scale = getScreenDendity();
        return (int) (AppApplication.mAppContext.getResources().getDisplayMetrics().heightPixels / scale);
    }

    // 状态栏高度
    @SuppressWarnings("rawtypes")
    public static int getStatusBarHeight() {

        int statusHeight = -1;
        try {
            // Reads an internal resource id by reflection. Returns -1 if any step throws.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = AppApplication.mAppContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    // get density: 1.5 or 2.0 ...
    public static float getScreenDendity() {
        return AppApplication.mAppContext.getResources().getDisplayMetrics().density;
    }

    // get scale of dp and px: 1.5 or 2.0 ...
    public static float getPixelScaleFactor() {
        return AppApplication.mAppContext.getResources().getDisplayMetrics().xdpi / 160;
    }

}
