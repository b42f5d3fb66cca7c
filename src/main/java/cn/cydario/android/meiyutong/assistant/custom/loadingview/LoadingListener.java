package cn.cydario.android.meiyutong.assistant.custom.loadingview;

/**
 * 加载动画监听者
 */

public interface LoadingListener {
    /**
     * 加载动画开始加载
     */
    void startShow();

    /**
     * 加载动画加载结束
     */
    void stopShow();
}
