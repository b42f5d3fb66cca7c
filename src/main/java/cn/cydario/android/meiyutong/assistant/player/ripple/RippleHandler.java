package cn.cydario.android.meiyutong.assistant.player.ripple;

import android.os.Handler;
import android.os.Message;

/**
 * Times a RippleRecord in 20 ms steps and drives its progress ring. When limitTime is reached, it
 * stops the recording and reports comper with the voice path.
 */
public class RippleHandler extends Handler {

    public static final int WHAT = 77;
    private RippleRecord rippleRecord;
    private ImpiRippleRecord impiRippleRecord;
    private int nowTime = 0;
    private int limitTime = 0;

    public RippleHandler(RippleRecord rippleRecord, ImpiRippleRecord impiRippleRecord) {
        this.rippleRecord = rippleRecord;
        this.impiRippleRecord = impiRippleRecord;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT:
                // A limitTime of 0 means no recording is being timed, so a stray message ends the
                // loop here.
                if (limitTime <= 0) {
                    return;
                }
                // Elapsed time is counted per message, not read from a clock. For example, timeMax
                // 3000 takes 150 ticks, and any delayed message stretches the real time.
                nowTime += 20;
                if (nowTime >= limitTime) {
                    rippleRecord.stopRecord();
                    if (rippleRecord.progressBar != null) {
                        rippleRecord.progressBar.setProgress(limitTime);
                    }
                    impiRippleRecord.comper(rippleRecord.voicePath);
                    removeMessages(WHAT);
                    // Both are reset so the next recording counts from zero.
                    nowTime = 0;
                    limitTime = 0;
                } else {
                    if (rippleRecord.progressBar != null) {
                        rippleRecord.progressBar.setProgress(nowTime);
                    }
                    sendEmptyMessageDelayed(WHAT, 20);
                }
                break;
        }
    }
}
