/*
 * Repeats one section of a VideoView. setPlaySection seeks to the section start and starts a 20 ms
 * polling chain that jumps back whenever the position reaches the end. Removing WHAT messages ends
 * the chain.
 */
package cn.cydario.android.meiyutong.assistant.player.anim;

import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

/**
 * 配音时循环播放一句：从句子开始处播放，到结束处再跳回开始。每 20 ms 检查一次位置。
 */
public class LoopHandler extends Handler {

    public static final int WHAT = 11;
    private VideoView videoView;
    private int startTime;
    private int endTime;

    public LoopHandler(VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * 换一句：毫秒，start 小于 end。
     */
    public void setPlaySection(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // Drops any pending check first, so switching sections never leaves two chains polling at
        // once.
        removeMessages(WHAT);
        videoView.seekTo(startTime);
        if (!videoView.isPlaying()) videoView.start();
        sendEmptyMessage(WHAT);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != WHAT) return;
        // Because this is polling, the end can be overrun by up to one interval: with a section of
        // 1000 to 3000 ms, a check at 3015 ms seeks back to 1000.
        if (videoView.getCurrentPosition() >= endTime) {
            videoView.seekTo(startTime);
        }
        sendEmptyMessageDelayed(WHAT, 20);
    }
}
