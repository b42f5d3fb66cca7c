/*
 * Full-screen dialog that spins an ImageView with R.anim.rotate while shown and notifies an
 * optional LoadingListener when it is shown or dismissed. The animation runs only between show and
 * dismiss, which start and clear it.
 */
package cn.cydario.android.meiyutong.assistant.custom.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.Density;

/**
 * 加载动画
 */

public class LoadingDialog extends Dialog {
    private boolean mCancelable;
    /**
     * Field initializers run after the Dialog super constructor, so getContext() is already valid
     * here.
     */
    private Animation animation =AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
    private ImageView iv_loading;



    private LoadingListener loadingListener;

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public LoadingDialog(Context context, int themeResId,boolean mCancelable) {
        super(context, themeResId);
        this.mCancelable=mCancelable;
        setContentView(R.layout.custom_loading_dialog);
        if (getWindow() != null) {
            // Sized to the full screen from Density. iv_loading is found only inside this check,
            // and show and dismiss use it directly.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width= Density.getScreenWidth();
            layoutParams.height=Density.getScreenHeight();
            getWindow().setAttributes(layoutParams);
            setCancelable(mCancelable);
            iv_loading=(ImageView)findViewById(R.id.iv_loading);
        }
    }

    public LoadingDialog(Context context) {
        this(context, R.style.tranDialog,false);
    }

    @Override
    public void show() {
        // The listener hears startShow before the animation starts and the dialog appears; dismiss
        // mirrors this by calling stopShow first.
        if (loadingListener!=null){
            loadingListener.startShow();
        }
        iv_loading.startAnimation(animation);
        super.show();

    }

    @Override
    public void dismiss() {
        if (loadingListener!=null){
            loadingListener.stopShow();
        }
        iv_loading.clearAnimation();
        super.dismiss();
    }
}
