/*
 * Drives an animation video's progress display from a VideoView. Each WHAT message reads the
 * position, duration and play state, writes them to two time labels, a seek bar and a play/pause
 * icon, and then posts the next WHAT. The chain starts once someone sends WHAT. The class is built
 * through Handler's no-argument constructor, so it runs on the Looper of the thread that creates
 * it. Create it on the UI thread, because it touches views.
 */
package cn.cydario.android.meiyutong.assistant.player.anim;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.NowTime;

/**
 * 动画视频进度：每 50 ms 把 VideoView 的位置、总时长和播放状态写到时间、进度条和播放按钮上。
 * 每条 WHAT 消息都会预约下一条，直到 removeMessages(WHAT) 为止。
 */
public class AnimHandler extends Handler {

    public static final int WHAT = 88;
    private TextView startTime;
    private TextView endTime;
    private AppCompatSeekBar seekBar;
    private ImageView imagePlay;
    private VideoView videoView;

    public AnimHandler(TextView startTime, TextView endTime, AppCompatSeekBar seekBar, ImageView imagePlay, VideoView videoView) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.seekBar = seekBar;
        this.imagePlay = imagePlay;
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are dropped without rescheduling, so only WHAT keeps the loop alive.
        if (msg.what != WHAT) return;
        // 还没有开始播放时显示初始时间，不读时长
        if (!videoView.isPlaying() && videoView.getCurrentPosition() <= 0) {
            startTime.setText(AppApplication.mAppContext.getString(R.string.init_time));
            endTime.setText(AppApplication.mAppContext.getString(R.string.init_time));
            seekBar.setProgress(0);
        } else {
            // Sce2Min renders milliseconds as mm:ss, so 65000 ms becomes "01:05".
            startTime.setText(NowTime.Sce2Min(videoView.getCurrentPosition()));
            endTime.setText(NowTime.Sce2Min(videoView.getDuration()));
            // The maximum is reset on every tick, so the bar follows the duration once the video
            // has loaded.
            seekBar.setMax(videoView.getDuration());
            seekBar.setProgress(videoView.getCurrentPosition());
        }
        // The icon shows pause while the video is playing and play otherwise, including in the
        // not-yet-started branch above.
        imagePlay.setImageDrawable(AppApplication.mAppContext.getDrawable(videoView.isPlaying()
                ? R.drawable.children_song_pause : R.drawable.children_song_play));
        sendEmptyMessageDelayed(WHAT, 50);
    }
}
