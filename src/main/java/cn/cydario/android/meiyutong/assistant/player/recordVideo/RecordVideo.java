/*
 * A custom view that plays a local or HTTP(S) video. It has a sliding controller bar, an optional
 * back button and optional widgets for recording and replaying a voice clip over the video.
 * initData must be called first: it sets click listeners, creates the VideoView and VideoHandler,
 * and sets the video path. onPrepared then starts playback, the 20 ms VideoHandler refresh, the
 * 5-second auto-hide timer and seeking. Recording or replaying a voice clip pauses the video and
 * resumes it afterwards. destoryThis detaches callbacks and stops playback.
 */
package cn.cydario.android.meiyutong.assistant.player.recordVideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.sound.ImpiSoundPlay;
import cn.cydario.android.meiyutong.assistant.player.sound.ImpiSoundRecord;
import cn.cydario.android.meiyutong.assistant.player.sound.SoundPlay;
import cn.cydario.android.meiyutong.assistant.player.sound.SoundRecord;
import cn.cydario.android.meiyutong.assistant.util.Density;

public class RecordVideo extends LinearLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, View.OnClickListener {

    public ImageView imgBack;
    public ImageView imgPlay;
    private ProgressBar loadingProgress;

    private LinearLayout linearController;
    public TextView tvStart;
    public TextView tvEnd;
    public AppCompatSeekBar seekBar;

    public RelativeLayout relat_layout;
    public RelativeLayout relatRest;

    private SoundRecord soundRecord;
    private SoundPlay soundPlay;
    public VideoView videoView;
    private View view;
    private Context context;

    /**
     * Hides the controller bar 5 seconds after it is shown or playback begins; the one-second
     * ticks do nothing.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 5, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            hintContorller();
        }
    };

    /**
     * Created in initData and set to null in destoryThis.
     */
    private VideoHandler videoHandler;
    /**
     * The playback callbacks call this without a null check, so initData must set it before the
     * video is prepared.
     */
    private RecordVideoListener impiListener;

    public RecordVideo(Context context) {
        super(context);
        initView(context);
    }

    public RecordVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Inflating with this view as root attaches the layout's
     * children, so the lookups below find them.
     */
    private void initView(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.custom_record_video, this);
        this.loadingProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.imgBack = (ImageView) view.findViewById(R.id.img_back);
        this.imgPlay = (ImageView) view.findViewById(R.id.img_play);

        this.linearController = (LinearLayout) view.findViewById(R.id.linear_controller);
        this.tvStart = (TextView) view.findViewById(R.id.tv_start);
        this.tvEnd = (TextView) view.findViewById(R.id.tv_end);
        this.seekBar = (AppCompatSeekBar) view.findViewById(R.id.seek_bar);

