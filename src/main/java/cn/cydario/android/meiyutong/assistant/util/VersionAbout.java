/*
 * Checks a server for a newer app version and drives the update. updataeApp posts the installed
 * version, then, by the returned isUpdate code, reports nothing new, shows a dialog whose cancel
 * button is hidden, or shows one that can be declined. Accepting either dialog checks or requests
 * storage permission, then downLoadApk fetches the package to the FileUrl location and installAPK
 * hands it to the system installer. Declining is saved in MySharedPreferences, so the optional
 * prompt stays hidden until an install attempt clears that flag.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogBindView;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.sp.MySharedPreferences;
import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;
import cn.cydario.android.meiyutong.assistant.system.OnPermissionResultListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public class VersionAbout {

    private static final String APK_URL = "https://apk.example/Android_Apk/app-release.apk";
    /**
     * Supplies strings, hosts the dialogs and permission requests, and launches the installer
     * intent; it is set once by the constructor.
     */
    private BaseActivity activity;



    /**
     * 获取版本信息
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the fixed package name rather than the context's own package. If the lookup
            // throws, versionName is still "" and that is returned; a null versionName also yields
            // "".
            PackageInfo pi = pm.getPackageInfo("cn.cydario.android.meiyutong", 0);
            versionName = pi.versionName;

            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }



    public VersionAbout(BaseActivity activity) {
        this.activity = activity;
    }



    /**
     * isToast controls only the "already latest" and network-error toasts; a response that
     * Json2Obj rejects shows the error toast either way.
     */
    public void updataeApp(final boolean isToast) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("version", getAppVersionName(AppApplication.mAppContext));
        jsonObject.put("platform", "Android");

        // The request body is the base JSON from HttpOk plus the installed version and the
        // platform "Android"; the reply is expected to carry result.isUpdate.
        OkHttpUtils.postString().url("http://203.0.113.10:8089/api/user/versionUpdate")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isToast) {
                            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.app_update_error));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = Json2Obj.isSuccessful(response);
                        if (json == null) {
                            ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.app_update_error));
                        } else {
                            // isUpdate is sent as a string and parsed as an int: 0 means no
                            // update, 1 a forced update, 2 an optional one; any other value does
                            // nothing.
                            int res = Integer.parseInt(json.getJSONObject("result").getString("isUpdate"));
                            switch (res) {
                                //0是为最新版本
                                case 0:
                                    if (isToast) {
                                        ShowToast.showCenter(activity.getString(R.string.app_is_new));
                                    }
                                    break;
                                case 1:
                                    forcedUpdating();
                                    break;
                                case 2:
                                    compatibleUpdating();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }


    /**
     * 强制更新
     */
    private void forcedUpdating() {
        final ShowDialog showDialog = new ShowDialog(activity, activity.getString(R.string.app_update_title),
                activity.getString(R.string.app_update_text), activity.getString(R.string.yes), activity.getString(R.string.cancle), R.drawable.app_update);
        showDialog.customDialog(false, R.layout.dialog_app_update, new DialogBindView() {
            @Override
            public void bind(View v, MaterialDialog dialog) {
                TextView tv_update = (TextView) v.findViewById(R.id.tv_update);
                View tv_cancle = v.findViewById(R.id.tv_cancle);
                // The cancel view is hidden, so the update button is the only control this layout
                // offers.
                tv_cancle.setVisibility(View.GONE);

                tv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Both paths end in downLoadApk; without storage permission the download
                        // waits until the user grants it, and a refusal shows a toast.
                        if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_STORAGE)) {
                            AndroidPremission.requestPermissions(activity, activity.getString(R.string.get_storage_pression),
                                    AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                                        @Override
                                        public void onPermit() {
                                            downLoadApk();
                                        }

                                        @Override
                                        public void onReject() {
                                            ShowToast.showBottom(activity.getString(R.string.get_storage_error));
                                        }
                                    });
                        } else {
                            downLoadApk();
                        }
                    }
                });
            }
        });
    }


    /**
     * 兼容更新
     */
    private void compatibleUpdating() {
        // Once the user has declined, the saved update state is true and every later
        // optional-update reply is ignored until installAPK clears it.
        if (!MySharedPreferences.getUpdateState()) {

            final ShowDialog showDialog = new ShowDialog(activity, activity.getString(R.string.app_update_title),
                    activity.getString(R.string.app_update_text), activity.getString(R.string.yes), activity.getString(R.string.cancle), R.drawable.app_update);
            showDialog.customDialog(false, R.layout.dialog_app_update, new DialogBindView() {
                @Override
                public void bind(View v, MaterialDialog dialog) {
                    TextView tv_update = (TextView) v.findViewById(R.id.tv_update);
                    TextView tv_cancle = (TextView) v.findViewById(R.id.tv_cancle);
                    tv_cancle.setVisibility(View.VISIBLE);
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Saving true here is what suppresses the optional prompt on later
                            // checks.
                            MySharedPreferences.saveUpdateState(true);
                            dialog.dismiss();
                        }
                    });
                    tv_update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (!EasyPermissions.hasPermissions(activity, AndroidPremission.PERMISSIONS_STORAGE)) {
                                AndroidPremission.requestPermissions(activity, activity.getString(R.string.get_storage_pression),
                                        AndroidPremission.PERMISSIONS_STORAGE, new OnPermissionResultListener() {
                                            @Override
                                            public void onPermit() {
                                                downLoadApk();
                                            }

                                            @Override
                                            public void onReject() {
                                                ShowToast.showBottom(activity.getString(R.string.get_storage_error));
                                            }
                                        });
                            } else {
                                downLoadApk();
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 下载apk
     */
    private void downLoadApk() {
        // Deletes any earlier copy first, so the installer never sees a stale package if the new
        // download stops early.
        File file = new File(FileUrl.APK + FileUrl.APK_PAGE);
        if (file.exists()) {
            file.delete();
        }
        final DownLoadDialog dialog = new DownLoadDialog(activity);
        dialog.setImageRes(R.drawable.voice_loading);
        dialog.setTvTitle(activity.getString(R.string.down_load_apk));
        OkHttpUtils.get()
                .url(APK_URL)
                .build()
                .execute(new FileCallBack(FileUrl.APK, FileUrl.APK_PAGE) {
                    @Override
                    public void onBefore(Request request, int id) {
                        dialog.show();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress runs from 0 to 1, so 0.42 shows as 42; the cast truncates,
                        // giving 99 rather than 100 for 0.999.
                        dialog.setTv_progress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Deletes the partial file so installAPK's existence check cannot pick it
                        // up later.
                        File file = new File(FileUrl.APK + FileUrl.APK_PAGE);
                        if (file.exists()) {
                            file.delete();
                        }
                        dialog.dismiss();
                        ShowToast.showImgCenter(activity.getString(R.string.down_load_error), R.drawable.down_load_error);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Install starts only after the file has been fully written.
                        installAPK();
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter runs after a success or a failure, so the dialog closes even
                        // when installAPK is the next step.
                        dialog.dismiss();
                    }
                });
    }


    /**
     * 安装APK
     */

    private void installAPK() {
        File file = new File(FileUrl.APK + FileUrl.APK_PAGE);
        // Returns without clearing the update state when the file is missing, so a declined
        // optional prompt stays hidden.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(
                Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            //安装相关 和7.0相关
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(activity, "cn.cydario.android.meiyutong.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ShowToast.showCenter(activity.getString(R.string.install_apk_error));
        }
        // Runs after any install attempt, including a failed one, so the next optional update will
        // prompt again.
        MySharedPreferences.clearUpdateState();
    }
}
