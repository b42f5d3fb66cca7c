/*
 * Runs the on-screen recording timer: each SEND_WHAT message shows the elapsed seconds in the
 * TextView, then reposts itself one second later or, at AudioRecoder.MAX_LENGTH, asks the callback
 * to stop.
 */
package cn.cydario.android.meiyutong.assistant.player.audio;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;

public class AudioHandle extends Handler {

    public static int SEND_WHAT = 7;
    private TextView textView;
    private int time = 0;

    private ImpAudioRecoder recoderImp;

    public AudioHandle(TextView sendBtn, ImpAudioRecoder recoderImp) {
        this.recoderImp = recoderImp;
        this.textView = sendBtn;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == SEND_WHAT) {
            textView.setText(AppApplication.mAppContext.getString(R.string.recoding) + " " + time + "''");
            // The first tick is sent at start and shows 0, so with MAX_LENGTH 10 the eleventh
            // tick, about ten seconds in, shows 10'' and triggers the stop.
            if (time >= AudioRecoder.MAX_LENGTH) {
                recoderImp.stopByDuration();
                time = 0;
            } else {
                sendEmptyMessageDelayed(SEND_WHAT, 1000);
                time++;
            }
        }
    }
}
