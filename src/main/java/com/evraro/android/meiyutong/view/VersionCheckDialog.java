/*
 * Shows a centered update prompt with the new version, the current version and release notes, and
 * starts an APK download through `VersionUpdateConfig` when the user confirms. `setDatas` fills
 * the text, stores the download URL, and switches between an optional layout (cancel plus confirm)
 * and a forced layout (a single confirm, not cancelable). `show` registers a broadcast receiver
 * that turns the download library's progress and state broadcasts into progress-bar updates and
 * toasts. `dismiss` and `onStop` unregister it.
 */
package com.evraro.android.meiyutong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidkun.com.versionupdatelibrary.entity.FileBean;
import androidkun.com.versionupdatelibrary.entity.VersionUpdateConfig;

import com.evraro.android.meiyutong.R;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;

public class VersionCheckDialog extends Dialog {

    /**
     * `context` is cast to `Activity` for view binding and is also used to register and unregister
     * the receiver, so it must be an Activity.
     */
    private Context context;
    @UISet
    private View forceView;
    @UISet
    private TextView currentVersion;
    @UISet
    private TextView version;
    @UISet
    private TextView versionContent;
    @UISet
    private View cancel;
    @UISet
    private View confirm;
    @UISet
    private View navigate_view;
    @UISet
    private View forceConfirm;
    @UISet
    private ProgressBar progressBar;
    /**
     * `downloadUrl` is stored by `setDatas` and read when a confirm button starts the download.
     */
    private String downloadUrl;
    private boolean isForce;


    public VersionCheckDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }


    public VersionCheckDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    protected VersionCheckDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_check, null);
        // Binds the `@UISet` fields to the inflated views. `setDatas` dereferences these fields,
        // so it has to run after the dialog has been created, for example after `show`.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context, view, this);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // `confirm` and `forceConfirm` start the same download. The new-version label and the
        // notification title are read back from the text views that `setDatas` filled.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionUpdateConfig.getInstance()
                        .setContext(context)
                        .setDownLoadURL(downloadUrl)
                        .setNewVersion(String.valueOf(version.getText()))
                        .setNotificationIconRes(R.mipmap.ic_launcher)
                        .setNotificationSmallIconRes(R.mipmap.ic_launcher)
                        .setNotificationTitle(String.valueOf(versionContent.getText()))
                        .startDownLoad();
            }
        });

        forceConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUpdateConfig.getInstance()
                        .setContext(context)
                        .setDownLoadURL(downloadUrl)
                        .setNewVersion(String.valueOf(version.getText()))
                        .setNotificationIconRes(R.mipmap.ic_launcher)
                        .setNotificationSmallIconRes(R.mipmap.ic_launcher)
                        .setNotificationTitle(String.valueOf(versionContent.getText()))
                        .startDownLoad();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Registering on each `show` is idempotent, because the receiver is created only while the
        // field is null.
        registerBrocastReciver();
    }

    /**
     * When `isForce` is true, the cancel/confirm row is hidden, only `forceConfirm` shows, and
     * back or outside taps cannot close the dialog. When it is false, the normal row is shown and
     * the dialog is cancelable.
     */
    public void setDatas(String version, String currentVersion, String versionContent, String downloadUrl, boolean isForce) {
        this.version.setText(version);
        this.currentVersion.setText(currentVersion);
        this.versionContent.setText(versionContent);
        this.downloadUrl = downloadUrl;
        this.isForce = isForce;
        if (isForce) {
            setCancelable(false);
            navigate_view.setVisibility(View.GONE);
            forceConfirm.setVisibility(View.VISIBLE);
        } else {
            navigate_view.setVisibility(View.VISIBLE);
            forceConfirm.setVisibility(View.GONE);
            setCancelable(true);
        }
    }

    private BroadcastReceiver broadcastReceiver;

    private void registerBrocastReciver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Branches on the broadcast action. Actions not listed in the filter below
                    // never reach here.
                    if ("androidkun.com.versionupdatelibrary.download.error".equals(intent.getAction())) {
                        Toast.makeText(context, "下载更新安装包失败", Toast.LENGTH_SHORT).show();
                    } else if ("ACTION_REFRESH".equals(intent.getAction())) {
                        Object extra;
                        // Any `RuntimeException` while reading the extra, or an extra that is not
                        // a `FileBean`, ends handling without touching the progress bar.
                        try {
                            extra = intent.getSerializableExtra("FileBean");
                        } catch (RuntimeException e) {
                            return;
                        }
                        if (!(extra instanceof FileBean)) {
                            return;
                        }
                        FileBean fileBean = (FileBean) extra;
                        // A zero or negative total length is skipped, so the percentage below
                        // never divides by it.
                        if (fileBean.getLength() <= 0) {
                            return;
                        }
                        // Converts the downloaded fraction to a whole percentage. For example, 512
                        // finished of 2048 gives 0.25 × 100 = 25. The int cast truncates, so 99.9%
                        // shows as 99.
                        int pro = (int) (((fileBean.getFinished() * 1.000f) / fileBean.getLength()) * 1.0f * 100);
                        progressBar.setProgress(pro);
                    } else if ("ACTION_CLOSE".equals(intent.getAction())) {
                        // On close the progress bar is hidden. `ACTION_START` makes it visible
                        // again.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(context, "安装包下载已暂停", Toast.LENGTH_SHORT).show();
                    } else if ("ACTION_FININSHED".equals(intent.getAction())) {
                        Toast.makeText(context, "安装包下载已完成", Toast.LENGTH_SHORT).show();
                    } else if ("ACTION_START".equals(intent.getAction())) {
                        progressBar.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "安装包下载已开始", Toast.LENGTH_SHORT).show();
                    } else if ("ACTION_PAUSE".equals(intent.getAction())) {
                        Toast.makeText(context, "安装包下载已暂停", Toast.LENGTH_SHORT).show();
                    }
                }

            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("androidkun.com.versionupdatelibrary.download.error");
            intentFilter.addAction("ACTION_REFRESH");
            intentFilter.addAction("ACTION_CLOSE");
            intentFilter.addAction("ACTION_FININSHED");
            intentFilter.addAction("ACTION_START");
            intentFilter.addAction("ACTION_PAUSE");
            // The receiver is tied to `context`, so it must be unregistered before that context
            // goes away. `dismiss` and `onStop` both do this.
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Resetting the field to null makes a second call a no-op. It also lets a later `show`
     * register a fresh receiver.
     */
    private void unRegisterBrocastReciver() {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }


    /**
     * The dialog is hidden first and then the receiver is unregistered. If `onStop` follows, its
     * unregister call finds the field already null.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        unRegisterBrocastReciver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterBrocastReciver();
    }
}