        this.relat_layout = (RelativeLayout) view.findViewById(R.id.relat_layout);
        this.relatRest = (RelativeLayout) view.findViewById(R.id.relat_rest);
        this.soundRecord = (SoundRecord) view.findViewById(R.id.sound_record);
        this.soundPlay = (SoundPlay) view.findViewById(R.id.sound_play);
    }

    /**
     * 显示控制器
     */
    private void showContorller() {

        // Ignores taps while the bar still has an animation attached, so a 500 ms slide is not
        // interrupted by a second one.
        if (linearController.getAnimation() != null) return;

        // A tap toggles the bar: hidden slides in, shown slides out.
        if (linearController.getVisibility() == View.INVISIBLE) {
            // Slides the bar from an offset of Density.dip2px(100) below its place back to its
            // resting position.
            Animation start = new TranslateAnimation(0, 0, Density.dip2px(100), 0);

            start.setDuration(500);
            start.setInterpolator(new AnticipateOvershootInterpolator());

            linearController.startAnimation(start);
            // Visibility is set at once so the bar is drawn while it slides in.
            linearController.setVisibility(View.VISIBLE);
            // Restarts the 5-second countdown that hides the bar again without further taps.
            timer.start();
        } else if (linearController.getVisibility() == View.VISIBLE) {
            hintContorller();
        }
    }

    /**
     * 隐藏控制器
     */
    private void hintContorller() {

        if (linearController.getAnimation() != null) return;

        if (linearController.getVisibility() == View.VISIBLE) {
            // The countdown is cancelled so it cannot fire a second hide after this one.
            timer.cancel();

            Animation start = new TranslateAnimation(0, 0, 0, Density.dip2px(100));
            start.setDuration(500);
            start.setInterpolator(new AnticipateInterpolator());
            start.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar stays VISIBLE until the slide-out ends, so it is seen moving away.
                    linearController.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            linearController.startAnimation(start);
        }
    }

    /**
     * Defaults used until initData supplies real values.
     */
    private String url = "";
    private boolean isRecord = false;
    private boolean isBack = false;

    /**
     * 开始初始化数据
     */
    public void initData(String url, boolean isRecord, boolean isBack, RecordVideoListener listener) {

        this.url = url;
        this.isBack = isBack;
        this.isRecord = isRecord;
        this.impiListener = listener;

        this.imgPlay.setImageResource(R.drawable.video_play);
        this.imgPlay.setOnClickListener(this);
        this.imgBack.setOnClickListener(this);
        this.relatRest.setOnClickListener(this);
        this.relat_layout.setOnClickListener(this);

        // These calls only hide views, so a later call with true leaves them as they are.
        if (!isBack) this.imgBack.setVisibility(View.GONE);
        if (!isRecord) this.relatRest.setVisibility(View.GONE);
        if (!isRecord) this.soundRecord.setVisibility(View.GONE);
        if (!isRecord) this.soundPlay.setVisibility(View.GONE);

        this.loadingProgress.setVisibility(View.GONE);

        tvStart.setText(AppApplication.mAppContext.getString(R.string.init_time));
        tvEnd.setText(AppApplication.mAppContext.getString(R.string.init_time));

        // A new handler and a new VideoView are made on each call, and the VideoView is added to
        // relat_layout to fill it.
        videoHandler = new VideoHandler(this);
        videoView = new VideoView(AppApplication.mAppContext);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relat_layout.addView(videoView, layoutParams);


        if (url.contains("http://") || url.contains("https://")){
            String proxyUrl = AppApplication.getProxy(context).getProxyUrl(url);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(url);
        }
    }

    /**
     * Order after preparation: bind the voice widgets, notify the host, start playback, start the
     * UI refresh, arm auto-hide, and only then enable seeking. Drags made before this point do not
     * move the video.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        bindInterface();
        impiListener.playStart();
        videoView.start();
        videoHandler.sendEmptyMessage(VideoHandler.WHAT);
        timer.start();

        setSeekBarListener();
    }

    /**
     * 录音数据
     */
    public void bindInterface() {


        // Recording pauses the video. When it finishes, the video resumes and the record widget is
        // swapped for the player widget, which starts on the new clip's path.
        soundRecord.bindRecord(new ImpiSoundRecord() {
            @Override
            public void start() {
                videoView.pause();
            }

            @Override
            public void finish() {
                videoView.start();
                soundPlay.setVisibility(View.VISIBLE);
                soundRecord.setVisibility(View.GONE);

                soundPlay.setPathStart(soundRecord.audioRecord.filePath);
            }
        });

        // Replaying the voice clip pauses the video until the clip ends.
        soundPlay.bindPlay(new ImpiSoundPlay() {
            @Override
            public void start() {
                videoView.pause();
            }

            @Override
            public void finish() {
                videoView.start();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        impiListener.playError();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops the refresh loop, so the seek bar and labels stay at the final position.
        videoHandler.removeMessages(VideoHandler.WHAT);
        impiListener.playCompler();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Shows the spinner while the stream buffers. Returning false leaves the info event
        // unconsumed.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingProgress.setVisibility(View.GONE);
                break;
        }

        return false;
    }

    /**
     * 设置seekbar监听事件
     */
    private void setSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses the refresh during a drag so the handler does not pull the thumb back to
                // the playing position.
                videoHandler.removeMessages(VideoHandler.WHAT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the duration in ms, so progress is a time. For example,
                // with a duration of 120000 and the thumb at the midpoint, the video seeks to
                // 60000. The refresh loop then restarts.
                videoView.seekTo(seekBar.getProgress());
                videoHandler.sendEmptyMessage(VideoHandler.WHAT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.img_back:
                impiListener.backTo();
                break;
            case R.id.img_play:
                startOrPauser();
                break;
            case R.id.relat_layout:
                showContorller();
                break;
            case R.id.relat_rest:
                restoreRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 播放器开始暂停
     */
    private void startOrPauser() {
        // Only toggles playback; the icon changes on VideoHandler's next tick.
        if (videoView.isPlaying())
            videoView.pause();
        else
            videoView.start();
    }

    /**
     * 重录
     */
    private void restoreRecord() {
        // Resumes the video, discards the last clip, and brings the record widget back in place of
        // the player.
        videoView.start();
        soundPlay.clearRecord();
        soundPlay.setVisibility(View.GONE);
        soundRecord.setVisibility(View.VISIBLE);
    }

    /**
     * 释放资源
     */
    public void destoryThis() {
        // Teardown order: destroy the voice widgets, stop the UI loop, then detach every player
        // listener so no callback reaches the host after stopPlayback. Finally the VideoView is
        // removed from the layout.
        soundRecord.destory();
        soundPlay.destory();
        if (videoHandler != null)
            videoHandler.removeMessages(VideoHandler.WHAT);

        videoHandler = null;
        videoView.setOnPreparedListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnInfoListener(null);

        videoView.stopPlayback();
        relat_layout.removeAllViews();
    }
}
