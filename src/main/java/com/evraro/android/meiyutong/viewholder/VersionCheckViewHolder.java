/*
 * Asks VersionCheckService for the latest release and compares its dotted version string with the
 * installed app's versionName, one numeric segment at a time. A VersionCheckDialog is shown only
 * when the server's version is higher, and a failed check only shows a toast.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.widget.Toast;

import com.evraro.android.meiyutong.model.VersionInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.VersionCheckService;
import com.evraro.android.meiyutong.utils.AppUtils;
import com.evraro.android.meiyutong.view.VersionCheckDialog;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

@ViewControl
public class VersionCheckViewHolder {
    @Autowired
    private VersionCheckService versionCheckService;

    private VersionCheckDialog versionCheckDialog;

    /**
     * When back is true the service receives null instead of the activity, but the callbacks below
     * still use the activity for the toast and the dialog.
     */
    public void checkVersion(final Activity activity,boolean back){
        versionCheckService.checkVersion(back?null:activity, new ServiceCallBack<VersionInfo>() {
            @Override
            public void success(Model<VersionInfo> result) {
                VersionInfo versionInfo=result.getData();
                String versionName=versionInfo.getVersionCode();
                // The dot is escaped because String.split takes a regular expression.
                String[] versionCodes=versionName.split("\\.");
                String[] currentVersionCodes=AppUtils.getCurAppPackageInfo(activity).getVersionName().split("\\.");
                int maxsize;
                // The loop runs over the longer of the two segment lists so that extra trailing
                // segments still take part in the comparison.
                if(versionCodes.length>currentVersionCodes.length){
                    maxsize=versionCodes.length;
                }else {
                    maxsize=currentVersionCodes.length;
                }
                int compare=0;
                // Stops at the first differing segment, and a segment missing from the shorter
                // list counts as 0. For example, server "1.2.10" against installed "1.2.9" gives 9
                // < 10 at index 2, so compare becomes 1; "1.2" against "1.2.0" stays 0.
                for(int i=0;i<maxsize && compare==0;i++) {
                    int version=0;
                    int currentVersion=0;
                    if (i < versionCodes.length) {
                        version=Integer.valueOf(versionCodes[i]);
                    }
                    if (i < currentVersionCodes.length) {
                        currentVersion=Integer.valueOf(currentVersionCodes[i]);
                    }
                    if (currentVersion != version) {
                        compare = currentVersion < version ? 1 : -1;
                    }
                }
                // Only a strictly newer server version opens the dialog; an equal or older one
                // does nothing.
                if(compare>0) {
                    versionCheckDialog = new VersionCheckDialog(activity);
                    versionCheckDialog.show();
                    // The dialog is filled after show(), and an isForced value of exactly "1"
                    // becomes the boolean true passed as the last argument.
                    versionCheckDialog.setDatas(versionName,AppUtils.getCurAppPackageInfo(activity).getVersionName(), versionInfo.getVersionContent(), versionInfo.getApkUrl(), "1".equals(versionInfo.getIsForced()));
                }
            }

            @Override
            public void error(Model result) {
                Toast.makeText(activity,"版本检查失败，请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
