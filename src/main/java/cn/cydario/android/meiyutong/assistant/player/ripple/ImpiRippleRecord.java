/*
 * Callbacks a RippleRecord uses to report a failed recording or a finished file's path.
 */
package cn.cydario.android.meiyutong.assistant.player.ripple;

public interface ImpiRippleRecord {

    public void error(String path);

    public void comper(String path);

}
