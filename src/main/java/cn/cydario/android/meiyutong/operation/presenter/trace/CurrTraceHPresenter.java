/*
 * Presents a tracing lesson: a server-provided intro video plays first, background music loops
 * during tracing, and a bundled end video plays once tracing is done. After that, completion is
 * reported and the activity closes behind a cloud animation. Completion is detected indirectly:
 * every finger lift on the Bezier view starts a 1.1 second timer, and when the timer ends the code
 * checks whether that view is GONE. All view access goes through getMvpView() and is skipped once
 * the view detaches. A pause calls destoryRes, which records what it stopped; the next attachView
 * combines those flags with endVideoStarted to restart music or report completion.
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
import cn.cydario.android.meiyutong.assistant.trace.h.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceHContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceHModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Each public method and each async callback returns early when no view is attached, because
 * network and media callbacks may arrive after the screen has gone.
 */
public class CurrTraceHPresenter extends BasePresenter<CurrTraceHContact.CurrTraceV> implements CurrTraceHContact.CurrTraceP {
    private CurrTraceHModel model;
    private BezierView_4 bezierView_b4;
    private List<PointTimes> pointTimes;

    /**
     * Null whenever no video is in the root layout; the intro's completion clears it, while the
     * end video keeps it until destoryRes.
     */
    private VideoView videoView;
    private MediaPlayer bgPlayer;

    /**
     * Must hold the intro location before playStartVideo runs, since that method calls contains on
     * it.
     */
    private String startPath;
    /**
     * Latched true by the first timer to see tracing finished; nothing here resets it, which keeps
     * a second end video from starting.
     */
    private boolean endVideoStarted;
    /**
     * Written by destoryRes, then read and cleared by attachView: music was playing at the pause.
     */
    private boolean resumeMusic;
    /**
     * Written by destoryRes, then read and cleared by attachView: a video was torn down at the
     * pause.
     */
    private boolean cutVideo;

    public CurrTraceHPresenter(CurrTraceHModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean play) {
        if (!isViewAttached())
            return;

        if (play){
            if (bgPlayer != null)
                return;
            // Passing true creates the looping player only when none exists, so repeated calls
            // don't stack players. 0.2f is a fifth of full volume on each channel.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext,R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        }else {
            // Stopping when no player exists returns at once; otherwise the player is stopped if
            // running, then reset, released and dropped.
            if (bgPlayer == null)
                return;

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

        // Asynchronous fetch of the unit's trace resources; the touch listener that follows is set
        // without waiting for it.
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
                // Codes arrive as strings; "200" takes the video URL and plays the intro, and
                // anything else reports getDataError.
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
        // The listener returns false, so the Bezier view keeps receiving the touch stream.
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    // 1100 ms in total with 1000 ms ticks and an empty onTick makes this just a
                    // 1.1 second delay after each lift, and overlapping lifts give overlapping
                    // timers.
                    new CountDownTimer(1100,1000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached())
                                return;
                            // The tracing view being GONE signals finished tracing; the flag lets
                            // only the first qualifying timer through, and a timer that finds the
                            // view still visible does nothing.
                            if (!endVideoStarted && bezierView_b4.getVisibility() == View.GONE){
                                endVideoStarted = true;
                                // Music is stopped before the end video so the two don't play
                                // together.
                                setBgMusic(false);

                                videoView = new VideoView(getMvpView().getActivity());
                                // At full size with all four ALIGN_PARENT rules, the video covers
                                // the whole root layout.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                getMvpView().getRootLayout().addView(videoView,params);

                                // Must come after addView, because playEndVideo sets the path and
                                // listeners on this videoView.
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                return false;
            }
        });

    }

    /**
     * Builds a fresh full-screen VideoView for the intro; its completion hands over to the tracing
     * phase.
     */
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

        // Web locations are rewritten through the app proxy's getProxyUrl; other values are played
        // as given.
        if (startPath.contains("http://") || startPath.contains("https://")){
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else {
            videoView.setVideoPath(startPath);
        }

        // Playback waits for preparation, which setVideoPath starts in the background.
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

                // Shows a centred toast; returning false leaves further handling to VideoView.
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;

                // Stops, removes and forgets the intro view, then starts the looping music for
                // tracing.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });

    }

    /**
     * Uses the VideoView added by the timer; the end video has no error listener and stays on
     * screen when done.
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached())
            return;

        // Points at the raw end video through an android.resource URI made from the package name
        // and the resource id.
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

                // The finished end video triggers the completion report.
                sendFinish();
            }
        });
    }

    @Override
    public void sendFinish() {
        if (!isViewAttached())
            return;

        // On a network failure only netError runs, so the activity stays open.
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
                // Both accepted codes broadcast the string event updataMoudle on the default
                // EventBus.
                String code = object.getString("code");
                if (code.equals("200") || code.equals("403")){
                    //(200:success/403:has studied)
                    EventBus.getDefault().post("updataMoudle");
                }else {
                    getMvpView().updataLessonError();
                }

                // Runs whatever the code, so the screen also closes after updataLessonError.
                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if (!isViewAttached())
            return;

        // finish is called from the jumpPause callback, once the animation reaches it.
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
    public void attachView(CurrTraceHContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Reset so that a later attach with no pause in between changes nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached())
            return;

        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Example: pausing during the end video sets cutVideo true while endVideoStarted is
        // already true, so the next attach sends the completion report instead of replaying.
        cutVideo = videoView != null;
        setBgMusic(false);

        // The video is released, not paused, so it cannot be continued later.
        if (videoView != null){
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
