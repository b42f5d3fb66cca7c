/*
 * Full-screen dialog that inflates R.layout.dialog_voice; it adds no behaviour beyond window
 * sizing and the cancelable flag.
 */
package cn.cydario.android.meiyutong.assistant.custom.loadingview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.Density;

/**
 * 语音对话框
 */

public class VoiceDialog extends Dialog {

    private ProgressBar progressBar;
    private ImageView image;
    private TextView tvTitle;
    private TextView tv_progress;

    public VoiceDialog(Context context) {
        // Defaults to the R.style.tranDialog theme with cancelling disabled.
        this(context, R.style.tranDialog, false);
    }

    @SuppressWarnings("unused")
    public VoiceDialog(Context context, int themeResId, boolean mCancelable) {
        super(context, themeResId);
        setContentView(R.layout.dialog_voice);
        if (getWindow() != null) {
            // Width and height are set to the screen size from Density so the layout fills the
            // display. The cancelable flag is applied only when a window exists.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = Density.getScreenWidth();
            layoutParams.height = Density.getScreenHeight();
            getWindow().setAttributes(layoutParams);
            setCancelable(mCancelable);
        }
    }

}
