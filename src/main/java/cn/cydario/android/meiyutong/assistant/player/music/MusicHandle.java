/*
 * A Handler that refreshes a music player's controls from a MediaPlayer. Once a MUSIC_SERVICE
 * message arrives, each run fills the elapsed and total time labels and the seek bar, sets the
 * play or pause icon, and queues the next run 50 ms later. The loop keeps going as long as those
 * messages stay queued.
 */
package cn.cydario.android.meiyutong.assistant.player.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.NowTime;

public class MusicHandle extends Handler {

    public static final int MUSIC_SERVICE = 99;
    private TextView startTime;
    private TextView endTime;
    private AppCompatSeekBar seekBar;
    private MediaPlayer mediaPlayer;
    private ImageView imagePlay;

    public MusicHandle(TextView startTime, TextView endTime, AppCompatSeekBar seekBar, ImageView imagePlay,MediaPlayer mediaPlayer) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.seekBar = seekBar;
        this.mediaPlayer = mediaPlayer;
        this.imagePlay = imagePlay;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MUSIC_SERVICE:
                // Not playing and at position 0 or below means nothing has started yet, so zeros
                // are shown. A track paused at, say, 30000 ms takes the else branch and keeps its
                // real times.
                if (!mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() <= 0) {
                    endTime.setText(AppApplication.mAppContext.getString(R.string.init_time));
                    startTime.setText(AppApplication.mAppContext.getString(R.string.init_time));
                    seekBar.setProgress(0);
                } else {
                    endTime.setText(NowTime.Sce2Min(mediaPlayer.getDuration()));
                    startTime.setText(NowTime.Sce2Min(mediaPlayer.getCurrentPosition()));
                    // The max is set before the progress because a SeekBar clamps progress to its
                    // current max.
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }


                // The icon shows the action a tap would take: pause while playing, play otherwise.
                if (mediaPlayer.isPlaying()) {
                    imagePlay.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.children_song_pause));
                } else {
                    imagePlay.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.children_song_play));
                }
                sendEmptyMessageDelayed(MUSIC_SERVICE, 50);
                break;
        }
    }
}
