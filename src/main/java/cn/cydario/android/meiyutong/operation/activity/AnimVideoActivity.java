/*
 * Plays an animation video full screen in landscape and acts as the view half of a presenter pair.
 * onCreate builds an AnimVideoPresenter, adds a VideoView in code, attaches itself and hands
 * initPlay the split "animData" extra. The presenter then drives playback and reaches the widgets
 * through the getters defined here. The activity itself owns the control overlay: taps on v_click
 * slide the top and bottom bars in or out, and a ten-second timer slides them out again. onPause
 * saves the playback position in seek and onResume restores it.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.ImgLoading;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.anim.AnimHandler;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.Density;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.AnimVideoContact;
import cn.cydario.android.meiyutong.operation.model.AnimVideoModel;
import cn.cydario.android.meiyutong.operation.presenter.AnimVideoPresenter;

import com.umeng.analytics.MobclickAgent;

/*动画视频界面*/
public class AnimVideoActivity extends BaseActivity implements AnimVideoContact.AnimVideoV {

    RelativeLayout relatParent;

    private VideoView videoView;
    /**
     * Playback position in milliseconds, saved by onPause. onPause only saves a position above 0,
     * so 0 means there is nothing to restore.
     */
    private int                 seek = 0;

    ImageView imgLove;    /*收藏*/

    ImageView imgPlay;    /*播放暂停*/

    ImageView imgAbove;    /*上一集*/

    ImageView imgNext;    /*下一集*/

    TextView tvStartTime;    /*正在播放的时间*/

    TextView tvEndTime;    /*总时间*/

    AppCompatSeekBar seekbarAnim;    /*播放进度*/

    RecyclerView recyclerAnim;     /*目录*/

    CardView cardTopView;  /*顶部布局*/

    ImageView imgBack;  /*返回*/

    View vClick;        /*点击事件*/

    LinearLayout linearBottom;      /*底部布局*/

    ImageView imgLoading;       /*加载动画*/

    private AnimVideoPresenter presenter;     /*P层*/

    /**
     * Runs 10 000 ms with 1 000 ms ticks. The ticks do nothing; only onFinish matters. It is
     * started when the bars are shown, and it ends by calling showControll while both bars are
     * visible, which slides them out. It is cancelled when a hide animation finishes.
     */
    private CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {
        @Override
        public void onTick (long millisUntilFinished) {

        }

        @Override
        public void onFinish () {
            showControll();
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*友盟统计数据*/
        MobclickAgent.onEvent(this,"accessNum_animateDetailPage");

        AndroidOrientation.windowLandscape(AnimVideoActivity.this);   /*控制横竖屏*/
        AndroidNavigationBar.cancel(AnimVideoActivity.this);   /*去除导航栏*/
        AndroidStatusBar.cancel(AnimVideoActivity.this);   /*去除状态栏*/

        setContentView(R.layout.activity_anim_video);
        unbinder = ButterKnife.bind(this);

        presenter = new AnimVideoPresenter(new AnimVideoModel());

        // Runs before attachView and initPlay, so the VideoView already exists when the presenter
        // first asks for it through getVideoView.
        addVideoView();     /*添加VideoView*/


        /*关联当前View*/
        presenter.attachView(this);

        /*初始化数据*/
        presenter.initPlay(getInitData());


    }


    @Override
    public void onResume () {
        /*保持屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Jumps back to the position saved in onPause and then resets seek, so the same position
        // is not restored again on a later resume.
        if (seek != 0) {
            videoView.seekTo(seek);
            seek = 0;
        }
        super.onResume();
    }

    @Override
    public void onPause () {
        /*取消屏幕常亮*/
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*退出的时候暂停视频播放并记录进度*/
        if(videoView.getCurrentPosition()>0 && videoView.isPlaying()) {
            // The presenter's call toggles playback. The isPlaying check above ensures the toggle
            // pauses here and never starts a stopped video. The position is then saved for
            // onResume.
            presenter.startOrStop();
            seek = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onDestroy () {

        // Timer cancelled first so onFinish cannot call showControll during teardown. Presenter
        // message AnimHandler.WHAT is dropped and playback stopped before the view is removed; detachView comes
        // last.
        timer.cancel();
        presenter.handle.removeMessages(AnimHandler.WHAT);
        videoView.stopPlayback();
        removeVideoView();
        presenter.detachView();

        super.onDestroy();
    }

    /*点击事件*/
    public void onClick(View view){
        // Dispatches by view id: like, play, previous and next go to the presenter, back finishes,
        // and v_click toggles the control bars.
        switch (view.getId()){

            case R.id.img_back:
                finish();
                break;

            case R.id.img_love:
                presenter.loveOrCancel();   /*收藏*/
                break;
            case R.id.img_play:
                presenter.startOrStop();   /*播放or暂停*/
                break;
            case R.id.img_above:
                presenter.abovePlay();   /*上一集*/
                break;
            case R.id.img_next:
                presenter.nextPlay();   /*下一集*/
                break;
            case R.id.v_click:
                showControll();     /*显示or隐藏控制器*/
                break;
        }
    }

    /*显示or隐藏控制器*/
    @Override
    public void showControll () {
        // Returns early while either bar still has an animation attached, so a tap cannot start a
        // new slide on top of one already set.
        if (cardTopView.getAnimation() != null) return;
        if (linearBottom.getAnimation() != null) return;

        // The top bar slides 60 dp up and the bottom bar 140 dp down, each over 500 ms;
        // Density.dip2px converts dp to pixels.
        Animation topHiddenAnim = new TranslateAnimation(0, 0, 0, -Density.dip2px(60));
        topHiddenAnim.setDuration(500);


        Animation topShowAnim = new TranslateAnimation(0, 0, -Density.dip2px(60), 0);
        topShowAnim.setDuration(500);


        Animation bottomHiddenAnim = new TranslateAnimation(0, 0, 0, Density.dip2px(140));
        bottomHiddenAnim.setDuration(500);


        Animation bottomShowAnim = new TranslateAnimation(0, 0, Density.dip2px(140), 0);
        bottomShowAnim.setDuration(500);

        /*上面消失监听*/
        topHiddenAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart (Animation animation) {

            }

            @Override
            public void onAnimationEnd (Animation animation) {
                // Visibility is set to GONE only once the slide ends, so the bar stays visible
                // while it moves. The timer is cancelled because there is nothing left to hide.
                cardTopView.setVisibility(View.GONE);
                timer.cancel(); /*取消计时器*/
            }

            @Override
            public void onAnimationRepeat (Animation animation) {

            }
        });

        /*下面消失监听*/
        bottomHiddenAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart (Animation animation) {

            }

            @Override
            public void onAnimationEnd (Animation animation) {
                linearBottom.setVisibility(View.GONE);
                timer.cancel(); /*取消计时器*/
            }

            @Override
            public void onAnimationRepeat (Animation animation) {

            }
        });

