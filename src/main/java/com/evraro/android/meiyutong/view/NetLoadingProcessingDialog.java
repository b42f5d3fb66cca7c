/*
 * Shows a centered loading dialog that reports progress as a whole-number percentage. onCreate
 * inflates the layout and lets the annotation helper bind the text view, so setProgress must be
 * called after the dialog is created. The progress field keeps the last accepted value, so the
 * shown percentage never goes down.
 */
package com.evraro.android.meiyutong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;

public class NetLoadingProcessingDialog extends Dialog {

    @UISet
    private TextView text;

    private Context context;
    /**
     * Last accepted progress, starting at 0.
     */
    private float progress;

    public NetLoadingProcessingDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    public NetLoadingProcessingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    protected NetLoadingProcessingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_net_loading, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        // The cast needs an Activity context, and the helper fills the @UISet text field from the
        // inflated view.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, contentView, this);
    }

    public void setProgress(float progress) {
        // Values below the last accepted one are dropped, so 40 arriving after 55 leaves 55
        // showing.
        if (progress < this.progress) {
            return;
        }

        // Exactly 99 is stored and shown as 100%.
        if (progress == 99) {
            progress = 100;
        }

        this.progress = progress;

        if (String.valueOf(progress).length() < 2) {
            text.setText("数据加载中  " + Float.valueOf(progress).intValue() + "%");
        } else {
            text.setText("数据加载中 " + Float.valueOf(progress).intValue() + "%");
        }
    }

}
