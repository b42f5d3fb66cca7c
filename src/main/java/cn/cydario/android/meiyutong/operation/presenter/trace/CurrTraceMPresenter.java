/*
 * Drives one tracing lesson screen: it fetches the unit's intro video, plays it full screen, then
 * loops quiet background music while the learner traces on the Bezier view. About 1.1 s after a
 * touch ends, if that view has gone, the music stops and a bundled end video plays. Its completion
 * reports the module as studied, and a clouds animation then closes the activity. Every network
 * reply, timer and media callback re-checks that the view is still attached. destoryRes and
 * attachView share the resumeMusic and cutVideo flags, so a pause and resume restart the music or
 * complete the step the pause interrupted.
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
import cn.cydario.android.meiyutong.assistant.trace.m.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceMContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceMModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The videoView field holds whichever video is on screen and is null when none is. playStartVideo
 * creates its own view, while playEndVideo expects the touch handler to have created and added
 * one.
 */
public class CurrTraceMPresenter extends BasePresenter<CurrTraceMContact.CurrTraceV> implements CurrTraceMContact.CurrTraceP {

    private CurrTraceMModel model;

    /**
     * Intro video location taken from the trace reply; it is either a local path or an http(s)
     * URL.
     */
    private String startPath;

    private BezierView_4 bezierView_b4;
    /**
     * Set once when the end video starts, so later touch timers skip it; attachView reads it to
     * tell an interrupted end video from an interrupted intro.
     */
    private boolean endVideoStarted;
    /**
     * Snapshot written by destoryRes, then consumed and cleared by attachView.
     */
    private boolean resumeMusic;
    private boolean cutVideo;

    /**
     * Null whenever no music is active, which makes repeated starts and stops through setBgMusic
     * harmless.
     */
    private MediaPlayer bgPlayer;

    private List<PointTimes> pointTimes;

    private VideoView videoView;

    public CurrTraceMPresenter(CurrTraceMModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean isStart) {
        // Network replies, timers and media callbacks can arrive after the view detaches, so each
        // entry point returns early in that case.
        if (!isViewAttached())
            return;

        if (isStart) {
            if (bgPlayer != null) {
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // reset and release free the native player. Nulling it lets the next start build a
            // fresh one and turns a repeated stop into a no-op.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached())
            return;

        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())
                    return;

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;

                // Only a string code of "200" leads on to the intro video; any other code goes to
                // getDataError.
                TraceInInfo InInfo = new Gson().fromJson(response, TraceInInfo.class);
                if (InInfo.getCode().equals("200")) {
                    startPath = InInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });

        bezierView_b4 = getMvpView().getBezierView_B4();

        // Installed at once, whatever the request's outcome.
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With an empty onTick this is a plain 1100 ms delay after each finger lift,
                    // and each lift starts its own timer.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached())
                                return;
                            // Only a timer that finds the tracing view GONE starts the end video,
                            // and only the first such timer, since the flag is set before anything
                            // else.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                setBgMusic(false);
                                // A new full-screen VideoView is added here because playEndVideo
                                // only sets a source on the existing field.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView, lp);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the tracing view still handles
                // it.
                return false;
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached())
            return;

        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, lp);

        if (!startPath.contains("http://") && !startPath.contains("https://")) {
            videoView.setVideoPath(startPath);
        } else {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached())
                    return false;

                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                // Returning false passes the error on to VideoView's own handling after the toast.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                // The intro view is removed and the field cleared, so destoryRes no longer counts
                // a video. Background music then starts for the tracing.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached())
            return;

        // Builds an android.resource URI from the package name and raw id to play the bundled
        // clip; videoView must already be attached.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached())
            return;

        // On a network failure only netError runs, and the screen stays open.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())
                    return;

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;

                JSONObject jsonObject = JSON.parseObject(response);
                // Example: code "200" or "403" posts the update event, while "500" calls
                // updataLessonError; both paths then exit.
                if (!jsonObject.getString("code").equals("200") && !jsonObject.getString("code").equals("403")) {
                    getMvpView().updataLessonError();
                } else {
                    EventBus.getDefault().post("updataMoudle");
                }

                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if (!isViewAttached())
            return;

        // The activity finishes from the animation's jumpPause callback, not at once.
        new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached())
                    return;

                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void attachView(CurrTraceMContact.CurrTraceV view) {
        // This must run first, because sendFinish and setBgMusic return early while no view is
        // attached.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Cleared so that a later attach with no destoryRes before it does nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached())
            return;

        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // True for either video. Example: a pause during the end video leaves cutVideo and
        // endVideoStarted true, so the next attach calls sendFinish.
        cutVideo = videoView != null;
        setBgMusic(false);

        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
