/*
 * Runs one tracing lesson screen. It fetches the current unit's resource, plays an intro video
 * full screen, and then loops background music while the learner traces on the Bezier view. When a
 * touch ends and the Bezier view is GONE about 1.1 s later, it plays the bundled end video once,
 * reports the unit and module as finished through the model, and leaves with a clouds animation
 * that finishes the activity. The videoView, bgPlayer and endVideoStarted fields carry this state
 * between the network, touch, timer and media callbacks, and each callback first checks that the
 * view is still attached. destoryRes and attachView pair up across a pause.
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
import cn.cydario.android.meiyutong.assistant.trace.o.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceOContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceOModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceOPresenter extends BasePresenter<CurrTraceOContact.CurrTraceV> implements CurrTraceOContact.CurrTraceP {
    private CurrTraceOModel model;
    private List<PointTimes> pointTimes;
    private String startPath;
    /**
     * Full-screen player for whichever video is showing. It holds the intro, then null once the
     * intro ends, then the end video, and null again whenever destoryRes removes it.
     */
    private VideoView videoView;
    private BezierView_4 bezierView_b4;
    private MediaPlayer bgPlayer;
    /**
     * One-way latch set when the end video starts. It is never cleared, so the ending runs at most
     * once per presenter, and attachView uses it to tell which video a pause cut off.
     */
    private boolean endVideoStarted;
    /**
     * Both flags are set by destoryRes and cleared by attachView. resumeMusic means music was
     * playing, and cutVideo means a video was on screen when resources were dropped.
     */
    private boolean resumeMusic;
    private boolean cutVideo;

    public CurrTraceOPresenter(CurrTraceOModel model) {
        this.model = model;
    }

    /**
     * Starts or stops the looping background track at volume 0.2 on both channels. Each branch
     * returns early when the player is already in the wanted state, so repeated calls never stack
     * two players.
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
            // stop is called only while playing. reset and release then free the native player,
            // and nulling the field lets the next play call create a fresh one.
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * Starts the asynchronous fetch and, without waiting for it, hooks the touch listener onto the
     * Bezier view, so tracing can finish while the request or intro is still under way.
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
                // Only the string code "200" stores the video URL in startPath, which
                // playStartVideo reads. Any other code reports a data error, and no intro or music
                // starts.
                if (traceInInfo.getCode().equals("200")) {
                    startPath = traceInInfo.getResult().getVideoUrl();
                    playStartVideo();
                } else {
                    getMvpView().getDataError();
                }
            }
        });

        bezierView_b4 = getMvpView().getBezierView_B4();
        //查看并检测是否补全
        bezierView_b4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each lifted finger starts its own timer, and onFinish runs about 1100 ms after
                // the lift. The 1000 ms tick interval has no effect because onTick is empty.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!isViewAttached()) return;
                            // A GONE Bezier view triggers the ending. endVideoStarted stops
                            // several pending timers from launching it twice, and the music is
                            // stopped first so it does not overlap the end video.
                            if (!endVideoStarted && bezierView_b4.getVisibility() == View.GONE) {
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
                                // The player fills the root layout on both axes with all four
                                // edges pinned. playEndVideo expects videoView to be created and
                                // attached before it is called.
                                getMvpView().getRootLayout().addView(videoView, layout);
                                playEndVideo();
                            }
                        }
                    }.start();
                }
                // Returning false leaves the event unconsumed, so the Bezier view still receives
                // it for its own touch handling.
                return false;
            }
        });
    }

    /**
     * Builds a full-screen VideoView over the root layout and plays startPath. It relies on
     * getTraceDate having stored startPath from a successful response.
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
        // Playback begins only when the player reports that it is prepared, which happens
        // asynchronously after setVideoPath.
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
                // Returning false tells VideoView that the error was not handled here, so its
                // default error handling still runs after the toast.
                return false;
            }
        });
        // When the intro ends, it is stopped and removed and the field is nulled, which destoryRes
        // later reads as no video on screen. Then the music begins.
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
     * Loads the bundled end clip into the already attached videoView through an android.resource
     * URI built from the package name and raw id. Its completion reports the finish.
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
     * Reports the unit and module as studied. A network error only shows netError and keeps the
     * screen open, while any response leads to finishExit.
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
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                // Codes 200 and 403 both post the "updataMoudle" string on the default EventBus,
                // and any other code shows updataLessonError. Either way the screen exits next.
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
     * Plays the clouds jump animation and finishes the activity from its jumpPause callback,
     * provided the view is still attached at that point.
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
    public void attachView(CurrTraceOContact.CurrTraceV view) {
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Clearing both flags means a later attach with nothing stopped in between does nothing,
        // just like the first attach. For example, a pause with only music playing sets
        // resumeMusic, so the resume creates a new player that starts the track from its
        // beginning.
        resumeMusic = cutVideo = false;
    }

    /**
     * Stops the music and removes any video, leaving both bgPlayer and videoView null.
     */
    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        cutVideo = videoView != null;
        setBgMusic(false);
        // stopPlayback releases the video's player before the view leaves the layout.
        if (null != videoView) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
