/*
 * Callback that a NormalVideo invokes when its back button is tapped.
 */
package cn.cydario.android.meiyutong.assistant.player.video;

public interface ImpIBackAndFull {
    /**
     * 点击返回按钮
     */
    void back();

}
