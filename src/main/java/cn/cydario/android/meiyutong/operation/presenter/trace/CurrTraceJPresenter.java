/*
 * Drives a tracing lesson page from start to finish. It requests the unit's trace data, shows the
 * intro video over the whole root layout, and then loops background music during tracing. After
 * tracing it plays a packaged end video, reports the study as done and leaves the page behind a
 * cloud animation. Every step is triggered by an HTTP callback, a VideoView listener or a timer
 * after a touch, so each method returns early when no view is attached. The media fields are
 * shared across steps, and the resumeMusic and cutVideo flags carry state from destoryRes to the
 * next attachView.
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
import cn.cydario.android.meiyutong.assistant.trace.j.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceJContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceJModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceJPresenter extends BasePresenter<CurrTraceJContact.CurrTraceV>
        implements CurrTraceJContact.CurrTraceP{
    private CurrTraceJModel model;

    // media
    private MediaPlayer bgPlayer;
    /**
     * The one VideoView on screen, intro or end. It is null between the two and after destoryRes
     * clears it.
     */
    private VideoView videoView;

    // data
    private String startPath;
    private BezierView_4 bezierView_b4;
    /**
     * Becomes true when the end video begins. It stops repeated finger lifts from replaying it and
     * tells attachView that the end video was the one interrupted.
     */
    private boolean endVideoStarted;
    /**
     * Records whether destoryRes found music playing; the next attachView consumes it.
     */
    private boolean resumeMusic;
    /**
     * Records whether destoryRes removed a video; attachView reads it together with
     * endVideoStarted.
     */
    private boolean cutVideo;

    private List<PointTimes> pointTimes;

    public CurrTraceJPresenter(CurrTraceJModel model)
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
            // A second open is ignored, so only one player ever loops.
            if (null != bgPlayer) return;
            // Built on the application context, looping, at 0.2 volume for left and right.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else
        {
            if (null == bgPlayer) return;
            if (bgPlayer.isPlaying())
                bgPlayer.stop();
            // Resetting, releasing and nulling the player lets a later open start cleanly.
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
        // The reply comes back asynchronously. Code "200" supplies the intro video URL, any other
        // code calls getDataError, and a failed request calls netError.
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
                    // startPath is assigned just above because playStartVideo depends on it.
                    playStartVideo();
                } else{
                    getMvpView().getDataError();
                }
            }
        });
        // The touch handling is set up immediately, not after the reply, and regardless of its
        // outcome.
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only lifting the finger reacts, and every lift schedules its own timer.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {//用户举手
                    // Delays the check by 1100 ms; the tick callback does nothing.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // Plays the end video only when the tracing view is GONE at that
                            // moment and it has not started yet. For example, two lifts half a
                            // second apart schedule two timers, and only the first to pass this
                            // check acts.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted)
                            {
                                endVideoStarted = true;
                                // Music is silenced first, so it does not play over the end video.
                                setBgMusic(false);
                                // A new VideoView is laid out full-screen, as for the intro,
                                // because playEndVideo uses it without creating one.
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
                // Returning false does not consume the event, so the tracing view keeps receiving
                // it.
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
        // Matches the parent size and aligns to every edge, so the intro covers the root layout.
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
        // Starts the video only after it is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        // A playback error shows a centred toast, and returning false keeps VideoView's own
        // handling.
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
                // At the end of the intro the video is torn down and nulled, then the music
                // begins.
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
        // Expects videoView created and attached by the caller. The URI joins the package name
        // with its R.raw id.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
        // Starts on prepare like the intro, with no error listener of its own.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        // The study is reported as finished only when this video completes.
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
        // Reports the unit and module ids; what follows depends on the reply's code.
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
                // "200" and "403" are both treated as success and post "updataMoudle" on the
                // default EventBus; other codes call updataLessonError.
                if (jsonObj.getString("code").equals("200") || jsonObj.getString("code").equals("403"))
                {   // 成功
                    EventBus.getDefault().post("updataMoudle");
                }else{
                    getMvpView().updataLessonError();
                }
                // Any server reply ends the page; a failed request shows netError and stays.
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
        // finish happens in the jumpPause callback, so the page stays open until the animation
        // calls it.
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
    public void attachView(CurrTraceJContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Reset after use, so the saved state applies only to the first attach after a pause. For
        // example, pausing during the end video sets cutVideo, and the resume then sends the
        // finish.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes()
    {
        if (!isViewAttached()) return;
        // Repeated calls do no harm, because each resource is checked for null, released and
        // nulled.
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        // setBgMusic(false) releases and nulls the player once its state has been captured.
        setBgMusic(false);
        if (null != videoView)
        {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
