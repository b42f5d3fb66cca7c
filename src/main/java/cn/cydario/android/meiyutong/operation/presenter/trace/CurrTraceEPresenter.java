/*
 * Runs a tracing lesson screen. It fetches the unit's intro video address, plays that video
 * full-screen over the root layout, and starts looping background music when the video ends. After
 * a finger lift on the trace view, a 1.1 s delay checks whether the view has been hidden. If so,
 * the music stops and a bundled end video plays; when that video completes, the study result is
 * reported and the screen exits behind a cloud animation. destoryRes and attachView pass the flags
 * resumeMusic and cutVideo between a pause and the next attach, and each callback rechecks
 * isViewAttached because it may arrive after the view has gone.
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
import cn.cydario.android.meiyutong.assistant.trace.e.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceEContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceEModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceEPresenter extends BasePresenter<CurrTraceEContact.CurrTraceV> implements CurrTraceEContact.CurrTraceP {

    private CurrTraceEModel model;
    /**
     * Kept after getTraceDate so that each delayed touch check can read the trace view's
     * visibility.
     */
    private BezierView_4 bezierView_b4;
    /**
     * Video address from the unit response; it stays null until a reply with code "200" arrives,
     * and playStartVideo reads it unchecked.
     */
    private String startPath;
    /**
     * The single video view now on the root layout, either the intro or the end video; null when
     * none is shown, which destoryRes reads to tell whether a video was cut off.
     */
    private VideoView videoView;
    /**
     * Set when the end video is launched and never cleared, so the end video runs at most once and
     * attachView can tell which video was cut.
     */
    private boolean endVideoStarted;
    /**
     * Snapshots written by destoryRes and read then cleared by attachView: whether music was
     * playing and whether a video was removed.
     */
    private boolean resumeMusic;
    private boolean cutVideo;

    private List<PointTimes> pointTimes;

    // 播放背景音乐
    private MediaPlayer bgPlayer;

    public CurrTraceEPresenter(CurrTraceEModel model) {
        this.model = model;
    }

    /**
     * 播放背景音乐
     *
     * @param isStart
     */
    @Override
    public void setBgMusic(boolean isStart) {
        // Starting does nothing while a player exists, and stopping does nothing without one, so
        // repeated calls never stack tracks; the looping track plays at 0.2 on both channels.
        if (!isViewAttached()) return;
        if (isStart) {
            if (null != bgPlayer) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (null == bgPlayer) return;
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * 获取开始视频链接
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
        // Only a response code of "200" stores the address and plays the intro; any other code
        // calls getDataError, and a transport failure calls netError.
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
                // Each finger lift starts its own timer, so several can be pending; the
                // endVideoStarted check lets only the first one that finds the view hidden act.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The 1100 ms countdown serves only as a delay: onTick is empty, and
                        // onFinish runs once about 1.1 s after the lift.
                        new CountDownTimer(1100, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (!isViewAttached()) return;
                                if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                    endVideoStarted = true;
                                    setBgMusic(false);
                                    videoView = new VideoView(getMvpView().getActivity());
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    // The view must be added and assigned to videoView before
                                    // playEndVideo, which uses the field as it is.
                                    getMvpView().getRootLayout().addView(videoView, params);
                                    playEndVideo();
                                }
                            }
                        }.start();
                        break;

                }
                // Returning false leaves the event unconsumed, so the trace view's own touch
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * 播放开始视频
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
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
                // Returning false makes MediaPlayer call the completion listener next, so a failed
                // intro is still removed and the music still starts.
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Removing the finished intro clears videoView, so a later pause records no cut
                // video; only after that does the background music begin.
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
    public void playEndVideo() {
        if (!isViewAttached()) return;
        // This relies on videoView having just been created and added by the caller. The source is
        // a resource URI built from the package name and its R.raw id.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();

            }
        });
        // The end video stays on screen when it finishes; its completion goes straight to
        // reporting the study result.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }

    /**
     * 学习完成通知后台
     */
    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Codes "200" and "403" both post the "updataMoudle" event on the default EventBus, and
        // any other code calls updataLessonError; in either case the screen then exits. A
        // transport failure only calls netError and stays on screen.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;

                JSONObject json = JSON.parseObject(response);
                if (json.getString("code").equals("200") || json.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");

                } else {
                    getMvpView().updataLessonError();
                }
                finishExit();
            }
        });
    }

    /**
     * 退出时，放云动画
     */
    @Override
    public void finishExit() {
        if (!isViewAttached()) return;
        // The activity is finished from the animation's jumpPause callback, so it closes only once
        // the animation reaches that point.
        new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) return;
                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    /**
     * 销毁时回收资源
     */
    @Override
    public void attachView(CurrTraceEContact.CurrTraceV view) {
        // The base attach runs first so that isViewAttached holds for the sendFinish or setBgMusic
        // calls below.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Clearing both flags keeps a later attach, with no pause in between, from restarting
        // music or sending the result again.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // 回收声音资源
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // 回收视频资源
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }

}
