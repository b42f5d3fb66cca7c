/*
 * Callback pair for a result: onPermit when granted, onReject when refused.
 */
package cn.cydario.android.meiyutong.assistant.system;

public interface OnPermissionResultListener {
    void onPermit();

    void onReject();
}
