/*
 * Runs one tracing lesson screen in a fixed order. getTraceDate fetches the intro video address
 * and plays it full-screen, and looping background music starts when it ends. Once a lifted finger
 * leaves the drawing view GONE, the music stops and a bundled end video plays. Its completion
 * reports the lesson as finished, then closes the screen behind a cloud animation. The music
 * player, the current video view and three flags are shared by these asynchronous callbacks, so
 * each callback first checks that the view is still attached and drops its work otherwise.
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
import cn.cydario.android.meiyutong.assistant.trace.k.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceKContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceKModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceKPresenter extends BasePresenter<CurrTraceKContact.CurrTraceV> implements CurrTraceKContact.CurrTraceP {

    private CurrTraceKModel model;
    private MediaPlayer bgPlayer;
    private BezierView_4 bezierView_b4;
    /**
     * Set once, when the end video begins. It stops later touch timers from starting the end video
     * again, and tells attachView that an interrupted video was the end one.
     */
    private boolean endVideoStarted;
    /**
     * Written by destoryRes when it stopped playing music; attachView reads it and then clears it.
     */
    private boolean resumeMusic;
    /**
     * Written by destoryRes when it removed a video view; attachView reads it and then clears it.
     */
    private boolean cutVideo;
    /**
     * Holds whichever video, intro or end, is on screen. It is null when none is, and destoryRes
     * relies on that to record cutVideo.
     */
    private VideoView videoView;
    private List<PointTimes> pointTimes;
    /**
     * Intro address from the server. playStartVideo reads it, so getTraceDate must have succeeded
     * before that call.
     */
    private String startPath;

    public CurrTraceKPresenter(CurrTraceKModel model) {
        this.model = model;
    }

    /**
     * Both branches are idempotent: a start while a player exists returns at once, and so does a
     * stop with none. A stop resets and releases the player, then clears the field, so the next
     * start builds a fresh looping player from the raw resource.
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
     * Sends the resource request and installs the touch listener right away, without waiting for
     * the reply; only the reply decides whether the intro plays.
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
                // Only a code of exactly "200" counts as success. Any other code goes to
                // getDataError, no intro plays, and so no music starts from this path.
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
                // Each lift starts its own timer, so quick repeated lifts can leave several
                // pending. endVideoStarted lets only the first one that finds the view GONE act.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A single wait of 1100 ms; the ticks are ignored and only onFinish matters.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // The check runs about 1.1 s after the lift. If the drawing view is
                            // still visible then, this timer does nothing and a later lift tries
                            // again.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                // The music stops before the end video, so the two never play
                                // together.
                                setBgMusic(false);
                                // The view is created and added here because playEndVideo only
                                // loads a path into the existing videoView.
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
                // Returning false leaves the event unconsumed, so the drawing view still receives
                // the touch itself.
                return false;
            }
        });

    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        // A new view fills the root layout and covers the screen until completion removes it.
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
                // After the toast, returning false leaves the error to VideoView's own default
                // handling.
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Tearing down and nulling the view here means a later destoryRes sees no video,
                // so attachView will not treat the intro as cut.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // Music starts only here or in attachView, which keeps it off during the intro.
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached()) return;
        // Precondition: the touch timer has already created and added videoView. This method only
        // loads the bundled end clip into it by resource id.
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
                // The end view stays on screen while the result is being sent.
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }


    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Reports completion for the unit and module ids taken from the view.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                // A network failure only reports the error. finishExit is not reached, so the
                // screen stays open.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject json = JSON.parseObject(response);
                // Both "200" and "403" count as recorded and post the "updataMoudle" event; any
                // other code shows updataLessonError. In every case the screen then exits.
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
        // The activity is finished only from the animation's jumpPause callback, not when the
        // animation starts.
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
    public void attachView(CurrTraceKContact.CurrTraceV view) {
        // The view must be attached first, because sendFinish and setBgMusic both return early
        // when none is.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // The flags are cleared so that a later attach without a new destoryRes replays nothing.
        // For example, a pause during the intro sets cutVideo, and the resume then starts the
        // music without replaying the intro.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Both flags are read before the teardown below nulls bgPlayer and videoView; read
        // afterwards, they would always be false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
