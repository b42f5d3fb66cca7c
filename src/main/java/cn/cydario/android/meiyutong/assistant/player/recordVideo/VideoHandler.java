/*
 * Drives RecordVideo's controls. Each WHAT message copies the VideoView's duration and position
 * into the seek bar and time labels, sets the play or pause icon, and queues another run 20 ms
 * later. RecordVideo starts the loop on prepare and after a seek, and removes it on drag start,
 * completion and teardown.
 */
package cn.cydario.android.meiyutong.assistant.player.recordVideo;

import android.os.Handler;
import android.os.Message;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.NowTime;

public class VideoHandler extends Handler {

    public static final int WHAT = 0x0002C;
    private RecordVideo recordVideo;

    public VideoHandler(RecordVideo recordVideo) {
        this.recordVideo = recordVideo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:

                // The max is set before the progress so the position is not clamped to an older,
                // smaller max.
                recordVideo.seekBar.setMax(recordVideo.videoView.getDuration());
                recordVideo.seekBar.setProgress(recordVideo.videoView.getCurrentPosition());
                recordVideo.tvStart.setText(NowTime.Sce2Min(recordVideo.videoView.getCurrentPosition()));
                recordVideo.tvEnd.setText(NowTime.Sce2Min(recordVideo.videoView.getDuration()));

                if (recordVideo.videoView.isPlaying())
                    recordVideo.imgPlay.setImageResource(R.drawable.video_pause);
                else
                    recordVideo.imgPlay.setImageResource(R.drawable.video_play);

                sendEmptyMessageDelayed(WHAT, 20);
                break;
        }
    }
}
