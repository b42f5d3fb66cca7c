/*
 * Fragment version of the activity base. It guards EventBus registration against repeats and
 * releases EventBus and ButterKnife in onDestroy, not in onDestroyView.
 */
package cn.cydario.android.meiyutong.assistant.base;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：销毁时解除ButterKnife绑定和EventBus注册
 */
public class BaseFargment extends Fragment {

    /**
     * Set by a subclass after binding; onDestroy unbinds it and sets it back to null.
     */
    public Unbinder unbinder;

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
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
