/*
 * Runs one tracing lesson screen, built on the "t" tracing view. A fetched intro video plays full
 * screen, after which quiet looping background music runs while the learner traces. A finger lift
 * that leaves the tracing view GONE starts, about 1.1 s later, a bundled end video; its completion
 * reports the lesson done and closes the screen with a clouds animation. The video view, the music
 * player and three flags carry state between these steps, and destoryRes and attachView use them
 * to resume after a pause; most steps and callbacks stop early when the view is no longer
 * attached.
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
import cn.cydario.android.meiyutong.assistant.trace.t.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceTContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceTModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceTPresenter extends BasePresenter<CurrTraceTContact.CurrTraceV> implements CurrTraceTContact.CurrTraceP {


    /**
     * Video location taken from the lesson data. It has to be set by getTraceDate before
     * playStartVideo uses it.
     */
    private String startPath;
    /**
     * Whichever video view is showing, intro or end, or null if none. A non-null value at
     * destoryRes means a video was interrupted.
     */
    private VideoView videoView;

    private BezierView_4 bezierView_b4;
    private List<PointTimes> pointTimes;

    /**
     * Null whenever the music is off. setBgMusic and destoryRes read it as that state.
     */
    private MediaPlayer bgPlayer;

    /**
     * Turned on once the end video begins and never turned off in this class. This keeps later
     * lifts from replaying it and tells attachView which video was cut.
     */
    private boolean endVideoStarted;

    /**
     * Records, with cutVideo, whether music was on and a video was showing at the last destoryRes.
     * attachView acts on both and then clears them.
     */
    private boolean resumeMusic;

    private boolean cutVideo;


    private CurrTraceTModel model;

    public CurrTraceTPresenter(CurrTraceTModel model) {
        this.model = model;
    }

    /**
     * Safe to repeat in either direction: opening when a player exists and closing when none
     * exists both return at once. A new player loops the bundled track at volume 0.2 on left and
     * right.
     */
    @Override
    public void setBgMusic(boolean open) {
        if (!isViewAttached()){
            return;
        }
        if (open){
            if (null != bgPlayer){
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        }else {
            if (null == bgPlayer){
                return;
            }
            // Only a playing player is stopped, but reset and release always run, so the native
            // player is freed before the reference is dropped.
            if (bgPlayer.isPlaying()){
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }


    /**
     * The fetch completes through its callback later, so the touch listener is attached straight
     * away.
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()){
            return;
        }
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()){
                    return;
                }
                // Gson maps the body to TraceInInfo. A "200" code stores the video URL and plays
                // the intro; any other code reports getDataError.
                Gson gson = new Gson();
                TraceInInfo mInfo = gson.fromJson(response,TraceInInfo.class);
                String code = mInfo.getCode();
                if (code.equals("200")){
                    startPath = mInfo.getResult().getVideoUrl();
                    playStartVideo();
                }else {
                    getMvpView().getDataError();
                }
            }
        });

        bezierView_b4 = getMvpView().getBezierView_B4();
        // Every lift starts a timer of 1100 ms with ignored ticks, so the real check in onFinish
        // comes about 1.1 s after the finger leaves.
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            if (!isViewAttached()){
                                return;
                            }
                            // With several timers pending, only the first to find the tracing view
                            // GONE sets the flag and starts the video; the rest do nothing.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                // The music is stopped and a new full-screen VideoView is attached
                                // first, since playEndVideo needs videoView to exist.
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView,params);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // false keeps the event unconsumed, so the tracing view still receives the touch.
                return false;
            }
        });
    }

    /**
     * Places a VideoView over the root layout, pinned to all four edges. startPath must be
     * non-null by now.
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()){
            return;
        }
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,params);

        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()){
                    return;
                }
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()){
                    return false;
                }
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                // false tells the VideoView the error was not handled here, so its own handling
                // still follows the toast.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()){
                    return;
                }
                // The finished intro is torn down and nulled before the music starts, so a later
                // pause does not count it as cut short.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached()){
            return;
        }
        // Plays a resource packaged with the app, addressed by its R.raw id.
        videoView.setVideoPath("android.resource://"
                + getMvpView().getActivity().getPackageName()
                + "/" + R.raw.end_video_m);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()){
                    return;
                }
                videoView.start();
            }
        });

        // When the end video completes, the result is sent; the view itself is not removed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()){
                    return;
                }
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()){
            return;
        }
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()){
                    return;
                }
                // The reply is parsed with fastjson, and the "code" field is read as a string.
                JSONObject obj = JSON.parseObject(response);
                String code = obj.getString("code");
                if (code.equals("200") || code.equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if (!isViewAttached()){
            return;
        }
        new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()){
                    return;
                }
                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void attachView(CurrTraceTContact.CurrTraceV view) {
        // The base attach runs first, so the isViewAttached checks in sendFinish and setBgMusic
        // pass. For example, a pause during the end video leaves cutVideo and endVideoStarted both
        // true, so the result is sent on resume.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Resetting both flags stops a later attach without an earlier destoryRes from restoring
        // anything.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()){
            return;
        }
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // These flags must be taken before the fields are nulled by setBgMusic(false) and the view
        // removal below.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (null != videoView){
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
