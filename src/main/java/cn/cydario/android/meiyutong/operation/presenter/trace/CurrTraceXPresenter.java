/*
 * Presenter for the tracing lesson screen. It fetches a unit's intro video through the model and
 * shows it in a full-screen VideoView, then loops background music during tracing. It switches to
 * a bundled end video once a touch release leaves the trace view GONE, and it sends the study
 * result before closing the activity behind a clouds animation. startPath must come from
 * getTraceDate's response before playStartVideo runs, and playEndVideo depends on the VideoView
 * that the touch timer adds. destoryRes records what it stops so that attachView can restore it.
 * Each asynchronous callback checks isViewAttached again before touching the view.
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
import cn.cydario.android.meiyutong.assistant.trace.x.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceXContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceXModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceXPresenter extends BasePresenter<CurrTraceXContact.CurrTraceV> implements CurrTraceXContact.CurrTraceP {

    /**
     * Runs the resource request and the completion report; both answer through StringCallback.
     */
    private CurrTraceXModel model;
    /**
     * Video location from a "200" resource response; it is not set before that response.
     */
    private String startPath;
    private List<PointTimes> pointTimes;
    /**
     * Non-null only while the looping music exists; that null test drives both setBgMusic and the
     * resumeMusic snapshot.
     */
    private MediaPlayer bgPlayer;
    private BezierView_4 bezierView_b4;
    /**
     * Never reset, so the end video can start only once per presenter; attachView also uses it to
     * tell which video was removed.
     */
    private boolean endVideoStarted;
    /**
     * Filled by destoryRes and reset by attachView.
     */
    private boolean resumeMusic;
    private boolean cutVideo;
    /**
     * Whichever video is on screen; null after the intro completes or after destoryRes removes it.
     */
    private VideoView videoView;

    public CurrTraceXPresenter(CurrTraceXModel model) {
        this.model = model;
    }

    /**
     * 设置背景音乐
     */
    @Override
    public void setBgMusic(boolean isplay) {
        if (!isViewAttached()) {
            return;
        }
        // A second start request while a player exists is ignored, so repeated calls never stack
        // music.
        if (isplay) {
            if (null != bgPlayer) {
                return;
            }
            // Application context, infinite loop, and volume 0.2 on left and right.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2F, 0.2F);
            bgPlayer.start();
        } else {
            if (null == bgPlayer) {
                return;
            }
            // Stop runs only while playing; reset and release run regardless, and the null lets
            // the next start build a new player.
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * 获得视频资源
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()) {
            return;
        }
        // The callback runs later; the touch listener further down is attached without waiting for
        // it.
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
                // Any code other than "200" leads to the data error, with no intro and no music.
                TraceInInfo inInfo = new Gson().fromJson(response, TraceInInfo.class);
                if (inInfo.getCode().equals("200")) {
                    startPath = inInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });
        // The trace view comes from the view contract; its visibility is checked when each timer
        // finishes.
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP schedules a check; other actions pass straight through.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A total of 1 * 1000 + 100 = 1100 ms before onFinish runs once; the empty
                    // onTick is never used.
                    new CountDownTimer(1 * 1000 + 100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) {
                                return;
                            }
                            // The end video starts only if the trace view has become GONE by then
                            // and the end video has not started yet; otherwise this touch does nothing.
                            // Music stops first so it does not play over the end video.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                setBgMusic(false);
                                // The end video gets its own VideoView, which covers the root
                                // layout like the intro's.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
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
                // False keeps the event unconsumed, so the trace view still gets it.
                return false;
            }
        });
    }


    /**
     * 播放开始视频
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()) {
            return;
        }
        // The VideoView stretches over the root through MATCH_PARENT plus the four ALIGN_PARENT
        // rules.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);
        // For http or https locations, playback uses the app proxy's URL for startPath; local
        // paths are used as given.
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        // Playback begins only after the VideoView reports it is prepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                videoView.start();
            }
        });
        // Because this returns false, VideoView also calls the completion listener, so after the
        // toast the intro is torn down and the music starts anyway.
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
        // Stops and removes the intro, then starts the music.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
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
        if (!isViewAttached()) {
            return;
        }
        // Depends on videoView being set by the touch timer. The clip is loaded from the app's own
        // raw resources through an android.resource URI.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.naturalspell_bg_end);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                videoView.start();
            }
        });
        // Completion hands over to sendFinish; the video is not removed here.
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

    /**
     * 发送
     */
    @Override
    public void sendFinish() {
        if (!isViewAttached()) {
            return;
        }
        // The unit id and module id both come from the view.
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
                // "200" and "403" are both treated as done and post "updataMoudle" on the default
                // EventBus; any other code shows updataLessonError. finishExit follows either way,
                // but a failed request only shows netError.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                finishExit();
            }
        });
    }

    /**
     * 退出
     */
    @Override
    public void finishExit() {
        if (!isViewAttached()) {
            return;
        }
        // The finish happens later, in jumpPause, once the animation reaches that point.
        new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    /**
     * 销毁资源
     */
    @Override
    public void attachView(CurrTraceXContact.CurrTraceV view) {
        // Runs before the restore steps, because sendFinish and setBgMusic do nothing while
        // detached.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Reset so the same restore is not repeated on a later attach.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) {
            return;
        }
        // Both steps are null-guarded, so this can run more than once.
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Example: pausing while the end video plays gives cutVideo true and endVideoStarted true,
        // so the next attach sends the result and does not start music.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (null != videoView) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
