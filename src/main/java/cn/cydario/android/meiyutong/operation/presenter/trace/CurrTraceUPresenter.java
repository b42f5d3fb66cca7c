/*
 * Runs one tracing lesson screen: it fetches the unit's trace resource, plays an intro video over
 * the root layout, loops quiet background music while the learner traces, and after the trace view
 * has gone it plays a bundled closing video, reports the module finished and closes the activity
 * behind a cloud animation. Control passes getTraceDate → playStartVideo → intro completion →
 * setBgMusic(true) → touch timer → playEndVideo → sendFinish → finishExit. The fields videoView
 * and bgPlayer hold whatever video and music are live, and destoryRes and attachView read them
 * across a pause so playback picks up on return. Each method and callback does nothing while no
 * view is attached.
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
import cn.cydario.android.meiyutong.assistant.trace.u.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceUContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceUModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceUPresenter extends BasePresenter<CurrTraceUContact.CurrTraceV> implements CurrTraceUContact.CurrTraceP {

    /**
     * Source of the two asynchronous requests, getTraceRes and studyFinish, whose callbacks move
     * the lesson forward.
     */
    private CurrTraceUModel model;

    public CurrTraceUPresenter(CurrTraceUModel model) {
        this.model = model;
    }

    private BezierView_4 bezierView_b4;
    /**
     * The one full-screen video in the root layout, intro or closing; null when none is shown,
     * which destoryRes reads to set cutVideo.
     */
    private VideoView videoView;
    /**
     * Filled only by a successful getTraceRes response, and playStartVideo reads it without a null
     * check.
     */
    private String startPath;
    /**
     * Non-null exactly while music runs, so setBgMusic treats it as its on/off state and repeated
     * start or stop calls do nothing.
     */
    private MediaPlayer bgPlayer;
    private List<PointTimes> pointTimes;
    /**
     * Set once when the closing video begins and never cleared, so later touches cannot start a
     * second one and attachView can tell a removed video was the closing one.
     */
    private boolean endVideoStarted;
    /**
     * Snapshots written by destoryRes and read then cleared by attachView.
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
            // MediaPlayer.create hands back a prepared player, so start can follow at once; it
            // loops at 0.2 volume on both channels.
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
            // Reset and release free the native player, and nulling the field lets the next start
            // create a fresh one.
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
        // The request is asynchronous; the touch listener below is installed immediately, before
        // any response arrives.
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
                // Only code "200" plays the intro; any other code reports getDataError and leaves
                // the screen without a video.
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
                // Every finger lift starts its own timer, so several can be pending;
                // endVideoStarted lets only the first that finds the view gone act.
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
                                // Music is stopped before the closing video so the two never play
                                // together.
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // Added last with match_parent size and all four parent-align
                                // rules, so the video covers the whole root layout on top of the
                                // trace view.
                                getMvpView().getRootLayout().addView(videoView, layoutParams);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the touch unconsumed, so the trace view still gets its
                // own touch handling.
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
        // Any path containing an http or https scheme is routed through the app's proxy URL;
        // anything else is set as a direct path.
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        // setVideoPath prepares asynchronously, so playback only starts once this listener fires.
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
                // Nulling videoView after removing it means a later destoryRes does not count the
                // intro as cut; music then starts for the tracing phase.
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
        // Builds an android.resource URI of the form package name plus raw resource id, so the
        // closing video always comes from the app itself.
        String uriPath = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;
        // Reuses the VideoView the touch timer just added; this method needs videoView non-null.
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
        // The closing video is not removed on completion; the screen exits through sendFinish
        // instead.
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
                // Codes "200" and "403" are both treated as done and broadcast "updataMoudle"; any
                // other code shows updataLessonError, and the screen exits either way. A network
                // failure only calls netError and does not exit.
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
        // The activity is finished from the animation's jumpPause callback, not directly.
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
    public void attachView(CurrTraceUContact.CurrTraceV view) {
        // super runs first so isViewAttached holds for the calls below. Example: pausing mid-intro
        // gives cutVideo true and endVideoStarted false, so music starts and the rest of the intro
        // is skipped; pausing mid-closing gives both true, so the result is sent. Clearing the
        // flags stops a later attach from repeating this.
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
        // Both snapshots must precede setBgMusic(false), which nulls bgPlayer; taken afterwards
        // resumeMusic would always be false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
