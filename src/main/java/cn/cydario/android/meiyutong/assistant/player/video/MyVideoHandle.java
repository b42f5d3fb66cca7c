/*
 * Polling handler that copies a NormalVideo's playback position into its seek bar and time label
 * every 50 ms. Each HANDLE_WHAT pass reposts itself, so the loop runs until NormalVideo removes
 * HANDLE_WHAT. seekNum carries the position read on the previous pass.
 */
package cn.cydario.android.meiyutong.assistant.player.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.cydario.android.meiyutong.assistant.util.NowTime;

public class MyVideoHandle extends Handler {

    public static final int HANDLE_WHAT = 9;
    private NormalVideo normalVideo;
    private int seekNum = 0;


    public MyVideoHandle(NormalVideo normalVideo) {
        this.normalVideo = normalVideo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLE_WHAT:
                // seekNum stays 0 until a pass reads a positive position. So this one-time setup
                // repeats on each pass until playback has started and moved: it hides the spinner
                // and cover, and sets the bar max and duration text in ms.
                if (seekNum == 0) {
                    if (normalVideo.video.isPlaying()) {
                        normalVideo.stopLoading();
                        normalVideo.imgFrist.setVisibility(View.GONE);
                        normalVideo.seekBar.setMax(normalVideo.video.getDuration());
                        normalVideo.tvDuration.setText(NowTime.Sce2Min(normalVideo.video.getDuration()));
                    }
                }
                seekNum = normalVideo.video.getCurrentPosition();
                normalVideo.seekBar.setProgress(seekNum);
                normalVideo.tvPosition.setText(NowTime.Sce2Min(seekNum));
                // Buffer percentage is scaled to the bar's range. For example, 40% with a 120000
                // ms max gives 48000.
                normalVideo.seekBar.setSecondaryProgress(normalVideo.video.getBufferPercentage() * normalVideo.seekBar.getMax() / 100);
                sendEmptyMessageDelayed(HANDLE_WHAT, 50);
                break;
        }
    }
}
