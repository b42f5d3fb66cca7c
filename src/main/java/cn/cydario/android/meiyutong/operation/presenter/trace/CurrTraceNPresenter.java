/*
 * Runs one tracing lesson screen. The unit's intro video is fetched and shown full screen, and
 * quiet looping background music accompanies the tracing on the Bezier view. When a touch ends
 * and, about 1.1 s later, that view has gone, the music stops and a bundled end video plays.
 * Finishing that video reports the module as studied, and a clouds animation closes the activity.
 * Network replies, timers and media callbacks all re-check that the view is attached before using
 * it. destoryRes and attachView share the resumeMusic and cutVideo flags, so a pause and resume
 * restart the music or complete whatever step was cut off.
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
import cn.cydario.android.meiyutong.assistant.trace.n.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceNContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceNModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * videoView holds the video currently on screen, or null. playStartVideo builds its own view,
 * whereas playEndVideo relies on the touch handler having created and added one.
 */
public class CurrTraceNPresenter extends BasePresenter<CurrTraceNContact.CurrTraceV> implements CurrTraceNContact.CurrTraceP {

    private CurrTraceNModel model;

    /**
     * Intro video location from the trace reply, which is either a local path or an http(s) URL.
     */
    private String startPath;

    private BezierView_4 bezierView_b4;

    /**
     * Null whenever no music is active, so repeated starts or stops through setBgMusic do nothing
     * extra.
     */
    private MediaPlayer bgPlayer;

    private List<PointTimes> pointTimes;

    private VideoView videoView;

    /**
     * Set once the end video begins, so later touch timers skip it; attachView uses it to tell an
     * interrupted end video from an interrupted intro.
     */
    private boolean endVideoShown;

    /**
     * Snapshot written by destoryRes, then consumed and cleared by attachView.
     */
    private boolean resumeMusic;

    private boolean cutVideo;

    public CurrTraceNPresenter(CurrTraceNModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean isStart) {
        // Replies, timers and media callbacks may arrive after the view detaches, so each entry
        // point returns early in that case.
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
            // reset and release free the native player. Nulling it lets the next start create a
            // fresh one and makes a second stop a no-op.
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

                // Only a string code of "200" goes on to the intro video; any other code calls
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

        // Installed straight away, regardless of how the request turns out.
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With an empty onTick this simply waits 1100 ms after every finger lift, and
                    // each lift starts a separate timer.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached())
                                return;
                            // The end video starts only if the tracing view is GONE by then, and
                            // only for the first timer to see that, since the flag is set first.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoShown) {
                                endVideoShown = true;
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
                // Returning false does not consume the event, so the tracing view still handles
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
                // Returning false hands the error to VideoView's own handling after the toast.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                // The intro view is removed and the field cleared, so destoryRes stops counting a
                // video. Background music then starts for the tracing.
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

        // An android.resource URI built from the package name and raw id selects the bundled clip;
        // videoView must already be attached.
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

        // The activity closes in the animation's jumpPause callback, not immediately.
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
    public void attachView(CurrTraceNContact.CurrTraceV view) {
        // This must come first, because sendFinish and setBgMusic return early without an attached
        // view.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoShown) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Cleared so that an attach not preceded by destoryRes does nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached())
            return;

        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // True for either video. Example: a pause during the end video leaves cutVideo and
        // endVideoShown true, so the next attach calls sendFinish.
        cutVideo = videoView != null;
        setBgMusic(false);

        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
