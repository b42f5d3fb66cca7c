/*
 * Times a SoundRecord's recording in 20 ms ticks, capped at 10 seconds. Each tick adds 20 to tTime
 * and updates the whole-second label and the ring. At 10000 ms it fills the ring and cancels
 * SoundRecord's timer. If relatRecord is still showing its enlarge animation, it also shrinks it,
 * stops the AudioRecord and resets the time, the label and the ring.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

import android.os.Handler;
import android.os.Message;

public class RecordHandler extends Handler {

    public static final int WHAT = 55;

    private SoundRecord soundRecord;
    private int tTime = 0;

    public RecordHandler(SoundRecord soundRecord) {
        this.soundRecord = soundRecord;
        // The ring max is fixed at 10000 ms, so tTime maps directly. For example, tTime 2500 shows
        // a quarter of the ring and the label "2 S".
        soundRecord.donutProgress.setMax(10 * 1000);
    }

    public void settTime(int tTime) {
        this.tTime = tTime;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:
                tTime += 20;
                if (tTime >= (10 * 1000)) {
                    soundRecord.donutProgress.setProgress(10 * 1000);
                    soundRecord.timer.cancel();
                    // This is an identity check, true only while animationBig is the view's
                    // current animation.
                    if (soundRecord.relatRecord.getAnimation() == soundRecord.animationBig) {
                        soundRecord.relatRecord.startAnimation(soundRecord.animationSmall);
                        soundRecord.audioRecord.stopRecord();
                        settTime(0);
                        soundRecord.tvRecordTime.setText("");
                        soundRecord.donutProgress.setProgress(0);
                    }
                    // The loop ends at the cap even when the recording was not stopped here.
                    removeMessages(WHAT);
                } else {
                    soundRecord.tvRecordTime.setText((tTime / 1000) + " S");
                    soundRecord.donutProgress.setProgress(tTime);
                    sendEmptyMessageDelayed(WHAT, 20);
                }
                break;
        }
    }
}
