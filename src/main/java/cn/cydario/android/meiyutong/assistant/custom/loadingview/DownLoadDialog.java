/*
 * Full-screen, by default non-cancelable progress dialog showing a title, an image faded in
 * through ShowImage, a progress bar and a percentage label.
 */
package cn.cydario.android.meiyutong.assistant.custom.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.util.Density;

/**
 * 下载的进度条自定义view
 */

public class DownLoadDialog extends Dialog {

    private ProgressBar progressBar;
    private ImageView image;
    private TextView tvTitle;
    private TextView tv_progress;

    public DownLoadDialog(Context context) {
        // Defaults to the R.style.tranDialog theme and a dialog the user cannot cancel.
        this(context, R.style.tranDialog, false);
    }

    @SuppressWarnings("unused")
    public DownLoadDialog(Context context, int themeResId,boolean mCancelable) {
        super(context, themeResId);
        setContentView(R.layout.dialog_down_file);
        // The window is stretched to the screen size from Density. The views are looked up only
        // inside this check, so the setters below depend on a window being present.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width= Density.getScreenWidth();
            layoutParams.height=Density.getScreenHeight();
            getWindow().setAttributes(layoutParams);
            setCancelable(mCancelable);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            progressBar = (ProgressBar) findViewById(R.id.progress);
            image=(ImageView)findViewById(R.id.images);
            tv_progress=(TextView)findViewById(R.id.tv_progress);
        }
    }

    public void setTvTitle(String text) {
        tvTitle.setText(text);
    }

    /**
     * 设置加载图片，渐变效果展示
     */
    public void setImageRes(int resId) {
        // Delegates the fade-in to ShowImage.fadeShowLocatImage, passing 40 as its third argument.
        ShowImage.fadeShowLocatImage(resId,image,40);
    }

    public void setTv_progress(int pregress) {
        // One value drives both widgets; for example, 45 sets the bar to 45 and the label to
        // "45%".
        progressBar.setProgress(pregress);
        this.tv_progress.setText(pregress+"%");
    }
}
