/*
 * Listener with start and finish callbacks for a sound recording.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

public interface ImpiSoundRecord {

    public void start();

    public void finish();

}
