/*
 * A playable voice-clip bar. initView(String,int) resets the icons and width, creates a
 * MediaPlayer and prepares either a local URI or a proxied http(s) URL asynchronously while a
 * loading image shows. Once the player is prepared, the bar becomes clickable, shows the clip
 * length and sizes itself by duration. A tap starts playback, the wave animation and a
 * VoiceHandler tick loop that resizes the background through setDru; a tap during playback asks
 * MediaService to stop. Errors and completion also send stop requests by tag, detaching releases
 * the player, and reattaching prepares it again from the stored URL.
 */
package cn.cydario.android.meiyutong.assistant.player.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.ImgLoading;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import java.io.IOException;

public class VoicePlay extends LinearLayout implements View.OnClickListener{

    public ImageView imgWifi,imgPlay, imgLoading;
    public View bgView, view;
    public TextView time;
    public MediaPlayer mediaPlayer;
    public String voiceUrl;
    private VoiceHandler myHandler;
    private AnimationDrawable animationDrawableOne;

    public VoicePlay(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoicePlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    private void initView(Context context){
        //加载该布局
        view= LayoutInflater.from(context).inflate(R.layout.custom_voice_play,this);
        imgWifi= (ImageView) view.findViewById(R.id.img_wifi_play);
        imgPlay= (ImageView) view.findViewById(R.id.img_play);
        time=(TextView)view.findViewById(R.id.tv_time);
        bgView=view.findViewById(R.id.bg_view);

        imgLoading=(ImageView) view.findViewById(R.id.img_loading);

        // The handler keeps a reference back to this view and calls setDru on every tick, so it is
        // created here, before any playback can start.
        myHandler=new VoiceHandler(this);
    }

    /*
     *做一些动态的宽度设置。
     */
    private void setParam(int alldur){
        // Width grows 10 dp per second after the first, on a 90 dp base. A 5000 ms clip gives dur
        // 5 and 90 + 4×10 = 130 dp, and integer division makes 5999 ms count as 5 too. A clip
        // under one second gives dur 0, which subtracts 10 dp for 80 dp.
        int dur=alldur/1000;
        int baseWidth=Density.dp2int(90);
        int height=Density.dp2int(25);
        int extraWidth=(dur-1)*Density.dp2int(10);
        // Needs a ViewGroup parent that has been laid out. When the computed width is wider than
        // the parent, the bar fills the parent instead.
        int width=((ViewGroup)getParent()).getWidth();
        if (baseWidth+extraWidth>width) {
            LayoutParams view_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            view.setLayoutParams(view_lp);
        }else {
            LayoutParams view_lp = new LinearLayout.LayoutParams(baseWidth+extraWidth,height);
            view.setLayoutParams(view_lp);
        }
    }


    public void setDru(int moment,int alldur){
        // A zero duration would divide by zero below, so that tick is skipped.
        if (alldur==0)return;
        // The fraction is kept in thousandths so the math stays in ints. At 2500 of 10000 ms, num
        // is 250, and on a 400 px view curWidth is 250×400/1000 = 100 px.
        int num=1000*moment/alldur;
        int viewWidth=view.getWidth();
        int curWidth=num*viewWidth/1000;
        // The background never goes below 24 dp wide, so it stays visible at the very start of
        // playback.
        int minWidth=Density.dp2int(24);
        if (curWidth>=minWidth){
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(curWidth,Density.dp2int(25));
            bgView.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(minWidth, Density.dp2int(25));
            bgView.setLayoutParams(params);
        }

    }
    /**
     * 初始化
     */
    public void initView(String url, int width) {
        this.voiceUrl = url;
        // The loading image stays up until onPrepared stops it, and onClick starts playback only
        // while it is GONE.
        ImgLoading.showLoading(imgLoading);
        //恢复原样。
        imgWifi.setImageDrawable(getResources().getDrawable(R.drawable.system_voice03_selected));
        imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.daysentence_comment_paruse));
        bgView.setBackground(getResources().getDrawable(R.drawable.radius_bg_apptran));
        imgWifi.setImageResource(R.drawable.wifi_animation_list);
        // getDrawable returns the animation list set on the line above, hence the cast; startPlay
        // later starts this same instance.
        animationDrawableOne = (AnimationDrawable)imgWifi.getDrawable();

