/*
 * Runs one tracing exercise screen. It fetches the unit's intro video address, plays that video
 * full screen, then loops quiet background music while the learner traces on the Bezier view.
 * About 1.1 s after a finger lift, if that view is GONE, the music gives way to a bundled end
 * video; when it completes, the study result is reported and a cloud animation closes the
 * activity. The bgPlayer and videoView fields are non-null only while their media exists, so
 * destoryRes reads them to note what it stopped and attachView resumes from that note. Every
 * public method and callback returns early when no view is attached.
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
import cn.cydario.android.meiyutong.assistant.trace.q.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceQContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceQModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceQPresenter extends BasePresenter<CurrTraceQContact.CurrTraceV> implements CurrTraceQContact.CurrTraceP {
    private CurrTraceQModel model;
    private MediaPlayer bgPlayer;   //流程处理中BGM
    /**
     * Kept so the delayed check after a finger lift can read its visibility.
     */
    private BezierView_4 bezierView_b4;
    private VideoView videoView;
    /**
     * Set only by a "200" trace response and read by playStartVideo, which needs it non-null.
     */
    private String startPath;
    private List<PointTimes> pointTimes;
    /**
     * Set once when the end video begins and never cleared, so the end video starts at most once
     * per presenter; attachView also reads it to tell the end video from the intro.
     */
    private boolean endVideoStarted;
    /**
     * This flag and the next are written by destoryRes, then read and cleared by attachView.
     */
    private boolean resumeMusic;
    private boolean cutVideo;


    public CurrTraceQPresenter(CurrTraceQModel model) {
        this.model = model;
    }


    /**
     * Switches the looping background track on or off. Turning it on while a player exists, or off
     * while none exists, does nothing.
     */
    @Override
    public void setBgMusic(boolean play) {
        if(!isViewAttached()){
            return;
        }
        if (play) {
            if (bgPlayer != null) {
                return;
            }
            // The player is built from the application context, not the activity, and plays at 0.2
            // on both channels so it stays under the videos.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);//BGM
            bgPlayer.setLooping(true);//循环播放
            bgPlayer.setVolume(0.2f, 0.2f);   //音量
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            // The player is stopped only when it is playing, then reset and released. Setting the
            // field to null lets the next on-call build a fresh player and tells destoryRes the
            // music is off.
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * Starts the asynchronous fetch and, without waiting for the reply, wires the finger-lift
     * check onto the tracing view.
     */
    @Override
    public void getTraceDate() {
        if(!isViewAttached()){
            return;
        }

        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                Gson gson = new Gson();
                TraceInInfo traceInInfo = gson.fromJson(response, TraceInInfo.class);
                // Only the code "200" starts the intro; any other code reports a data error and no
                // video is shown.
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
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The timer runs 1100 ms with a 1000 ms interval and an empty onTick, so only
                    // onFinish matters; each finger lift starts its own timer.
                    new CountDownTimer(1100, 1000) {        //手指离开轨迹后稍作延迟，再检查是否描写完成
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if(!isViewAttached()){
                                return;
                            }

                            // A GONE tracing view is taken as a finished trace. The flag stops
                            // stacked timers from adding a second end video: if two lifts half a
                            // second apart both finish after the view is GONE, the first sets the
                            // flag and the second skips.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                // The music is released before the end video starts, so the two
                                // never play together.
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView, params);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the tracing view's own touch
                // handling still receives it.
                return false;
            }
        });
    }

    /**
     * Adds a new full-screen VideoView over the root layout and plays the intro at startPath; when
     * it completes, the background music takes over.
     */
    @Override
    public void playStartVideo() {
        if(!isViewAttached()){
            return;
        }

        videoView = new VideoView(getMvpView().getActivity());
        // MATCH_PARENT plus the four align-parent rules pin the video to every edge of the root
        // layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        /**
         * 实现边下边播能力
         */
        if(startPath.contains("http://") || startPath.contains("https://")){
            // Web addresses go through the app's proxy URL; other paths go to the player
            // unchanged.
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else{
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                videoView.start();
            }
        });

        // The toast only informs. Returning false leaves the error unhandled, so VideoView's own
        // error handling still runs.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if(!isViewAttached()){
                    return false;
                }
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                // Nulling the field after removing the view tells destoryRes that no video is on
                // screen.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    /**
     * Requires that videoView already exists and is in the layout, as the finger-lift check
     * arranges. Plays the bundled end video and reports the result when it finishes.
     */
    @Override
    public void playEndVideo() {
        if(!isViewAttached()){
            return;
        }

        String url = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;  //默认视频
        videoView.setVideoPath(url);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                videoView.start();
            }
        });

        // The view is not removed here; sendFinish goes on to close the activity.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                sendFinish();
            }
        });
    }

    /**
     * Reports the unit and module ids as a finished study. A network error is only reported and
     * leaves the screen open.
     */
    @Override
    public void sendFinish() {
        if(!isViewAttached()){
            return;
        }
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response);
                // Both "200" and "403" count as success and post the string "updataMoudle" on the
                // default EventBus; other codes report a lesson update error.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // Runs after either branch, so any reply that parses ends the screen.
                finishExit();
            }
        });
    }

    /**
     * The activity is finished only when the animation calls back jumpPause, not when the
     * animation starts.
     */
    @Override
    public void finishExit() {
        if(!isViewAttached()){
            return;
        }
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().getActivity().finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    /**
     * super.attachView must come first, because setBgMusic and sendFinish return at once while no
     * view is attached.
     */
    @Override
    public void attachView(CurrTraceQContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Cleared so a later attach with no destoryRes in between resumes nothing.
        resumeMusic = cutVideo = false;
    }

    /**
     * Stops all media and removes any video view, noting what was stopped.
     */
    @Override
    public void destoryRes() {
        if(!isViewAttached()){
            return;
        }
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // Example: when paused mid-intro, bgPlayer is null and videoView is set, so resumeMusic is
        // false and cutVideo is true. With endVideoStarted still false, attachView then starts the
        // music and the intro is not replayed.
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }

    }
}
