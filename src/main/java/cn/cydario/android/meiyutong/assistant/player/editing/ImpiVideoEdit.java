/*
 * Callbacks for VideoEditing.startCompare: completion, failure and parsed progress time.
 */
package cn.cydario.android.meiyutong.assistant.player.editing;

public interface ImpiVideoEdit {
    void success();
    void fail();
    void progress(int time);
}
