/*
 * Callbacks RecordVideo sends to its host: prepared, completed, failed, and back tapped.
 */
package cn.cydario.android.meiyutong.assistant.player.recordVideo;

public interface RecordVideoListener {

    void playStart();

    void playCompler();

    void playError();

    void backTo();
}
