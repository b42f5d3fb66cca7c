/*
 * Listener that SoundPlay notifies on play, and on pause or completion.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

public interface ImpiSoundPlay {

    public void start();

    public void finish();

}