        // A width of 0 falls back to the 90 dp base for both the bar and its background. Otherwise
        // the given width is reused, as onAttachedToWindow and destory do with the current view
        // width.
        if (width==0) {
            LayoutParams view_lp = new LinearLayout.LayoutParams(Density.dp2int(90), Density.dp2int(25));
            view.setLayoutParams(view_lp);
            RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(Density.dp2int(90),Density.dp2int(25));
            bgView.setLayoutParams(rl);
        }else {
            LayoutParams view_lp = new LinearLayout.LayoutParams(width, Density.dp2int(25));
            view.setLayoutParams(view_lp);
            RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(width,Density.dp2int(25));
            bgView.setLayoutParams(rl);
        }

        // A new player is made on every call. The in-class callers either only call when the field
        // is null or release the old player first.
        mediaPlayer = new MediaPlayer();
        setMediaListener();
        try {
            if(!url.contains("http://") && !url.contains("https://")){//本地文件
                mediaPlayer.setDataSource(AppApplication.mAppContext, Uri.parse(url));
                mediaPlayer.prepareAsync();
            }else {//网络文件
                String proxyUrl= AppApplication.getProxy(getContext()).getProxyUrl(url);
                mediaPlayer.setDataSource(AppApplication.mAppContext,Uri.parse(proxyUrl));
                mediaPlayer.prepareAsync();
            }

        } catch (IOException e) {
            // After an IOException, neither prepare callback runs, so the loading image is stopped
            // here, an error is shown and taps do nothing.
            e.printStackTrace();
            ImgLoading.stopLoading(imgLoading);
            ShowToast.showCenter(getResources().getString(R.string.voice_error));
        } } private void setMediaListener() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Clicks are handled only from here on, so taps while the clip is still loading do
                // nothing.
                view.setOnClickListener(VoicePlay.this);
                // The length is shown as whole seconds followed by two apostrophes, e.g. 7400 ms
                // shows 7''. setParam must run before the background is set to fill the newly
                // sized bar.
                time.setText(mediaPlayer.getDuration()/1000 + "''");
                setParam(mediaPlayer.getDuration());
                //准备完成时背景宽度使用match_parent，高度固定。
                bgView.setLayoutParams( new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Density.dp2int(25)));
                ImgLoading.stopLoading(imgLoading);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ShowToast.showCenter(getResources().getString(R.string.voice_error));
                MediaService.sendStopByTag(MediaService.TAG_VOICE_ONE,VoicePlay.this);
                // Returning false makes MediaPlayer also call the completion listener, which sends
                // a second stop request.
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaService.sendStopByTag(MediaService.TAG_VOICE_ONE,VoicePlay.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both start and stop go through MediaService by tag; only the start path then plays the
        // local player directly.
        if (mediaPlayer.isPlaying()) {
            MediaService.sendStopByTag(MediaService.TAG_VOICE_ONE,this);
        }else if(!mediaPlayer.isPlaying() && imgLoading.getVisibility() == View.GONE) {
            // Reached only when not playing and the loading image is GONE, that is, after
            // preparation has finished.
            MediaService.sendPlayByTag(MediaService.TAG_VOICE,this);
            startPlay();
        }
    }

    private void startPlay() {
        // The animation, the tick loop and the player start together. The first tick is sent at
        // once, and VoiceHandler then reposts it every 30 ms.
        animationDrawableOne.start();
        myHandler.sendEmptyMessage(VoiceHandler.HANDLE_WHAT); // 开始Timer
        mediaPlayer.start();
        imgPlay.setImageDrawable(getResources().getDrawable(R.drawable.daysentence_comment_play));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the progress ticks so the handler no longer touches this view after it leaves the
        // window, and releases the player.
        if (myHandler != null) myHandler.removeMessages(VoiceHandler.HANDLE_WHAT);
        if (mediaPlayer != null) {
            view.setOnClickListener(null);
            // The field is set to null after release, and onAttachedToWindow uses that null as its
            // signal to prepare again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-prepares the player released on detach.
        if (mediaPlayer == null && voiceUrl != null) initView(voiceUrl, view.getWidth());
    }

    public void destory(){
        // With no player, for example after a detach, there is nothing to reset.
        if (mediaPlayer==null)return;
        // Only a visible bar with a non-empty URL is reset, and voiceUrl must not be null for
        // equals to be called.
        if(view.getVisibility()==VISIBLE && !voiceUrl.equals("")){
            //先把handler的数据移除。
            myHandler.removeMessages(VoiceHandler.HANDLE_WHAT);
            // The listeners are cleared before stop and release, so callbacks from the old player
            // cannot reach this view.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            view.setOnClickListener(null);
            if (mediaPlayer.isPlaying()) mediaPlayer.stop(); mediaPlayer.reset(); mediaPlayer.release();
            // Builds and prepares a new player at the current width, returning the bar to its
            // loading, idle state.
            initView(voiceUrl,view.getWidth());
        }
    }
}
