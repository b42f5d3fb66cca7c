/*
 * Runs a tracing lesson screen: it loads the unit's trace resource, shows an intro video across
 * the root layout, plays soft looping music during tracing, and once the trace view is gone it
 * shows a packaged closing video, reports completion and closes the activity after a cloud
 * animation. Control passes getTraceDate → playStartVideo → intro completion → setBgMusic(true) →
 * touch timer → playEndVideo → sendFinish → finishExit. The shared fields videoView and bgPlayer
 * hold the live video and music; destoryRes records what it stops so attachView can continue after
 * a pause. Each method and callback returns early while no view is attached.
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
import cn.cydario.android.meiyutong.assistant.trace.v.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceVContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceVModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceVPresenter extends BasePresenter<CurrTraceVContact.CurrTraceV> implements CurrTraceVContact.CurrTraceP {

    /**
     * Issues the two asynchronous requests, getTraceRes and studyFinish, whose callbacks advance
     * the lesson.
     */
    private CurrTraceVModel model;

    public CurrTraceVPresenter(CurrTraceVModel model) {
        this.model = model;
    }

    private BezierView_4 bezierView_b4;
    /**
     * Holds the single full-screen video now in the root layout, intro or closing; null when none,
     * which destoryRes checks.
     */
    private VideoView videoView;
    /**
     * Set only from a successful getTraceRes response and read by playStartVideo without a null
     * check.
     */
    private String startPath;
    /**
     * Non-null only while music is playing; setBgMusic uses that as its state, making repeated
     * starts or stops no-ops.
     */
    private MediaPlayer bgPlayer;
    private List<PointTimes> pointTimes;
    /**
     * Becomes true once when the closing video starts and stays true, blocking a second closing
     * video and telling attachView which video was cut.
     */
    private boolean endVideoStarted;
    /**
     * Written by destoryRes, read and reset by attachView.
     */
    private boolean resumeMusic;
    private boolean cutVideo;

    @Override
    public void setBgMusic(boolean isStart) {
        if (!isViewAttached()) {
            return;
        }
        if (isStart) {
            if (bgPlayer != null) {
                return;
            }
            // create returns an already prepared player, so it can start straight away, looping at
            // 0.2 volume per channel.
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
            // Reset and release free the native player; nulling the field allows a fresh one on
            // the next start.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached()) {
            return;
        }
        // Asynchronous request; the touch listener below is set at once, without waiting for the
        // response.
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                Gson gson = new Gson();
                TraceInInfo traceInInfo = gson.fromJson(response, TraceInInfo.class);
                // Only code "200" leads to the intro video; other codes report getDataError and no
                // video plays.
                if (traceInInfo.getCode().equals("200")) {
                    startPath = traceInInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });
        bezierView_b4 = getMvpView().getBezierView_B4();
        this.bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new timer starts on each finger lift, so several may be pending;
                // endVideoStarted lets only the first that sees the view gone proceed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // once the trace view has been hidden, play the closing video
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) {
                                return;
                            }
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                // Music stops first so it does not overlap the closing video.
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // Full-size params with all four parent-align rules, added last,
                                // place the video over everything in the root layout.
                                getMvpView().getRootLayout().addView(videoView, layoutParams);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // false means the touch is not consumed and the trace view still handles it
                // itself.
                return false;
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) {
            return;
        }
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);
        // Paths holding an http or https scheme are played through the app proxy's URL; others are
        // used directly.
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        // Preparation after setVideoPath is asynchronous, so start waits for this callback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) {
                    return false;
                }
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // Once the intro is removed and videoView nulled, destoryRes no longer sees a cut
                // video; music then begins for tracing.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached()) {
            return;
        }
        // URI of the form android.resource, package name, raw resource id, so the closing video is
        // read from the app's own resources.
        String uriPath = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;
        // Works on the VideoView added by the touch timer; videoView must be non-null here.
        videoView.setVideoPath(uriPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                videoView.start();
            }
        });
        // The view is left in place after the closing video; leaving goes through sendFinish.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()) {
            return;
        }
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                // "200" and "403" both count as finished and post "updataMoudle"; other codes show
                // updataLessonError, and finishExit follows in both cases. On a network error only
                // netError runs and the screen stays.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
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
        if (!isViewAttached()) {
            return;
        }
        // finish is called from the animation's jumpPause callback rather than right away.
        new CloudsJumpAnim(getMvpView().getActivity(),new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void attachView(CurrTraceVContact.CurrTraceV view) {
        // super comes first so the calls below see an attached view. Trace: a pause during the
        // intro sets cutVideo only, so on return music starts and the intro is not replayed; a
        // pause during the closing video also has endVideoStarted, so the result is sent. Flags
        // are cleared so a further attach does nothing extra.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) {
            return;
        }
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Recorded before setBgMusic(false) nulls bgPlayer; recorded after it, resumeMusic would
        // always read false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
