/*
 * Redraws a DonutProgress from a MediaPlayer's playback position every 20 ms. ScaleRipple sends
 * the first WHAT message once the player is prepared, and the loop runs until WHAT messages are
 * removed.
 */
package cn.cydario.android.meiyutong.assistant.player.ripple;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class MediaHandler extends Handler {

    public static final int WHAT = 88;
    public MediaPlayer mediaPlayer;
    public DonutProgress progress;

    public MediaHandler(MediaPlayer mediaPlayer, DonutProgress progress) {
        this.mediaPlayer = mediaPlayer;
        this.progress = progress;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:
                // The ring's max is set to the clip duration in ScaleRipple.onPrepared, so the
                // position in ms maps straight onto it.
                progress.setProgress(mediaPlayer.getCurrentPosition());
                sendEmptyMessageDelayed(WHAT, 20);
                break;
        }
    }
}
