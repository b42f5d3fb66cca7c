/*
 * Inline video player widget. initCustomVideo builds a fresh VideoView inside rela_view, resets
 * the cover image, buttons and time labels, and attaches every listener, so it must run before
 * startPlay or any tap. startPlay starts, resumes or seeks playback and launches MyVideoHandle,
 * which polls progress into the seek bar and hides the spinner once playing. Taps on the video
 * toggle an animated control panel, an optional title bar and a pause button, and a 5 s timer
 * hides them again. MediaService is told about play, completion, error and detaching. destory
 * tears the player down and rebuilds it through initCustomVideo.
 */
package cn.cydario.android.meiyutong.assistant.player.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.ImgLoading;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.EVideoData;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.activity.TabTwoVideoActivity;
import cn.cydario.android.meiyutong.operation.service.MediaService;

public class NormalVideo extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ImageView imgStart, imgStop, imgFullScreen, img_loading, imgFrist, imgBack;
    public TextView tvPosition, tvDuration, tvTitle;
    private Context context;
    public VideoView video;
    public SeekBar seekBar;
    private LinearLayout linear_home, linear_title;
    private RelativeLayout rela_view;
    private View view;
    private String url, img, title;
    /**
     * Set by initCustomVideo. When true, the title bar can slide in and the back button replaces
     * the full-screen button.
     */
    private boolean isShowBack = false;
    /**
     * Read only by initCustomVideo. When true, the new VideoView also gets align-to-parent rules
     * on all four edges.
     */
    public boolean isFull = false;
    private ImpIBackAndFull iBackAndFull;



    public NormalVideo(Context context) {
        super(context);
        initView(context);

    }

    public NormalVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public NormalVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }

    public void initView(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.custom_nomal_video, this);
        imgStart = (ImageView) view.findViewById(R.id.img_start);
        imgStop = (ImageView) view.findViewById(R.id.img_stop);
        imgFullScreen = (ImageView) view.findViewById(R.id.img_to_big);
        tvPosition = (TextView) view.findViewById(R.id.tv_end_time);
        tvDuration = (TextView) view.findViewById(R.id.tv_start_time);
        seekBar = (SeekBar) view.findViewById(R.id.sb_time);
        img_loading = (ImageView) view.findViewById(R.id.img_loading);
        linear_home = (LinearLayout) view.findViewById(R.id.linear_home);
        imgFrist = (ImageView) view.findViewById(R.id.img_video_frist);
        rela_view = (RelativeLayout) view.findViewById(R.id.rela_view);
        linear_title = (LinearLayout) view.findViewById(R.id.linear_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        imgBack = (ImageView) view.findViewById(R.id.img_return);
        // The polling handler is created once here and is reused across every initCustomVideo
        // call.
        handle = new MyVideoHandle(this);
    }

    public void setiBackAndFull(ImpIBackAndFull iBackAndFull) {
            this.iBackAndFull = iBackAndFull;

    }

    public void showStrat() {
        imgStop.setVisibility(GONE);
        ImgLoading.stopLoading(img_loading);
        hintLinear();
        imgStart.setVisibility(VISIBLE);
    }

    private void showLoading() {
        imgStop.setVisibility(GONE);
        imgStart.setVisibility(GONE);
        hintLinear();
        ImgLoading.showLoading(img_loading);
    }

    /**
     * Called by MyVideoHandle once playback runs and on buffering end. Unlike showStrat, it shows
     * no button and leaves the panels as they are.
     */
    public void stopLoading() {
        imgStop.setVisibility(GONE);
        imgStart.setVisibility(GONE);
        ImgLoading.stopLoading(img_loading);

    }

    private MyVideoHandle handle;

    /**
     * Toggles the controls on a tap. It shows them only when the video is playing and every
     * control is hidden with no animation attached. It slides the panel up from 30 dp below,
     * slides the title down from 30 dp above when isShowBack is set, fades in the pause button and
     * starts the 5 s auto-hide. In every other case it hides them.
     */
    private void showLinear() {
        if (video.isPlaying()) {  //正在播放
            if (img_loading.getVisibility() == GONE  //不是加载
                    && linear_home.getVisibility() == GONE //控制面板未显示
                    && imgStart.getVisibility() == GONE //不是显示开始
                    && linear_title.getVisibility() == GONE
                    && linear_home.getAnimation() == null
                    && linear_title.getAnimation() == null
                    && imgStop.getVisibility() == GONE) {  //都是隐藏   则显示控制面板

                Animation panelIn = new TranslateAnimation(0, 0, Density.dip2px(30), 0);
                panelIn.setDuration(500);
                linear_home.setVisibility(VISIBLE);
                linear_home.startAnimation(panelIn);
                if (isShowBack) {
                    Animation titleIn = new TranslateAnimation(0, 0, -Density.dip2px(30), 0);
                    titleIn.setDuration(500);
                    linear_title.setVisibility(VISIBLE);
                    linear_title.startAnimation(titleIn);
                }


                Animation stopButtonIn = new AlphaAnimation(0, 1);
                stopButtonIn.setDuration(500);
                imgStop.setVisibility(VISIBLE);
                imgStop.startAnimation(stopButtonIn);
                timer.start();
            } else {
                hintLinear();
            }
        } else {
            hintLinear();
        }
    }


    /**
     * Auto-hide: 5000 ms after showLinear starts it, hintLinear runs. onTick is empty.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            hintLinear();
        }
    };

    private void hintLinear() {
        timer.cancel();
        if (linear_home.getVisibility() == VISIBLE) {  //如果控制面板显示，则隐藏
            // A panel that still has an animation attached is mid-slide, so no second animation is
            // stacked on it.
            if (linear_home.getAnimation() == null) {  //动画移除才执行此操作
                Animation animation = new TranslateAnimation(0, 0, 0, Density.dip2px(30));
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the animation before GONE lets the getAnimation() == null
                        // checks in showLinear pass on the next tap. The slide has no fillAfter,
                        // so setting GONE here is what keeps the panel out of view afterwards.
                        linear_home.clearAnimation();
                        linear_home.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                linear_home.startAnimation(animation);
            }
        }

        if (imgStop.getVisibility() == VISIBLE) {  //如果播放暂停显示，则隐藏
            if (imgStop.getAnimation() == null) {  //动画移除才执行此操作
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imgStop.clearAnimation();
                        imgStop.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imgStop.startAnimation(animation);
            }
        }
        if (linear_title.getVisibility() == VISIBLE) {
            if (linear_title.getAnimation() == null) {
                // The title slides up by 30 dp, the mirror of the panel sliding down.
                Animation animation = new TranslateAnimation(0, 0, 0, -Density.dip2px(30));
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linear_title.clearAnimation();
                        linear_title.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                linear_title.startAnimation(animation);
            }
        }
    }

    public void initCustomVideo(String url, String img, String title, boolean isShowBack) {
        // Each call makes a new VideoView on the application context. destory removes the previous
        // one from rela_view before calling here again.
        video = new VideoView(AppApplication.mAppContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isFull) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        rela_view.addView(video, layoutParams);
        this.url = url;
        this.img = img;
        this.title = title;
        this.isShowBack = isShowBack;
        timer.cancel();
        // url must be non-null. Addresses with an http or https scheme are played through the URL
        // the app proxy returns; any other string is parsed as a URI directly.
        if (url.contains("http://") || url.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(context).getProxyUrl(url);
            video.setVideoURI(Uri.parse(proxyUrl));
        } else {
            video.setVideoURI(Uri.parse(url));
        }
        tvTitle.setText(TextChoose.subString(title, 15, true));
        // img must be non-null. An empty string shows the local black drawable as the cover
        // instead of loading one.
        if (img.equals("")) {
            ShowImage.showlocatImage(R.drawable.black, imgFrist, 10);
        } else {
            ShowImage.showImage(img, imgFrist, 10);
        }
        ImgLoading.stopLoading(img_loading);
        linear_home.setVisibility(GONE);
        linear_title.setVisibility(GONE);
        imgStop.setVisibility(GONE);
        // The VideoView stays hidden behind the cover image and start button until startPlay makes
        // it visible.
        video.setVisibility(GONE);
        imgFrist.setVisibility(VISIBLE);
        imgStart.setVisibility(VISIBLE);
        if (isShowBack) {
            imgBack.setVisibility(VISIBLE);
            imgFullScreen.setVisibility(GONE);
        } else {
            imgBack.setVisibility(GONE);
            imgFullScreen.setVisibility(VISIBLE);
        }
        tvDuration.setText(getContext().getString(R.string.init_time));
        tvPosition.setText(getContext().getString(R.string.init_time));
        seekBar.setProgress(0);
        // Listeners are attached on every call; destory clears them all before calling this again.
        setListener();
        seekBar.setOnSeekBarChangeListener(this);
        imgStart.setOnClickListener(this);
        rela_view.setOnClickListener(this);
        imgStop.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void setListener() {
        video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // The spinner follows buffering. Returning false reports the info as not handled.
                switch (i) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        stopLoading();
                        break;
                }
                return false;
            }
        });


        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, NormalVideo.this);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                ShowToast.showBottom(video.getContext().getString(R.string.net_error));
                MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, NormalVideo.this);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not also called.
                return true;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_view:
                showLinear();
                break;
            case R.id.img_start:
                startPlay(0);
                break;
            case R.id.img_stop:
                // The start button returns, so the next img_start tap reaches startPlay(0), whose
                // resume branch applies because the position is above 0.
                showStrat();
                video.pause();
                break;
            case R.id.img_to_big:
                // The progress is a position in ms because MyVideoHandle sets the bar's max to the
                // duration.
                ActivityStart.startTo(view.getContext(), TabTwoVideoActivity.class, "videoData", new EVideoData(url, img, title, seekBar.getProgress()));
                break;
            case R.id.img_return:
                if (iBackAndFull != null) {
                    iBackAndFull.back();
                }
                break;
        }
    }

    /**
     * positionMs is a start position in milliseconds. At position 0, starting shows the spinner and
     * starts the polling handler, which hides the spinner once playback runs. A positive positionMs
     * seeks while playing, and 0 resumes a paused video. Other combinations, such as positionMs 0 while
     * playing, do nothing.
     */
    public void startPlay(int positionMs) {
        // Done first because initCustomVideo leaves the VideoView GONE.
        video.setVisibility(VISIBLE);
        if (positionMs > 0 && video.isPlaying() && video.getCurrentPosition() > 0) {  //播放中跳转进度
            video.seekTo(positionMs);
        } else if (positionMs == 0 && !video.isPlaying() && video.getCurrentPosition() > 0) {  //暂停时点击播放
            imgStart.setVisibility(GONE);
            video.start();
            showLinear();
        } else if (positionMs == 0 && !video.isPlaying() && video.getCurrentPosition() == 0) {//刚进界面
            showLoading();
            // Starts the 50 ms polling loop, which hides the spinner and cover once the video is
            // playing.
            handle.sendEmptyMessage(MyVideoHandle.HANDLE_WHAT);
            MediaService.sendPlayByTag(MediaService.TAG_VIDEO, NormalVideo.this);
            video.start();
        } else if (positionMs > 0 && !video.isPlaying() && video.getCurrentPosition() == 0) {
            showLoading();
            handle.sendEmptyMessage(MyVideoHandle.HANDLE_WHAT);
            MediaService.sendPlayByTag(MediaService.TAG_VIDEO, NormalVideo.this);
            video.start();
            video.seekTo(positionMs);
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Polling stops while the thumb is dragged, so it does not overwrite the dragged position
        // every 50 ms.
        handle.removeMessages(MyVideoHandle.HANDLE_WHAT);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in ms, since the max equals the duration, so it seeks directly. Polling then
        // restarts, even if it was not running before.
        video.seekTo(seekBar.getProgress());
        handle.sendEmptyMessage(MyVideoHandle.HANDLE_WHAT);
    }

    @Override
    public void onDetachedFromWindow() {
        // view is this layout itself, because inflate with an attaching root returns that root.
        if (view.getVisibility() == VISIBLE) {
            MediaService.sendStopByTag(MediaService.TAG_VIDEO_ONE, NormalVideo.this);
        }
        super.onDetachedFromWindow();
    }

    public void destory() {
        // Does nothing unless a player was set up with a non-empty url and the layout is visible.
        if (video != null && url != null) {
            if (view.getVisibility() == VISIBLE && !url.equals("")) {
                video.setOnInfoListener(null);
                video.setOnCompletionListener(null);
                video.setOnErrorListener(null);
                seekBar.setOnSeekBarChangeListener(null);
                imgStart.setOnClickListener(null);
                rela_view.setOnClickListener(null);
                imgStop.setOnClickListener(null);
                imgFullScreen.setOnClickListener(null);
                imgBack.setOnClickListener(null);
                // The polling loop is removed before stopPlayback, so no later pass touches the
                // stopped player.
                handle.removeMessages(MyVideoHandle.HANDLE_WHAT);
                video.stopPlayback();
                // Removes every child of rela_view, including the VideoView, before
                // initCustomVideo adds a fresh one. That call also cancels the auto-hide timer and
                // resets the controls, leaving the widget ready to start again from 0.
                rela_view.removeAllViews();
                initCustomVideo(url, img, title, isShowBack);
            }
        }

    }
}
