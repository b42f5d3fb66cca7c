package cn.cydario.android.meiyutong.assistant.player.record;

import android.os.Handler;
import android.os.Message;

/**
 * Counts elapsed recording time in 20 ms ticks. When the count reaches limitTime, it stops the
 * recorder and calls comper.
 */
public class VoiceRecordHandler extends Handler {

    public static final int WHAT = 22;

    private int nowTime = 0;
    private int limitTime = 0;
    private VoiceRecord voiceRecord;

    public VoiceRecordHandler(VoiceRecord voiceRecord) {
        this.voiceRecord = voiceRecord;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:

                // limitTime is 0 when no recording is armed, so stray ticks are ignored.
                if (limitTime <= 0) return;

                nowTime += 20;

                // For example, limitTime 1000 ends after 50 ticks, roughly one second plus message
                // delay.
                if (nowTime >= limitTime) {
                    voiceRecord.stopRecord();
                    if (voiceRecord.progressBar != null)
                        voiceRecord.progressBar.setProgress(limitTime);
                    voiceRecord.impiVoiceRecord.comper(voiceRecord.voicePath);
                    removeMessages(WHAT);
                    // Both counters are reset so the next recording starts from zero.
                    nowTime = 0;
                    limitTime = 0;
                } else {
                    if (voiceRecord.progressBar != null)
                        voiceRecord.progressBar.setProgress(nowTime);
                    sendEmptyMessageDelayed(WHAT, 20);
                }
                break;
        }
    }
}
