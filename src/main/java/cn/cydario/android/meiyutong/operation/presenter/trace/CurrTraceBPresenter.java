/*
 * Runs the second variant of the tracing lesson screen, from loading the lesson to closing it.
 * getTraceDate fetches the unit's trace data, and on a "200" code playStartVideo shows the
 * returned video full screen on the view's root layout; when the intro finishes, that view is
 * dropped and quiet looping music begins. A finger lift on the tracing view starts a brief timer,
 * and if that view has become GONE, the music stops and a packaged end video plays, whose
 * completion makes sendFinish report the module and finishExit animate clouds and close the
 * activity. videoView and bgPlayer are shared across all of these steps, and destoryRes and
 * attachView carry their state over a pause.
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
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceBContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceBModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceBPresenter extends BasePresenter<CurrTraceBContact.CurrTraceV> implements CurrTraceBContact.CurrTraceP {

    /**
     * Serves the trace resource request and the study-finished report.
     */
    private CurrTraceBModel model;
    /**
     * Holds whichever full-screen video is showing, intro or end; null when none is, and
     * destoryRes treats null as nothing to tear down.
     */
    private VideoView videoView;

    /**
     * Exists only while looping music is set up; setBgMusic alone creates and releases it.
     */
    private MediaPlayer bgPlayer; //背景音乐

    /**
     * Filled from the trace response and required by playStartVideo.
     */
    private String startPath;

    private List<PointTimes> pointTimes;
    /**
     * The view's tracing view, whose GONE state the release timer waits for.
     */
    private BezierView_4 bezierView_b4;
    /**
     * Latches once the end video begins, blocking any repeat from later timers, and tells
     * attachView to report the result rather than restart music.
     */
    private boolean endVideoStarted;
    /**
     * Records that music was playing when destoryRes ran; attachView clears it.
     */
    private boolean resumeMusic;
    /**
     * Records that destoryRes removed a video; attachView clears it.
     */
    private boolean cutVideo;

    /**
     * Keeps the model; the view is attached afterwards via attachView.
     */
    public CurrTraceBPresenter(CurrTraceBModel currTraceModel) {
        this.model = currTraceModel;
    }

    @Override
    public void setBgMusic(boolean play) {
        // With no view attached the call does nothing at all.
        if (!isViewAttached()) return;
        if(play){
            // Asking to play while a player exists changes nothing, so music never doubles.
            if(bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            //设置循环
            bgPlayer.setLooping(true);
            // Left and right channels are both set to 0.2.
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        } else {
            if(bgPlayer == null) return;
            // Only a playing player is stopped; it is then reset and released in every case, and
            // the null field lets a later play request make a new player.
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
                // A "200" code leads to the intro video; anything else makes the view show a data
                // error.
                TraceInInfo traceInInfo = new Gson().fromJson(response, TraceInInfo.class);
                if (traceInInfo.getCode().equals("200")) {
                    startPath = traceInInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });
        // The listener goes on immediately, not after the response, so touches are handled while
        // the request is still out.
        bezierView_b4 = getMvpView().getBezierView_B4();
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int actionCode = event.getAction();
                // Every lift starts a separate timer of 1100 ms with a 1000 ms tick that is empty,
                // so onFinish checks about 1.1 s after the lift; two quick lifts mean two timers.
                if (actionCode == MotionEvent.ACTION_UP){
                    new CountDownTimer(1100,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // endVideoStarted is tested first and set at once, so when several
                            // timers end, only one launches the end video.
                            if(!endVideoStarted && bezierView_b4.getVisibility() == View.GONE){
                                endVideoStarted = true;
                                setBgMusic(false);
                                // The intro's VideoView was already removed, so a fresh
                                // full-screen one is added for playEndVideo to use.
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
                // false means the event is not consumed and still reaches the tracing view's own
                // touch handling.
                return false;
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        // Pinning all four edges with MATCH_PARENT makes the player cover the whole root layout.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, vp);

        if(startPath.contains("http://") || startPath.contains("https://")){
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The video starts only after preparation completes.
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A false return makes the platform also call the completion listener, so the
                // intro is torn down and music begins even after an error toast.
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Stopping, removing and nulling the player before the music starts means a later
                // destoryRes has no video to cut.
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
        // An android.resource URI made of the running package name and its R.raw id.
        String path = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;
        // Plays on the VideoView the release timer added just before this call.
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
                // Completing the end video triggers the finish report.
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        // Sends the unit and module ids to mark the study finished.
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
                // "200" and "403" are both taken as accepted and post "updataMoudle"; other codes
                // call updataLessonError. The screen exits after either branch, but a network
                // error only calls netError.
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
        // finish() waits for the animation's jumpPause callback, so the clouds play before the
        // activity closes.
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
    public void attachView(CurrTraceBContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Clearing both flags stops a later attach, with no new pause, from restoring anything.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Music is stopped first, then any video is torn down. Both fields end null, so repeating
        // the call does nothing more.
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // Matches the teardown on intro completion; with the field nulled, calling again skips
        // this block.
        if(videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
