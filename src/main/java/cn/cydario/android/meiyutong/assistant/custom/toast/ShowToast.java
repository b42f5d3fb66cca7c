/*
 * Shows short toasts that use a custom view, at the top, centre or bottom of the screen. Each
 * method inflates a layout from the application context and fills a TextView. The img variants
 * also fill an ImageView from a drawable resource id. Each method then creates a new Toast, sets
 * gravity, short duration and the view, and shows it. Top and bottom toasts sit Density.dip2px(64)
 * pixels in from that edge, while centred toasts have no offset. Since every call makes its own
 * Toast, calls made close together queue as separate toasts and do not replace one another.
 */
package cn.cydario.android.meiyutong.assistant.custom.toast;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.Density;

public class ShowToast {

    /**
     * 带图片的Toast 显示在顶部
     * @param msg
     * @param resId
     */
    public static void showImgTop(String msg,int resId){
        // The layout is inflated with a null parent, so the root element's layout params are
        // dropped and the Toast window sizes the view itself.
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        View v = inflater.inflate(R.layout.custom_toast_img,null);
        // Both image variants and this one share custom_toast_img and its two view ids. Renaming
        // an id in that layout breaks all three methods.
        ImageView img = (ImageView) v.findViewById(R.id.toast_custom_img1);
        img.setImageResource(resId);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_tv1);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        // With Gravity.TOP the y offset pushes the toast down from the top edge by the converted
        // 64 value.
        toast.setGravity(Gravity.TOP,0, Density.dip2px(64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * 带图片的Toast 显示在中心
     * @param msg
     * @param resId
     */
    public static void showImgCenter(String msg,int resId){
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        View v = inflater.inflate(R.layout.custom_toast_img,null);
        ImageView img = (ImageView) v.findViewById(R.id.toast_custom_img1);
        img.setImageResource(resId);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_tv1);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        // CENTER with zero x and y offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * 带图片的Toast 显示在底部
     * @param msg
     * @param resId
     */
    public static void showImgBottom(String msg,int resId){
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        View v = inflater.inflate(R.layout.custom_toast_img,null);
        ImageView img = (ImageView) v.findViewById(R.id.toast_custom_img1);
        img.setImageResource(resId);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_tv1);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        // With Gravity.BOTTOM a positive y offset lifts the toast up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM,0, Density.dip2px(64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }



    /**
     * 设置底部弹出Toast
     * @param msg
     */
    public static void showBottom(String msg){
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        // The text-only methods use the separate custom_toast_text layout, whose single TextView
        // has the id toast_custom_text.
        View v = inflater.inflate(R.layout.custom_toast_text,null);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_text);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        toast.setGravity(Gravity.BOTTOM,0, Density.dip2px(64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * 设置居中弹出Toast
     * @param msg
     */
    public static void showCenter(String msg){
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        View v = inflater.inflate(R.layout.custom_toast_text,null);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_text);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        // Same as showBottom except for the centred gravity and zero offset.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

    /**
     * 设置顶部弹出Toast
     * @param msg
     */
    public static void showTop(String msg){
        LayoutInflater inflater = LayoutInflater.from(AppApplication.mAppContext);
        View v = inflater.inflate(R.layout.custom_toast_text,null);
        TextView tv = (TextView) v.findViewById(R.id.toast_custom_text);
        tv.setText(msg);
        Toast toast = new Toast(AppApplication.mAppContext);
        // Same offset as showImgTop, so text and image toasts at the top line up.
        toast.setGravity(Gravity.TOP,0, Density.dip2px(64));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }


}
