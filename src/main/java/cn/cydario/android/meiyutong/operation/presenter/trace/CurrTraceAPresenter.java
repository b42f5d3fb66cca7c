/*
 * Runs a tracing lesson screen from start to exit. getTraceDate asks the model for the unit's
 * trace data, and a code of "200" hands its video URL to playStartVideo, which shows it in a
 * full-screen VideoView over the view's root layout. When that intro ends, the video view is
 * removed and looping background music starts. Lifting a finger from the tracing view starts a
 * short timer; once that view is GONE, the music stops and a bundled end video plays, after which
 * sendFinish reports the module done and finishExit plays a cloud animation and closes the
 * activity. The videoView and bgPlayer fields are shared by every step, and destoryRes with
 * attachView save and restore them across a pause.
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
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceAContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceAModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceAPresenter extends BasePresenter<CurrTraceAContact.CurrTraceV> implements CurrTraceAContact.CurrTraceP {

    /**
     * Source of both the trace resource request and the study-finished report.
     */
    private CurrTraceAModel model;
    /**
     * The single full-screen player on screen, first the intro and later the end video; null
     * whenever neither is showing, which destoryRes reads as no video to cut.
     */
    private VideoView videoView;

    /**
     * Non-null only while the looping music exists; setBgMusic is the one place it is created and
     * released.
     */
    private MediaPlayer bgPlayer; //背景音乐

    /**
     * Intro video location taken from the trace response; it must be set before playStartVideo
     * runs.
     */
    private String startPath;

    private List<PointTimes> pointTimes;
    /**
     * The view's tracing view; the release timer checks whether it has become GONE before starting
     * the end video.
     */
    private BezierView_4 bezierView_b4;
    /**
     * One-way latch set when the end video is launched, so later timers launch no second one;
     * attachView reads it to send the result instead of restarting music.
     */
    private boolean endVideoStarted;
    /**
     * Set by destoryRes when music was running at the pause, cleared again by attachView.
     */
    private boolean resumeMusic;
    /**
     * Set by destoryRes when a video was torn down at the pause, cleared again by attachView.
     */
    private boolean cutVideo;

    /**
     * Only the model is stored here; the view arrives later through attachView.
     */
    public CurrTraceAPresenter(CurrTraceAModel currTraceModel) {
        this.model = currTraceModel;
    }

    @Override
    public void setBgMusic(boolean play) {
        // Without a view nothing is created or freed.
        if (!isViewAttached()) return;
        if(play){
            // A play request while music already exists is ignored, so two players never overlap.
            if(bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            //设置循环
            bgPlayer.setLooping(true);
            // Both channels play at 0.2 of full volume.
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        } else {
            if(bgPlayer == null) return;
            // stop() runs only on a playing player; reset and release then free it either way, and
            // nulling the field lets the next play request build a new one.
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
        //标注数据
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // Only a code of "200" goes on to the intro video; any other code reports a data
                // error to the view.
                TraceInInfo traceInInfo = new Gson().fromJson(response, TraceInInfo.class);
                if (traceInInfo.getCode().equals("200")) {
                    startPath = traceInInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });
        // The touch listener is attached at once rather than in the response callback, so touches
        // count even while the request is pending.
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionCode = event.getAction();
                // Each finger lift starts its own 1100 ms timer with a 1000 ms tick that does
                // nothing, so the check in onFinish runs about 1.1 s after the lift; three lifts
                // make three timers.
                if (actionCode == MotionEvent.ACTION_UP){
                    new CountDownTimer(1100,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // Of several timers, only the first to find the tracing view GONE
                            // passes this check, because it sets endVideoStarted before anything
                            // else.
                            if(bezierView_b4.getVisibility() == View.GONE && !endVideoStarted){
                                endVideoStarted = true;
                                setBgMusic(false);
                                // A new full-screen VideoView is added here because the intro's
                                // view was removed on completion; playEndVideo uses this field.
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                vp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                vp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                vp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                vp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView, vp);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the tracing view's own touch
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        // Each rule pins one edge to the parent, so with MATCH_PARENT the player fills the root
        // layout.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, vp);

        // Remote http or https addresses go through the app's proxy, which supplies the URL
        // actually played; any other path goes to the player unchanged.
        if(startPath.contains("http://") || startPath.contains("https://")){
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once the source is prepared.
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets the platform go on to call the completion listener, so
                // after the toast the intro is still removed and the music starts.
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // The player is stopped, removed and nulled before music starts, so a later
                // destoryRes finds no video to cut.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    @Override
    public void playEndVideo() {
        if (!isViewAttached()) return;
        // An android.resource URI built from the running package name plus its R.raw id.
        String path = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;
        // Uses the VideoView that the release timer has just added to the layout.
        videoView.setVideoPath(path);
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
                // The end of this video is what triggers the finish report.
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Reports this unit and module as studied.
        model.studyFinish(getMvpView().getUnitId(),  getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject object = JSON.parseObject(response);
                // Both "200" and "403" count as accepted and post the "updataMoudle" event; other
                // codes tell the view the update failed. Either way the screen then exits, while a
                // network error only calls netError and stays.
                if (object.getString("code").equals("200") || object.getString("code").equals("403")) {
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
        // The activity finishes from the animation's jumpPause callback, not at once, so the cloud
        // animation runs first.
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
    public void attachView(CurrTraceAContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Both flags are cleared so a later attach with no new pause restores nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Stops music first, then tears down any video. Both fields end null, so a second call
        // does nothing more.
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // Same teardown as at the intro's completion; the field ends null, so a repeated call
        // skips it.
        if(videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
