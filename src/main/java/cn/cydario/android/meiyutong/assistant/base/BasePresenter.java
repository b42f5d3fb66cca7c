/*
 * Holds the view between attachView and detachView. After detach, getMvpView returns null, so
 * callers should check isViewAttached first.
 */
package cn.cydario.android.meiyutong.assistant.base;

/**
 * MVP中Presenter的基类：持有View，页面销毁时解除
 */
public class BasePresenter<V extends BaseView> {

    private V mvpView;

    public void attachView(V view) {
        this.mvpView = view;
    }

    public void detachView() {
        this.mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }
}
