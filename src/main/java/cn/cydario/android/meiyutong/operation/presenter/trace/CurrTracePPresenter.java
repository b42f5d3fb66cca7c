/*
 * Drives a tracing lesson screen from start to exit. A fetch of the unit's resource yields an
 * intro video URL, and the intro plays over the root layout, then hands over to looping background
 * music for the tracing. Each finger lift on the Bezier view arms a delayed check, and once that
 * view is GONE, the bundled end video plays a single time, after which the result goes to the
 * server through the model and a clouds animation closes the activity. The player fields and the
 * endVideoStarted latch link these callbacks, and every callback bails out once the view is
 * detached. destoryRes records what it stops so that attachView can restore it.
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
import cn.cydario.android.meiyutong.assistant.trace.p.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTracePContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTracePModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTracePPresenter extends BasePresenter<CurrTracePContact.CurrTraceV> implements CurrTracePContact.CurrTraceP {
    private CurrTracePModel model;
    private List<PointTimes> pointTimes;
    private String startPath;
    /**
     * Holds the intro while it plays, is null between the videos, and then holds the end video.
     * destoryRes also sets it back to null.
     */
    private VideoView videoView;
    private BezierView_4 bezierView_b4;
    private MediaPlayer bgPlayer;
    /**
     * Set once when the end video launches and never reset. It blocks a second ending, and on
     * resume it tells attachView that the cut-off video was the end video.
     */
    private boolean endVideoStarted;
    /**
     * These two flags carry state from destoryRes to the next attachView. resumeMusic notes a live
     * music player, and cutVideo notes a video on screen.
     */
    private boolean resumeMusic;
    private boolean cutVideo;

    public CurrTracePPresenter(CurrTracePModel model) {
        this.model = model;
    }

    /**
     * Toggles the looping background track, which plays at volume 0.2 on both channels. Asking for
     * the state that already holds returns at once, so at most one player exists.
     */
    @Override
    public void setBgMusic(boolean isPlay) {
        if (!isViewAttached()) return;
        if (isPlay) {
            if (null != bgPlayer) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (null == bgPlayer) return;
            // Calling stop only while the player is playing keeps it in a valid state for stop.
            // After reset and release, the null field lets the next start build a new player.
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * Issues the resource request and immediately attaches the touch listener, so completing the
     * trace does not depend on the response or the intro having finished.
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()) return;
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
                // Only code "200" sets startPath and starts the intro. Otherwise the view shows a
                // data error, and neither video nor music starts.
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
                // Every ACTION_UP arms a fresh timer whose onFinish fires about 1100 ms later.
                // onTick is empty, so the 1000 ms interval is irrelevant.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // The ending starts only when the Bezier view has become GONE, and the
                            // latch makes any later timers do nothing. The music is stopped before
                            // the end video is built.
                            if (bezierView_b4.getVisibility() == View.GONE && !endVideoStarted) {
                                endVideoStarted = true;
                                setBgMusic(false);
                                videoView = new VideoView(getMvpView().getActivity());
                                RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                // The new VideoView matches the parent and is pinned on all four
                                // edges so that it covers the root layout. It must be attached
                                // before playEndVideo is called.
                                getMvpView().getRootLayout().addView(videoView, layout);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Not consuming the event lets the Bezier view keep handling the touch itself.
                return false;
            }
        });

    }

    /**
     * Plays startPath in a new full-screen VideoView. It must run after a successful fetch has
     * filled startPath.
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layout);
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }

        // start waits for the asynchronous prepare that setVideoPath begins.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                // The toast is shown, and returning false leaves the error unhandled for
                // VideoView's own default handling.
                return false;
            }
        });
        // At the end of the intro, the player is stopped, removed and nulled so that destoryRes
        // sees no video, and then the background music starts.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    /**
     * Points the existing videoView at the bundled end clip through an android.resource URI made
     * from the package name and raw id. Once the clip completes, the finish is sent.
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached()) return;
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                sendFinish();
            }
        });
    }

    /**
     * Sends the study-finished report for the unit and module. On a network error only netError is
     * shown and the screen stays, while every response ends in finishExit.
     */
    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObject = JSON.parseObject(response);
                // Both 200 and 403 lead to posting "updataMoudle" on the default EventBus, and
                // other codes show updataLessonError before the exit.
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
     * Runs the clouds jump animation, and its jumpPause callback finishes the activity if the view
     * is still attached.
     */
    @Override
    public void finishExit() {
        if (!isViewAttached()) return;
        CloudsJumpAnim jumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) return;
                getMvpView().getActivity().finish();
            }
        });
        jumpAnim.startCloudsJump();
    }

    @Override
    public void attachView(CurrTracePContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Resetting the flags keeps an attach with no prior destoryRes from acting, including the
        // first one. For example, a pause during the intro sets cutVideo with endVideoStarted
        // false, so on resume the music starts and the intro is not replayed.
        resumeMusic = cutVideo = false;
    }

    /**
     * Drops the music and any on-screen video, so both player fields end up null.
     */
    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // The video is stopped, which releases its player, and is then taken off the layout and
        // nulled.
        if (null != videoView) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
