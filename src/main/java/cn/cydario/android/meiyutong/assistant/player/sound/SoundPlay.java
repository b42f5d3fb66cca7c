/*
 * A tappable ring widget that replays one audio file. setPathStart creates a MediaPlayer for the
 * URI, fills the ring with the full duration and wires tap-to-toggle play and pause. During
 * playback, SoundHandler counts the ring down. On completion the player is torn down and rebuilt
 * from the same url so the clip can be replayed, and impiSoundPlay hears finish. impiSoundPlay is
 * called without a null check, so bindPlay must run before the first tap.
 */
package cn.cydario.android.meiyutong.assistant.player.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;

public class SoundPlay extends LinearLayout
        implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * These fields are public because SoundHandler reads them on every tick.
     */
    public MediaPlayer mediaPlayer;
    public DonutProgress donutProgress;
    public TextView tvRecordTime;
    public ImageView imageView;
    public SoundHandler soundHandler;
    public ImpiSoundPlay impiSoundPlay;

    private View view;
    private Context context;
    private String url;

    public SoundPlay(Context context) {
        super(context);
        initView(context);
    }

    public SoundPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SoundPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.custom_sound_cricle, this);
        donutProgress = (DonutProgress) view.findViewById(R.id.progress_record);
        imageView = (ImageView) view.findViewById(R.id.img_play_record);
        tvRecordTime = (TextView) view.findViewById(R.id.tv_record_time);
        imageView.setImageResource(R.drawable.voice_replay);
        // The handler binds to the constructing thread's Looper.
        soundHandler = new SoundHandler(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        destory();
        ShowToast.showCenter(AppApplication.mAppContext.getString(R.string.play_error) + what);
        return true;
    }

    public void bindPlay(ImpiSoundPlay impiSoundPlay) {
        // A null listener is replaced by a no-op one, so later start and finish calls always have
        // a target.
        if (impiSoundPlay != null) {
            this.impiSoundPlay = impiSoundPlay;
        } else {
            this.impiSoundPlay = new ImpiSoundPlay() {
                @Override
                public void start() {

                }

                @Override
                public void finish() {

                }
            };
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // destory nulls the player, so it is rebuilt from url to make the clip playable again.
        destory();
        setPathStart(url);
        impiSoundPlay.finish();
    }

    public void setPathStart(String urlstr) {
        this.url = urlstr;
        // create prepares the player synchronously and returns null on failure. In that case the
        // ring and label keep their previous values, and taps do nothing because mediaPlayer is
        // null.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(urlstr));
        if (mediaPlayer == null) {
            return;
        }
        // Max and progress both equal the duration, so the ring starts full, matching
        // SoundHandler's remaining-time countdown.
        donutProgress.setMax(mediaPlayer.getDuration());
        donutProgress.setProgress(mediaPlayer.getDuration());

        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        imageView.setImageResource(R.drawable.voice_replay);
        int time = mediaPlayer.getDuration() / 1000;
        // The same 10-second cap SoundHandler applies, so a 14-second clip shows "10 S".
        tvRecordTime.setText((time > 10 ? 10 : time) + " S");
        // The listener reads the mediaPlayer field at click time, so it follows the player rebuilt
        // after each completion.
        setClickListener();
    }

    private void setClickListener() {
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    return;
                }
                // The tap toggles playback: pause keeps the position and start resumes from it.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    imageView.setImageResource(R.drawable.voice_pause);
                    soundHandler.sendEmptyMessage(SoundHandler.WHAT);
                    impiSoundPlay.start();
                } else {
                    mediaPlayer.pause();
                    imageView.setImageResource(R.drawable.voice_replay);
                    soundHandler.removeMessages(SoundHandler.WHAT);
                    impiSoundPlay.finish();
                }
            }
        });
    }

    public void clearRecord() {
        // Returns early if setPathStart never ran. Here url is treated as a filesystem path, while
        // setPathStart parses it as a Uri.
        if (url == null) {
            return;
        }
        File file = new File(url);
        if (file.exists()) {
            file.delete();
        }
        destory();
    }

    public void destory() {
        if (mediaPlayer == null) {
            return;
        }
        // The listeners are detached first, so no callback reaches this view while the player is
        // torn down.
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
        } catch (IllegalStateException e) {
            mediaPlayer = null;
        }
        mediaPlayer = null;
        // Pending ticks are cleared because they would read the now-null mediaPlayer.
        soundHandler.removeMessages(SoundHandler.WHAT);
    }
}
