/*
 * Stand-in for the in-house framework com.msg.android.lib (not served anywhere): shows the @ContextUI
 * layout under a title bar, fills @UISet and @Autowired fields, then runs initView, initData and
 * initListener; a later resume runs resumeInit.
 */
package com.msg.android.lib.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.msg.android.lib.app.TitleBar;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.ioc.util.IOCContextUtils;

public class BaseActivity extends FragmentActivity {
    private TitleBar titleBar;
    private ProgressDialog progress;
    private boolean resumedOnce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ContextUI ui = getClass().getAnnotation(ContextUI.class);
        if (ui != null) {
            View content = getLayoutInflater().inflate(ui.contextLayout(), null);
            View root = titleBar.wrap(content);
            setContentView(root);
            AnnotationContextUtils.initViewWithAnnotation(this, root, this);
        }
        IOCContextUtils.autowire(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce) resumeInit();
        resumedOnce = true;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /** Runs on every resume but the first; reloads the data. */
    public void resumeInit() {
        initData();
    }

    public View getLeftButton() {
        return titleBar.getLeftButton();
    }

    public View getLeftText() {
        return titleBar.getLeftText();
    }

    public View getTitleView() {
        return titleBar.getTitleView();
    }

    public TextView getTitleTextView() {
        return titleBar.getTitleView();
    }

    public View getRightButton() {
        return titleBar.getRightButton();
    }

    public void goneRightButton() {
        titleBar.goneRightButton();
    }

    public void setRightButtonUseSpaceViewOnclick(View.OnClickListener listener) {
        titleBar.setRightButtonUseSpaceViewOnclick(listener);
    }

    public void setLeftButtonUseSpaceViewOnclick(View.OnClickListener listener) {
        titleBar.setLeftButtonUseSpaceViewOnclick(listener);
    }

    /** Shows a modal loading indicator. */
    public void startProgress() {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setMessage("加载中...");
            progress.setCancelable(false);
        }
        if (!isFinishing() && !progress.isShowing()) progress.show();
    }

    public void stopProgress() {
        if (progress != null && progress.isShowing()) progress.dismiss();
    }
}
