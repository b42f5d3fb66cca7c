/*
 * Callbacks from VoiceRecord, each given the recording's file path.
 */
package cn.cydario.android.meiyutong.assistant.player.record;

public interface ImpiVoiceRecord {

    void comper(String voicePath);

    void error(String voicePath);
}
