/*
 * A layout widget that records a voice clip and then plays it back. startDo shows the view, starts
 * two pulsing rings and starts a RippleRecord, which answers through error or comper. comper swaps
 * the icon and plays the file with a MediaPlayer, while MediaHandler redraws the same
 * DonutProgress the recording used. The view hides itself when recording fails or when playback
 * ends or fails, and destoryRes releases whatever player or recorder is still active.
 */
package cn.cydario.android.meiyutong.assistant.player.ripple;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.IOException;

public class ScaleRipple extends RelativeLayout
        implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, ImpiRippleRecord {

    private View vBg1, vBg2, view;
    private RippleRecord rippleRecord;
    private DonutProgress progress;
    private MediaPlayer mediaPlayer;
    private MediaHandler mediaHandler;
    private ImageView imageView;
    private ImpiScaleRipple impiScaleRipple;

    /**
     * The interval is longer than the 600 ms total and onTick is empty, so only the single
     * onFinish matters.
     */
    private CountDownTimer timer = new CountDownTimer(600, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Starting the second ring 600 ms after the first staggers the two 1500 ms pulses.
            vBg2.startAnimation(getAnimationSet());
        }
    };

    public ScaleRipple(Context context) {
        super(context);
        initView(context);
    }

    public ScaleRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScaleRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to the widget, so the lookups below find
        // the children.
        view = LayoutInflater.from(context).inflate(R.layout.custom_scale_ripple, this);
        imageView = view.findViewById(R.id.img);
        vBg1 = view.findViewById(R.id.v_bg1);
        vBg2 = view.findViewById(R.id.v_bg2);
        progress = (DonutProgress) view.findViewById(R.id.progress_record);
    }

    public void setImpiScaleRipple(ImpiScaleRipple impiScaleRipple) {
        this.impiScaleRipple = impiScaleRipple;
    }

    /**
     * Each call builds a new set that grows a view to 1.7 times its size about its center while
     * fading it from opaque to clear over 1500 ms. INFINITE repeat is set on each child animation
     * rather than on the set.
     */
    private AnimationSet getAnimationSet() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.7f, 1f, 1.7f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        return animationSet;
    }

    /**
     * time is the record limit in ms. voiceDir is the directory and voicePath the audio file, matching
     * RippleRecord's (voiceDir, voicePath) parameters.
     */
    public void startDo(int time, String voiceDir, String voicePath) {
        // Visibility is restored here because error, onCompletion and onError set the view GONE.
        setVisibility(VISIBLE);
        timer.start();
        vBg1.startAnimation(getAnimationSet());
        imageView.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.natural_microphone));
        // A new RippleRecord is made per call, with this widget as its callback target and the
        // shared ring as its progress bar.
        rippleRecord = new RippleRecord(this, voiceDir, voicePath, progress);
        rippleRecord.startRecord(time);
        // rippleStart is sent after startRecord returns, whether or not the recording actually
        // started.
        if (impiScaleRipple != null) {
            impiScaleRipple.rippleStart();
        }
    }

    @Override
    public void error(String path) {
        // Only hides the view. impiScaleRipple is not notified on a recording failure.
        setVisibility(GONE);
    }

    @Override
    public void comper(String path) {
        // RippleHandler calls this when the time limit is reached; the icon switches from
        // microphone to playback.
        imageView.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.natural_horn));
        try {
            mediaPlayer = new MediaPlayer();
            // The handler gets the same ring, so it now shows the playback position instead of the
            // recording time.
            mediaHandler = new MediaHandler(mediaPlayer, progress);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once, and playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            setVisibility(GONE);
            mediaHandler = null;
            mediaPlayer.release();
            mediaPlayer = null;
            if (impiScaleRipple != null) {
                impiScaleRipple.rippleComper();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The ring is rescaled to the clip duration, replacing the recording limit set by
        // RippleRecord.
        progress.setMax(mp.getDuration());
        mp.start();
        // Starts MediaHandler's 20 ms polling loop.
        mediaHandler.sendEmptyMessage(MediaHandler.WHAT);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setVisibility(GONE);
        // The loop is stopped before the player is released, so no tick reads the position of a
        // released player.
        mediaHandler.removeMessages(MediaHandler.WHAT);
        mediaHandler = null;
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.voice_error));
        if (impiScaleRipple != null) {
            impiScaleRipple.rippleComper();
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same teardown as onError, without the toast.
        setVisibility(GONE);
        mediaHandler.removeMessages(MediaHandler.WHAT);
        mediaHandler = null;
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        if (impiScaleRipple != null) {
            impiScaleRipple.rippleComper();
        }
    }

    /**
     * Each step checks for null or for state first, so this can be called whether or not playback
     * or recording ever ran. It neither hides the view nor notifies the listener.
     */
    public void destoryRes() {
        if (mediaHandler != null) {
            mediaHandler.removeMessages(MediaHandler.WHAT);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (rippleRecord == null) {
            return;
        } else if (rippleRecord.isRecoder) {
            rippleRecord.stopRecord();
        }
    }
}
