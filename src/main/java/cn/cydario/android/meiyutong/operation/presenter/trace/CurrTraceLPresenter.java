/*
 * Drives a tracing lesson screen through a set sequence. The lesson's intro video is fetched and
 * shown full-screen, then looping background music plays until a finger lift leaves the drawing
 * view GONE. At that point the music stops and a bundled end video plays. When it ends, completion
 * is reported and the screen closes behind a cloud animation. The music player, the on-screen
 * video view and three flags are shared across asynchronous callbacks, each of which checks that a
 * view is still attached before acting.
 */
package cn.cydario.android.meiyutong.operation.presenter.trace;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.TraceInInfo;
import cn.cydario.android.meiyutong.assistant.trace.l.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceLContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceLModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceLPresenter extends BasePresenter<CurrTraceLContact.CurrTraceV> implements CurrTraceLContact.CurrTraceP {

    private CurrTraceLModel model;
    private MediaPlayer bgPlayer;
    private BezierView_4 bezierView_b4;
    /**
     * The intro or end video currently on screen, or null when none is; destoryRes uses that null
     * to decide cutVideo.
     */
    private VideoView videoView;
    private List<PointTimes> pointTimes;
    /**
     * Intro address set from the server reply; it must be present before playStartVideo runs.
     */
    private String startPath;
    /**
     * Turns true once, as the end video starts. It keeps repeated touch timers from starting it
     * again and tells attachView which video was interrupted.
     */
    private boolean endVideoStarted;
    /**
     * Recorded by destoryRes when music was playing; consumed and reset by attachView.
     */
    private boolean resumeMusic;
    /**
     * Recorded by destoryRes when a video view was removed; consumed and reset by attachView.
     */
    private boolean cutVideo;

    public CurrTraceLPresenter(CurrTraceLModel model) {
        this.model = model;
    }

    /**
     * Calling start while a player exists, or stop when there is none, does nothing. A stop
     * resets, releases and nulls the player, so the next start creates a new looping one from the
     * raw resource.
     */
    @Override
    public void setBgMusic(boolean isStart) {
        if (!isViewAttached()) return;
        if (isStart) {
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) return;
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * The touch listener is installed in the same call as the request, before any reply arrives;
     * only a successful reply plays the intro.
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                TraceInInfo traceInInfo = new Gson().fromJson(response, TraceInInfo.class);
                // Success means a code of exactly "200". Any other code calls getDataError and
                // plays no intro, so this path never starts the music.
                if (traceInInfo.getCode().equals("200")) {
                    startPath = traceInInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every lift starts a separate timer, so several may be pending at once;
                // endVideoStarted makes only the first qualifying one act.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Waits 1100 ms once; onTick is empty and only onFinish does work.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // About 1.1 s after the lift, the end video is chosen only if the
                            // drawing view is GONE by then; otherwise a later lift must try again.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                // The background music is stopped so it does not overlap the end
                                // video.
                                setBgMusic(false);
                                // The end video needs its own view created and added here, since
                                // playEndVideo only sets a path on videoView.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView, layoutParams);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Not consuming the event lets the drawing view go on handling the touch itself.
                return false;
            }
        });

    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        // The added view fills the root layout until the completion listener removes it.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);

        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false after the toast hands the error to VideoView's default handling.
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Removing and nulling the view on completion means a later pause records no cut
                // video, and no music is started twice by attachView.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // Music begins here, after the intro, or on a resume in attachView.
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached()) return;
        // Precondition: videoView has already been created and added by the touch timer. The
        // bundled end clip is loaded into it by resource id.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The end view is kept on screen while the result is sent.
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }


    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Sends completion for the unit and module ids supplied by the view.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                // On a network failure only the error is shown; the screen is not closed.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject json = JSON.parseObject(response);
                // Codes "200" and "403" both post the "updataMoudle" event, and other codes call
                // updataLessonError. The exit follows either way.
                if (json.getString("code").equals("200") || json.getString("code").equals("403")) {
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
        if (!isViewAttached()) return;
        // The activity finishes only when the cloud animation calls jumpPause.
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) return;
                getMvpView().getActivity().finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    @Override
    public void attachView(CurrTraceLContact.CurrTraceV view) {
        // Attaching first matters because sendFinish and setBgMusic return early without an
        // attached view.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Resetting the flags keeps a later attach from replaying anything. For example, a pause
        // during the end video sets cutVideo with endVideoStarted true, so the resume sends the
        // result once.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Read before setBgMusic(false) and the removal below, which null both fields and would
        // leave the flags false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
