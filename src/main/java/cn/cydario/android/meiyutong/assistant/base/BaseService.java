/*
 * Base for services. EventBus registration is guarded against repeats and undone in onDestroy.
 * Unlike the activity and fragment bases, it holds no view binding.
 */
package cn.cydario.android.meiyutong.assistant.base;

import android.app.Service;

import org.greenrobot.eventbus.EventBus;

/**
 * Service基类：销毁时解除EventBus注册
 */
public abstract class BaseService extends Service {

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