        // Acts only when both bars are in the same state. If one is visible and the other is gone,
        // neither branch runs.
        if (cardTopView.getVisibility() == View.VISIBLE && linearBottom.getVisibility() == View.VISIBLE) {
            /*控制器显示中*/

            cardTopView.setAnimation(topHiddenAnim);
            linearBottom.setAnimation(bottomHiddenAnim);


        } else if (cardTopView.getVisibility() == View.GONE && linearBottom.getVisibility() == View.GONE) {
            /*控制器隐藏中*/
            cardTopView.setVisibility(View.VISIBLE);
            // Made visible before the show animation is set, so the bar can be seen sliding in
            // from its hidden offset.
            cardTopView.setAnimation(topShowAnim);

            linearBottom.setVisibility(View.VISIBLE);
            linearBottom.setAnimation(bottomShowAnim);

            // Each show restarts the full ten-second countdown.
            timer.start();  /*开启计时器*/

        }
    }

    /*添加VideoView*/
    @Override
    public void addVideoView () {
        // Created with this activity, so VideoView's own error dialog has a window, and added
        // full-size to relatParent.
        videoView = new VideoView(this);

        // Fills relatParent in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        relatParent.addView(videoView,params);
    }

    /*移除VideoView*/
    @Override
    public void removeVideoView () {
        // The presenter detaches its listeners from the player before the view leaves the layout.
        presenter.removeVideoLisener();
        relatParent.removeView(videoView);
    }

    /*获取初始化数据*/
    @Override
    public String[] getInitData () {
        // The "animData" string extra is split by TextChoose.splitByComma into the array passed to
        // initPlay.
        String animData = (String) ActivityStart.getIntentExtras(this, "animData");

        return TextChoose.splitByComma(animData);
    }

    @Override
    public void showLoading () {
        // ImgLoading runs the loading animation on imgLoading; hintLoading stops it.
        ImgLoading.showLoading(imgLoading);
    }

    @Override
    public void hintLoading () {
        ImgLoading.stopLoading(imgLoading);
    }

    /*获取收藏按钮对象*/
    @Override
    public ImageView setLoveImg (boolean isLove) {
        // When isLove is false the not-liked drawable is shown; otherwise the selected one is
        // shown. The image is returned so the caller can keep working with it.
        if (!isLove)
        imgLove.setImageDrawable(getDrawable(R.drawable.animation_detail_like));
        else imgLove.setImageDrawable(getDrawable(R.drawable.children_song_like_selected));
        return imgLove;
    }

    /*正在播放时间*/
    @Override
    public TextView getTime1 () {
        // These getters give the presenter direct access to the bound widgets, so it can update
        // the time labels, seek bar and play button itself.
        return tvStartTime;
    }

    /*总时间对象*/
    @Override
    public TextView getTime2 () {
        return tvEndTime;
    }

    /*滑动对象*/
    @Override
    public AppCompatSeekBar getSeekBar () {
        return seekbarAnim;
    }

    /*播放器*/
    @Override
    public VideoView getVideoView () {
        return videoView;
    }


    /*暂停播放对象*/
    @Override
    public ImageView getPlayImg () {
        return imgPlay;
    }

    @Override
    public RecyclerView getRecycler () {
        return recyclerAnim;
    }


    @Override
    public void playError (String errorStr) {
        // The play_error string is followed directly by errorStr, with no separator between them.
        ShowToast.showCenter(getString(R.string.play_error)+errorStr);
    }

    @Override
    public void getDataError () {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public void netError () {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public Activity getVContext () {
        // Returns the activity itself, for the presenter to use as its context.
        return this;
    }
}
