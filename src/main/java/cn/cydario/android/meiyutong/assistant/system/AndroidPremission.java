/*
 * Runs one runtime-permission request at a time through EasyPermissions with a fixed request code,
 * keeping the caller's listener in a static field. BaseActivity passes its results to
 * onRequestPermissionsResult, which delivers the verdict once and then forgets the listener. A
 * newer request replaces the listener of an unanswered one.
 */
package cn.cydario.android.meiyutong.assistant.system;

import android.Manifest;
import android.content.pm.PackageManager;

import cn.cydario.android.meiyutong.assistant.base.BaseActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 动态权限：申请后由BaseActivity把结果交回，全部允许才回调onPermit
 */
public class AndroidPremission {

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    private static final int REQUEST_CODE = 121;

    private static OnPermissionResultListener resultListener;

    public static void requestPermissions(BaseActivity activity, String rationale, String[] perms,
                                          OnPermissionResultListener listener) {
        resultListener = listener;
        EasyPermissions.requestPermissions(activity, rationale, REQUEST_CODE, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || resultListener == null) {
            return;
        }
        // The field is cleared before calling out, so a listener that starts a new request keeps
        // its new listener instead of having it wiped.
        OnPermissionResultListener listener = resultListener;
        resultListener = null;
        // An empty result, as for an interrupted request, counts as a rejection; so does any
        // denial, for example {GRANTED, DENIED}.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermit();
        } else {
            listener.onReject();
        }
    }
}
