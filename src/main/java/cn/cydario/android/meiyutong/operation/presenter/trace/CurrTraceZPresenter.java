/*
 * Drives one tracing exercise: it loads the unit's intro video address from the server, shows that
 * video full-screen on the root layout, and on completion starts looped background music for
 * tracing. Every finger lift on the tracing view schedules a check about 1.1 s later. Once the
 * view is GONE, the music stops and a bundled ending clip plays in a new VideoView. The end of
 * that clip reports the module as studied, then a cloud animation finishes the activity.
 * destoryRes records and tears down the player and the video on a pause, and attachView resumes
 * from those records.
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
import cn.cydario.android.meiyutong.assistant.trace.z.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceZContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceZModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceZPresenter extends BasePresenter<CurrTraceZContact.CurrTraceV> implements CurrTraceZContact.CurrTraceP {

    /**
     * Issues the trace-resource request and the study-finished report.
     */
    private CurrTraceZModel model;
    /**
     * Looping background track, held only while music plays; setBgMusic tests it for null to
     * decide whether to create or release.
     */
    private MediaPlayer bgPlayer;
    private List<PointTimes> pointTimes;
    /**
     * Holds whichever full-screen video is showing, the intro or the ending; null between them and
     * after destoryRes.
     */
    private VideoView videoView;
    /**
     * The tracing view from the view layer, fetched in getTraceDate; the touch timer polls its
     * visibility.
     */
    private BezierView_4 bezierView_b4;
    /**
     * Video address taken from the trace response and read by playStartVideo.
     */
    private String startPath;
    /**
     * Latched true when the ending video begins and never cleared, so attachView can tell an
     * interrupted ending from an interrupted intro.
     */
    private boolean endStarted;
    /**
     * Snapshot flag written by destoryRes and used once by attachView: music was on when the
     * screen paused.
     */
    private boolean resumeMusic;
    /**
     * Snapshot flag written by destoryRes and used once by attachView: a video was removed when
     * the screen paused.
     */
    private boolean cutVideo;

    public CurrTraceZPresenter(CurrTraceZModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean play) {
        if (! isViewAttached()) return;
        if (play) {
            // A second start request while the player exists is ignored.
            if (null != bgPlayer) return;
            // The player is created from the application context with the bundled music resource.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        } else {
            if (null == bgPlayer) return;
            // stop is skipped for a player that is not playing; reset and release run either way,
            // and the field is cleared so a later play can recreate it.
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
        // Asynchronous fetch keyed by unit id; the listener setup below does not wait for it.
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
                // A "200" code stores the address and plays the intro; other codes call
                // getDataError and leave the screen without video or music.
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
                // Each ACTION_UP schedules its own check.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Counts 1100 ms in 1000 ms steps; onTick is empty, so the check simply runs
                    // once about 1.1 s after the finger lifts.
                    new CountDownTimer(1100,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (! isViewAttached()) return;
                            // The ending video starts only once, and only if the tracing view is
                            // hidden when the timer ends.
                            if (!endStarted && bezierView_b4.getVisibility() == View.GONE) {
                                // The flag is set before anything else, so another timer expiring
                                // afterwards sees it and skips.
                                endStarted = true;
                                setBgMusic(false);
                                // The intro's VideoView was dropped when it completed, so a fresh
                                // full-screen one is built for the ending with the same four
                                // parent-edge rules.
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
                // The touch is not consumed, so the tracing view's own touch handling stays in
                // effect.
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
            // Web addresses go through the proxy URL from AppApplication; anything else is passed
            // on as a local path.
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
                // The error is shown as a centred toast with the play_error string.
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;       //继续执行自带的onCompletion方法
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Once the intro ends, its view is stopped and removed from the root layout,
                // videoView becomes null, and looped music begins for the tracing step.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        // Expects videoView to exist and already be on screen; this method only points it at the
        // bundled ending clip, using an android.resource URI of package name and raw id, and sets
        // listeners.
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
                // Completion of the ending hands over to sendFinish; the clip stays on screen
                // meanwhile.
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Sends unit id and module id to mark the module as studied.
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                // On a failed request the screen stays open; only netError is shown.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObject = JSON.parseObject(response);
                // Codes "200" and "403" both post "updataMoudle" on the default EventBus; any
                // other code calls updataLessonError, and finishExit runs after either branch.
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
        // Finishing the activity waits for the animation's jumpPause callback.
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
    public void attachView(CurrTraceZContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Both flags are cleared, so a later attach without a fresh destoryRes triggers nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // These snapshots are taken before the fields are nulled below; the other order would
        // always record false.
        cutVideo = videoView != null;
        setBgMusic(false);
        if (null != videoView) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
