package cn.cydario.android.meiyutong.assistant.player.anim;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 按时间点播放的视频：开始播放时回调start，播放进度越过每个时间点时按顺序回调一次timeUp，
 * 播放完毕回调playFinish。时间点不暂停视频，暂停与继续由调用者通过videoView决定。
 */
public class TimeUpVideoView extends FrameLayout
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Position checks run this often while a video is loaded.
     */
    private static final int CHECK_MS = 50;

    public VideoView videoView;
    /**
     * Runs the position checks; removing its callbacks stops them.
     */
    public Handler timeHandler = new Handler();

    private int[] times;
    private int next;
    private ImpiTimeUp impiTimeUp;

    private final Runnable checkTime = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            while (times != null && next < times.length && position >= times[next]) {
                int index = next++;
                impiTimeUp.timeUp(times[index], index);
            }
            timeHandler.postDelayed(this, CHECK_MS);
        }
    };

    public TimeUpVideoView(Context context) {
        this(context, null);
    }

    public TimeUpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * times are the time points in ms in ascending order, or null for none; url is a web address,
     * a file path or an android.resource uri. A new call replaces the video and the callback.
     */
    public void initTimeVideo(int[] times, String url, ImpiTimeUp impiTimeUp) {
        timeHandler.removeCallbacksAndMessages(null);
        this.times = times;
        this.next = 0;
        this.impiTimeUp = impiTimeUp;
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setVideoPath(url);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
        impiTimeUp.start();
        timeHandler.removeCallbacks(checkTime);
        timeHandler.post(checkTime);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        timeHandler.removeCallbacks(checkTime);
        impiTimeUp.playFinish();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * 停止播放和时间检查
     */
    public void destory() {
        timeHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }
}
