/*
 * Runs a tracing lesson screen in three phases: it fetches the unit's intro video location, plays
 * that video over the whole root layout, and then loops background music while the user traces on
 * the Bezier view. After each finger lift, a 1.1 second timer checks whether the tracing view has
 * become GONE. The first time it has, the music stops and a bundled end video plays. When that
 * video ends, the study result is posted to the server, an EventBus event is broadcast on a 200 or
 * 403 code, and a cloud animation closes the activity. destoryRes and attachView share three flags
 * so that a pause followed by a resume restores the right phase.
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
import cn.cydario.android.meiyutong.assistant.trace.g.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceGContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceGModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Media and network callbacks can fire after the view detaches, so each one checks isViewAttached
 * again before touching getMvpView().
 */
public class CurrTraceGPresenter extends BasePresenter<CurrTraceGContact.CurrTraceV> implements CurrTraceGContact.CurrTraceP {
    private CurrTraceGModel model;
    private BezierView_4 bezierView_b4;
    /**
     * The first timer that finds tracing done sets this, and nothing here clears it, so the end
     * video plays at most once per presenter; attachView also reads it to tell the end video from
     * the intro.
     */
    private boolean endVideoStarted;
    /**
     * True when destoryRes stopped a running music loop; attachView restarts the music and clears
     * the flag.
     */
    private boolean resumeMusic;
    /**
     * True when destoryRes tore down an on-screen video, whether intro or end; attachView treats
     * that video as finished.
     */
    private boolean cutVideo;
    private List<PointTimes> pointTimes;

    /**
     * The one full-screen video currently in the root layout, or null; the intro's completion
     * nulls it, but after the end video it stays set until destoryRes.
     */
    private VideoView videoView;
    private MediaPlayer bgPlayer;

    /**
     * Intro video location taken from the server response; playStartVideo calls contains on it, so
     * it must be set first.
     */
    private String startPath;

    public CurrTraceGPresenter(CurrTraceGModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean play) {
        if (!isViewAttached())
            return;

        // Both branches return at once when the player is already in the wanted state, so callers
        // may call either one repeatedly.
        if (play){
            if (bgPlayer != null)
                return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        }else {
            if (bgPlayer == null)
                return;

            // stop applies only while playing; reset and release then free the native player, and
            // nulling the field lets the next true call build a fresh one.
            if (bgPlayer.isPlaying())
                bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getTraceDate() {
        if (!isViewAttached())
            return;

        // The request is asynchronous; the touch listener below is installed at once, without
        // waiting for the response.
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

                Gson gson = new Gson();
                TraceInInfo info = gson.fromJson(response,TraceInInfo.class);
                // Gson maps the body onto TraceInInfo; only the string code "200" starts the
                // intro, and any other code goes to getDataError.
                switch (info.getCode()){
                    case "200":
                        startPath = info.getResult().getVideoUrl();
                        playStartVideo();
                        break;

                    default:
                        getMvpView().getDataError();
                        break;
                }
            }
        });

        bezierView_b4 = getMvpView().getBezierView_B4();
        // Returning false leaves the event unconsumed, so the Bezier view still handles its own
        // touches.
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    // A 1100 ms timer with a 1000 ms tick and an empty onTick acts as a 1.1 second
                    // delay after the lift; each lift starts its own timer, so several may be
                    // pending at once.
                    new CountDownTimer(1100,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached())
                                return;
                            // A GONE tracing view marks the end of tracing. If it is still visible
                            // when the timer ends, or the end video has already started, nothing happens.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted){
                                endVideoStarted = true;
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());

                                // MATCH_PARENT plus the four ALIGN_PARENT rules pins the video to
                                // every edge of the root RelativeLayout.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView,params);

                                // playEndVideo works on videoView, so it runs only after the new
                                // view exists and has been added.
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                return false;
            }
        });

    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached())
            return;

        videoView = new VideoView(getMvpView().getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,params);

        if (startPath.contains("http://") || startPath.contains("https://")){
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else {
            videoView.setVideoPath(startPath);
        }

        // setVideoPath prepares in the background, so playback starts in the prepared callback.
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
                // Returning false leaves the error to VideoView's own default handling after the
                // toast.
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                // Ending the intro removes its view and starts the music, which begins the tracing
                // phase; nulling videoView also tells destoryRes that no video is showing.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });

    }

    /**
     * Reuses the VideoView the timer just added; unlike the intro, no error listener is set, and
     * the view is not removed on completion.
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached())
            return;

        // Builds an android.resource URI from the package name and the raw resource id of the end
        // video.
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

        // Reports the unit and module as studied; a failed request only shows netError and leaves
        // the screen open.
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

                JSONObject object = JSON.parseObject(response);
                String code = object.getString("code");
                // Both listed codes broadcast updataMoudle on the default EventBus; any other code
                // calls updataLessonError.
                if (code.equals("200") || code.equals("403")) {
                    //(200:success/403:has studied)
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }

                // Runs for any parsed code, so the screen closes even after updataLessonError.
                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if (!isViewAttached())
            return;

        // The activity is finished from the animation's jumpPause callback rather than here.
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
    public void attachView(CurrTraceGContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Clearing both flags means a later attach with no pause in between restores nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached())
            return;

        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Example: pausing mid-intro gives resumeMusic false and cutVideo true, so the next attach
        // skips the intro and starts the music; pausing mid-tracing gives resumeMusic true and
        // cutVideo false, so only the music restarts.
        cutVideo = videoView != null;
        setBgMusic(false);
        // The video is stopped and removed rather than paused, so it never resumes where it left
        // off.
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
