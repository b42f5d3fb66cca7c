package cn.cydario.android.meiyutong.assistant.player.record;

import android.os.Handler;
import android.os.Message;

/**
 * Counts elapsed recording time in 20 ms ticks. When the count reaches curTime, it stops the
 * recorder and calls comper.
 */
public class VoiceRecordHandler extends Handler {

    public static final int WHAT = 22;

    private int nowTime = 0;
    private int curTime = 0;
    private VoiceRecord voiceRecord;

    public VoiceRecordHandler(VoiceRecord voiceRecord) {
        this.voiceRecord = voiceRecord;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:

                // curTime is 0 when no recording is armed, so stray ticks are ignored.
                if (curTime <= 0) return;

                nowTime += 20;

                // For example, curTime 1000 ends after 50 ticks, roughly one second plus message
                // delay.
                if (nowTime >= curTime) {
                    voiceRecord.stopRecord();
                    if (voiceRecord.progressBar != null)
                        voiceRecord.progressBar.setProgress(curTime);
                    voiceRecord.impiVoiceRecord.comper(voiceRecord.voicePath);
                    removeMessages(WHAT);
                    // Both counters are reset so the next recording starts from zero.
                    nowTime = 0;
                    curTime = 0;
                } else {
                    if (voiceRecord.progressBar != null)
                        voiceRecord.progressBar.setProgress(nowTime);
                    sendEmptyMessageDelayed(WHAT, 20);
                }
                break;
        }
    }
}
