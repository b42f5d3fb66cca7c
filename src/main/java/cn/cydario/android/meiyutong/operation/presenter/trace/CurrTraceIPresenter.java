/*
 * Runs one tracing lesson screen. It fetches the unit's trace resource and plays its intro video
 * full-screen, then loops background music while the user traces. Once tracing ends it plays a
 * bundled end video, reports completion to the server and closes the activity after a cloud
 * animation. Network replies, video callbacks and a delayed touch timer each drive a step, so each
 * entry point first checks that the view is still attached. The VideoView and MediaPlayer fields
 * are shared by all steps, and destoryRes and attachView use the resumeMusic and cutVideo flags to
 * pick the flow up again after a pause.
 */
package cn.cydario.android.meiyutong.operation.presenter.trace;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.TraceInInfo;
import cn.cydario.android.meiyutong.assistant.trace.i.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceIContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceIModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceIPresenter extends BasePresenter<CurrTraceIContact.CurrTraceV> implements CurrTraceIContact.CurrTraceP
{
    private CurrTraceIModel model;
    // media
    private MediaPlayer bgPlayer;
    /**
     * Holds whichever of the intro or end video is on screen. It is null between them and after
     * destoryRes, which reads it to set cutVideo.
     */
    private VideoView  videoView;

    // data
    private String startPath;
    private BezierView_4 bezierView_b4;
    /**
     * Set once the end video has begun, so later finger lifts cannot start it again, and
     * attachView can tell which video a pause cut off.
     */
    private boolean endVideoStarted;
    /**
     * True when destoryRes stopped music that was playing; read and cleared by the next
     * attachView.
     */
    private boolean resumeMusic;
    /**
     * True when destoryRes took a video off the screen; attachView combines it with
     * endVideoStarted.
     */
    private boolean cutVideo;

    private List<PointTimes> pointTimes;

    public CurrTraceIPresenter(CurrTraceIModel model)
    {
        this.model = model;
    }

    /**
     * 设置背景音乐
     */
    @Override
    public void setBgMusic(boolean open)
    {
        if (!isViewAttached()) return;
        if (open)
        {
            // Opening twice does nothing, so there is never more than one looping player.
            if (null != bgPlayer) return;
            // Created from the application context; it loops at 0.2 volume on both channels.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else
        {
            if (null == bgPlayer) return;
            if (bgPlayer.isPlaying())
                bgPlayer.stop();
            // Reset and release free the player, and the field is nulled so the next open creates
            // a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * 获取描红资源，并监听描红结束
     */
    @Override
    public void getTraceDate()
    {
        if (!isViewAttached()) return;
        // The result arrives later on a callback. Only a "200" code yields a video URL to play;
        // any other code goes to getDataError, and a transport failure goes to netError.
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                Gson gson = new Gson();
                TraceInInfo traceInInfo = gson.fromJson(response, TraceInInfo.class);
                if (traceInInfo.getCode().equals("200"))
                {
                    // 有数据
                    startPath = traceInInfo.getResult().getVideoUrl();
                    // playStartVideo reads startPath, so startPath must be assigned first.
                    playStartVideo();
                } else{
                    getMvpView().getDataError();
                }
            }
        });
        // The touch listener is installed at once, before the request answers and whatever its
        // result.
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only finger lifts count, and each one starts its own timer, so several can be
                // pending at once.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {//用户举手
                    // Waits 1100 ms after the lift before checking; onTick is empty, and only
                    // onFinish matters.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // The end video plays only if the tracing view is GONE by then and no
                            // earlier timer has started it. For example, three quick lifts give
                            // three timers but only one end video.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted)
                            {
                                endVideoStarted = true;
                                // Music is stopped before the end video, so the two never overlap.
                                setBgMusic(false);
                                // Builds a new full-screen VideoView the same way playStartVideo
                                // does, because playEndVideo needs one already in the layout.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView, viewParams);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the tracing view still gets its
                // own touch handling.
                return false;
            }
        });
    }

    /**
     * 播放开始视频
     */
    @Override
    public void playStartVideo()
    {
        if (!isViewAttached()) return;
        // The video fills the root layout by matching its size and aligning to all four edges.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, viewParams);
        // 播放地址
        if (startPath.contains("http://") || startPath.contains("https://"))
        {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else{
            videoView.setVideoPath(startPath);
        }
        // Playback starts only once preparation has finished.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        // On error it only shows a centred toast; returning false leaves any further handling to
        // VideoView.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // When the intro ends, the video is stopped, removed and nulled before the music
                // starts, so a later destoryRes finds no video to count.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    /**
     * 播放结束视频
     */
    @Override
    public void playEndVideo()
    {
        if (!isViewAttached()) return;
        // Needs videoView already created and attached, which the touch handler does first. The
        // path is an android.resource URI built from the package name and its R.raw id.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
        // Uses the same prepare-then-start pattern as the intro, but sets no error listener.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        // Reaching the end of this video is what reports the lesson as finished.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }

    /**
     * 提交完成
     */
    @Override
    public void sendFinish()
    {
        if (!isViewAttached()) return;
        // Sends the unit and module ids; the reply's code decides between the success event and
        // the error callback.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObj = JSON.parseObject(response);
                // Codes "200" and "403" both post the "updataMoudle" string on the default
                // EventBus; any other code calls updataLessonError.
                if (jsonObj.getString("code").equals("200") || jsonObj.getString("code").equals("403"))
                {   // 成功
                    EventBus.getDefault().post("updataMoudle");
                }else{
                    getMvpView().updataLessonError();
                }
                // The page is left after any server reply, success or not. Only a transport error
                // keeps it open, showing netError.
                finishExit();
            }
        });
    }

    /**
     * 退出当前页面
     */
    @Override
    public void finishExit()
    {
        if (!isViewAttached()) return;
        // The activity is finished inside the animation's jumpPause callback, not directly after
        // startCloudsJump.
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) return;
                getMvpView().getActivity().finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    /**
     * 释放资源
     */
    @Override
    public void attachView(CurrTraceIContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Both flags are cleared, so a second attach with no pause in between does nothing extra.
        // For example, pausing mid-intro sets cutVideo, and the resume then starts the music
        // instead of replaying the intro.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes()
    {
        if (!isViewAttached()) return;
        // Can run more than once, because music and video are each released only when present and
        // then nulled.
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        // Turning music off through setBgMusic(false) releases and nulls bgPlayer, after its state
        // has been saved above.
        setBgMusic(false);
        if (null != videoView)
        {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }

}
