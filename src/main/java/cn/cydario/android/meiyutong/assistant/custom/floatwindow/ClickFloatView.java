/*
 * Callback interface through which a floating window reports a click on a view.
 */
package cn.cydario.android.meiyutong.assistant.custom.floatwindow;

import android.view.View;

public interface ClickFloatView {
    /**
     * 设置监听事件
     * @param view
     */
    void click(View view);
}
