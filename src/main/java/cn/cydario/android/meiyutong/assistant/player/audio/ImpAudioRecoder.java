/*
 * Callback AudioHandle invokes once a recording reaches AudioRecoder.MAX_LENGTH seconds.
 */
package cn.cydario.android.meiyutong.assistant.player.audio;

public interface ImpAudioRecoder {

    void stopByDuration();
}
