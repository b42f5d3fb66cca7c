/*
 * Press-and-hold record button. Holding relatRecord for 350 ms enlarges it, starts AudioRecord,
 * starts RecordHandler's repeated WHAT messages and calls the bound ImpiSoundRecord's start. A
 * release or cancel before then only cancels the timer. A release after it shrinks the button,
 * stops recording, drops pending messages and resets the time text and donut progress, and the end
 * of the shrink calls finish. The touch handler knows a recording is running by whether
 * animationBig is attached to relatRecord. bindRecord must be called before a hold completes,
 * because both callbacks use impiSoundRecord directly.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;

import com.github.lzyzsd.circleprogress.DonutProgress;

public class SoundRecord extends LinearLayout implements View.OnTouchListener {
    public AudioRecord audioRecord;
    public RelativeLayout relatRecord;
    public View view;
    public DonutProgress donutProgress;
    public TextView tvRecordTime;
    public ImageView imageView;
    private Context context;
    public RecordHandler recordHandler;
    public ScaleAnimation animationBig;
    public ScaleAnimation animationSmall;
    public ImpiSoundRecord impiSoundRecord;

    /**
     * Hold delay: after ACTION_DOWN it runs once for 350 ms and does all its work in onFinish,
     * since onTick is empty. A press released sooner cancels it, and nothing is recorded.
     */
    public CountDownTimer timer = new CountDownTimer(350, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // animationBig has fillAfter, so relatRecord stays at 1.5x and keeps animationBig
            // attached until the release handler starts animationSmall; onTouch relies on that.
            relatRecord.startAnimation(animationBig);
            audioRecord.startRecord();
            recordHandler.settTime(0);
            // Message RecordHandler.WHAT must match the id removed on release and in destory, or updates keep
            // arriving after recording stops.
            recordHandler.sendEmptyMessage(RecordHandler.WHAT);
            impiSoundRecord.start();

        }
    };

    public SoundRecord(Context context) {
        super(context);
        initView(context);

    }

    public SoundRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public SoundRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        // inflate with this as an attaching root adds the layout to this view and returns this
        // view, so the lookups below search the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.custom_sound_cricle, this);
        donutProgress = (DonutProgress) view.findViewById(R.id.progress_record);
        tvRecordTime = (TextView) view.findViewById(R.id.tv_record_time);
        relatRecord = (RelativeLayout) view.findViewById(R.id.relat_record);
        imageView = (ImageView) view.findViewById(R.id.img_play_record);
        imageView.setImageResource(R.drawable.voice_mic);
        tvRecordTime.setText("");
        donutProgress.setProgress(0f);

        // Both scale around the view's own centre (pivot 0.5 of width and height). animationBig
        // grows from 1 to 1.5 over 500 ms and holds the larger size; animationSmall brings it from
        // 1.5 back to 1.
        animationBig = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSmall = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationBig.setDuration(500);
        animationBig.setFillAfter(true);
        animationSmall.setDuration(500);
        audioRecord = new AudioRecord();
        recordHandler = new RecordHandler(this);


        relatRecord.setOnTouchListener(this);

    }

    /**
     * A null argument is replaced by a do-nothing implementation, so timer.onFinish and the shrink
     * listener can call impiSoundRecord without checks. The listener set here calls finish() when
     * animationSmall ends, about 500 ms after a release that stopped a recording.
     */
    public void bindRecord(ImpiSoundRecord iSoundRecord) {
        if (iSoundRecord != null) {
            impiSoundRecord = iSoundRecord;
        } else {
            impiSoundRecord = new ImpiSoundRecord() {
                @Override
                public void start() {

                }

                @Override
                public void finish() {

                }
            };

        }
        animationSmall.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                impiSoundRecord.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                timer.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                timer.cancel();
                // Only true once the timer has finished, so a tap shorter than 350 ms leaves the
                // recorder alone. Starting animationSmall replaces the attached animation, so a
                // later UP or CANCEL does not stop the recorder again.
                if (relatRecord.getAnimation() == animationBig) {
                    relatRecord.startAnimation(animationSmall);
                    audioRecord.stopRecord();
                    recordHandler.removeMessages(RecordHandler.WHAT);
                    recordHandler.settTime(0);
                    tvRecordTime.setText("");
                    donutProgress.setProgress(0f);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which keeps the following UP and CANCEL events
        // coming to this listener.
        return true;
    }

    /**
     * Stops only an active recording, then deletes the recording and drops any pending RecordHandler.WHAT
     * messages.
     */
    public void destory() {
        timer.cancel();
        if (audioRecord.isRecoder) {
            audioRecord.stopRecord();
        }
        // delectRecord runs even when no recording was active.
        audioRecord.delectRecord();
        recordHandler.removeMessages(RecordHandler.WHAT);
    }
}
