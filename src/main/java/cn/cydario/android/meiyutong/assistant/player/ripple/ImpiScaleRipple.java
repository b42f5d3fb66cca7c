/*
 * Listener that ScaleRipple notifies when recording starts and when playback ends or fails.
 */
package cn.cydario.android.meiyutong.assistant.player.ripple;

public interface ImpiScaleRipple {

    public void rippleStart();

    public void rippleComper();

}
