/*
 * Drives the progress display of a VoicePlay view. Each HANDLE_WHAT message pushes the player's
 * position and duration into the view, then reposts itself 30 ms later, so ticks continue until
 * the message is removed.
 */
package cn.cydario.android.meiyutong.assistant.player.voice;

import android.os.Handler;
import android.os.Message;

public class VoiceHandler extends Handler{
    private VoicePlay voicePlay;
    public static int HANDLE_WHAT = 8;
    public VoiceHandler(VoicePlay voicePlay){

        this.voicePlay=voicePlay;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what== HANDLE_WHAT){
            voicePlay.setDru(voicePlay.mediaPlayer.getCurrentPosition(),voicePlay.mediaPlayer.getDuration());
            sendEmptyMessageDelayed(HANDLE_WHAT,30);
        }
    }
}
