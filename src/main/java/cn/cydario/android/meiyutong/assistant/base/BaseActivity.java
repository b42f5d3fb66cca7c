/*
 * Base for activities. It offers EventBus registration that can be called repeatedly, and releases
 * both the EventBus registration and the ButterKnife binding in onDestroy. Permission results are
 * forwarded to AndroidPremission.
 */
package cn.cydario.android.meiyutong.assistant.base;

import android.support.v7.app.AppCompatActivity;

import cn.cydario.android.meiyutong.assistant.system.AndroidPremission;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类：销毁时解除ButterKnife绑定和EventBus注册，权限结果交给AndroidPremission
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A subclass sets this when it binds its views. onDestroy unbinds it and clears it, so null
     * means there is nothing left to release.
     */
    public Unbinder unbinder;

    public void registerEventBus() {
        // EventBus rejects a second register of the same subscriber. The check makes extra calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; the permission names are not.
        AndroidPremission.onRequestPermissionsResult(requestCode, grantResults);
    }
}
