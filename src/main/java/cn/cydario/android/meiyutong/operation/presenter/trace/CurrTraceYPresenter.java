/*
 * Runs one tracing exercise screen for a unit: it fetches the unit's intro video address, plays
 * that video full-screen over the root layout, then loops quiet background music while the learner
 * traces. After each finger lift on the tracing view, a short timer checks whether that view has
 * been hidden. The first time it has, the music stops and a bundled ending video plays. When the
 * ending video completes, the result is reported to the server and a cloud animation closes the
 * activity. bgPlayer and videoView are shared by all these steps, and destoryRes and attachView
 * save and restore them across a pause.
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
import cn.cydario.android.meiyutong.assistant.trace.y.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceYContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceYModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceYPresenter extends BasePresenter<CurrTraceYContact.CurrTraceV> implements CurrTraceYContact.CurrTraceP {

    /**
     * Source of the two network calls: the trace resources and the study-finished report.
     */
    private CurrTraceYModel model;
    /**
     * Background music player, null whenever no player is held; setBgMusic tests it to make
     * starting and stopping idempotent.
     */
    private MediaPlayer bgPlayer;
    private List<PointTimes> pointTimes;
    /**
     * The one full-screen video on the root layout, intro or ending, null when none is shown; set
     * in playStartVideo and the touch timer, cleared when the intro completes and in destoryRes.
     */
    private VideoView videoView;
    /**
     * Intro video address from the trace response, read by playStartVideo.
     */
    private String startPath;
    private BezierView_4 bezierView_b4;
    /**
     * Set once the ending video has been started so later finger lifts do not start it again;
     * nothing clears it.
     */
    private boolean endVideoStarted;
    /**
     * Set by destoryRes when music was playing; read and cleared by attachView.
     */
    private boolean resumeMusic;
    /**
     * Set by destoryRes when a video was on screen and got removed; read and cleared by
     * attachView.
     */
    private boolean cutVideo;

    public CurrTraceYPresenter(CurrTraceYModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean play) {
        if (! isViewAttached()) return;
        if (play) {
            // Starting while a player exists returns early, so repeated calls never stack two
            // music tracks.
            if (null != bgPlayer) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            // Left and right volume at 0.2 of full scale, looped until stopped.
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        } else {
            if (null == bgPlayer) return;
            // stop applies only while playing; reset and release then free the player, and nulling
            // the field lets the next play call create a fresh one.
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
        // The request is asynchronous; the touch listener below is installed right away, before
        // any response arrives.
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                TraceInInfo traceInInfo = new Gson().fromJson(response,TraceInInfo.class);
                // Only code "200" stores the address and starts the intro; any other code reports
                // a data error and no video or music starts.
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
                // Only a finger lift starts the check, and each lift starts its own timer, so
                // several can be pending at once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 1100 ms counted in 1000 ms steps with an empty onTick, so the check runs
                    // once, about 1.1 s after the lift.
                    new CountDownTimer(1100,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (! isViewAttached()) return;
                            // The tracing view reaching GONE marks the tracing as done here; the
                            // flag lets only the first expiring timer act.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                setBgMusic(false);
                                // The intro's VideoView was removed and nulled on completion, so a
                                // new full-screen one is built the same way as in playStartVideo.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView,lp);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the tracing view still handles
                // the touch itself.
                return false;
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        videoView = new VideoView(getMvpView().getActivity());
        //相对整个屏幕的位置是          屏幕左 右 下 上  全边
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,lp);
        //设置播放的视频
        if (startPath.contains("http://") || startPath.contains("https://")) {
            // A web address is swapped for the URL returned by the app's proxy; a local path is
            // used as is.
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        //进行视频播放的时候就可以调用此回调方法
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();//开始播放本地或网络上的视频文件
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) return false;
                // Shows a centred play_error toast; no retry is made.
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;       //继续执行自带的onCompletion方法
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Intro finished: the view is stopped, taken off the root layout and dropped, then
                // music starts for the tracing step.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        // Relies on videoView already being on the root layout from the touch timer; this only
        // points it at the bundled ending clip through an android.resource URI of package name and
        // raw id, and sets listeners.
        if (!isViewAttached()) return;
        //设置播放的视频
        videoView.setVideoPath("android.resource://"+getMvpView().getActivity().getPackageName()+"/"+R.raw.nature_spell_write_end);
        //进行视频播放的时候就可以调用此回调方法
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();//开始播放本地或网络上的视频文件
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // The ending clip stays on screen while sendFinish reports and the exit animation
                // runs.
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Reports the unit id and module id as finished.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                // A failed request only shows a network error; the activity stays open and no exit
                // animation runs.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObject = JSON.parseObject(response);
                // Code "403" is handled like "200": both post the updataMoudle event; any other
                // code shows an update error, and finishExit follows in every case.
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
        if (!isViewAttached()) return;
        // The activity is finished from the animation's jumpPause callback, not at once, so the
        // cloud animation plays first.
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
    public void attachView(CurrTraceYContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Clearing both flags makes them apply to one resume only.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Both flags must be read before setBgMusic(false) and the block below null the fields, or
        // they would always be false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (null != videoView) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
