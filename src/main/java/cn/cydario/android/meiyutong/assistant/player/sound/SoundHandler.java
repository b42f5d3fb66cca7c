/*
 * While SoundPlay plays, redraws its ring and label every 20 ms as a countdown of the remaining
 * time. SoundPlay starts the loop when playback starts and removes WHAT messages on pause or
 * teardown.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

import android.os.Handler;
import android.os.Message;

public class SoundHandler extends Handler {

    public static final int WHAT = 66;
    private SoundPlay soundPlay;

    public SoundHandler(SoundPlay soundPlay) {
        this.soundPlay = soundPlay;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:
                int maxTime = soundPlay.mediaPlayer.getDuration();
                int nowTime = soundPlay.mediaPlayer.getCurrentPosition();
                soundPlay.donutProgress.setMax(maxTime);
                // The ring shows the time left. For example, with a duration of 8000 and a
                // position of 3000, it shows 5000 of 8000 and the label reads "5 S".
                soundPlay.donutProgress.setProgress(maxTime - nowTime);
                int time = (maxTime - nowTime) / 1000;
                // The label is capped at 10, so 14500 ms left shows "10 S".
                soundPlay.tvRecordTime.setText((time > 10 ? 10 : time) + " S");
                sendEmptyMessageDelayed(WHAT, 20);
                break;
        }
    }
}
