/*
 * Runs one tracing lesson screen. getTraceDate asks the model for the lesson's intro video
 * address, and playStartVideo shows that video full-screen over the root layout. When the intro
 * ends, looping background music starts while the user traces on the Bezier view. Once a touch is
 * lifted and that view has become GONE, a short timer swaps the music for a bundled end video,
 * whose completion reports the finish to the server and leaves through a cloud animation. The
 * videoView, bgPlayer and flag fields are shared by all these callbacks, and destoryRes and
 * attachView use the flags to carry state across a pause.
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
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_4;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceCContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceCModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Every public method and every async callback first checks isViewAttached, so a result that
 * arrives after the view is detached is dropped instead of touching a gone activity.
 */
public class CurrTraceCPresenter extends BasePresenter<CurrTraceCContact.CurrTraceV> implements CurrTraceCContact.CurrTraceP {

    private CurrTraceCModel model;

    /**
     * The one VideoView currently placed in the root layout, either intro or end, or null when
     * none is showing; destoryRes reads it to tell whether a video was cut off.
     */
    private VideoView videoView;

    //贝塞尔曲线
    private BezierView_4 bezierView_b4;

    //背景音乐
    private MediaPlayer bgPlayer;

    //结束视频是否已开始
    private boolean endVideoStarted;
    /**
     * Set by destoryRes when music was playing at pause time, so that attachView restarts it.
     */
    private boolean resumeMusic;
    /**
     * Set by destoryRes when it removed a video at pause time; attachView then treats that video
     * as played to its end.
     */
    private boolean cutVideo;

    /**
     * 开始视频地址
     */
    private String startPath;
    /**
     * 视频描述
     * */
    private List<PointTimes> pointTimes;

    /**
     * The model makes both network calls, getTraceRes and studyFinish; the view arrives later
     * through attachView.
     */
    public CurrTraceCPresenter(CurrTraceCModel model) {
        this.model = model;
    }

    /**
     * Does nothing when asked to play while bgPlayer exists, or to stop while it is null. Playing
     * creates a fresh looping player at volume 0.2 on both channels, and stopping releases it and
     * nulls the field, so bgPlayer != null means the music is on.
     */
    @Override
    public void setBgMusic(boolean isPlay) {
        if (!isViewAttached()){return;}
        if (isPlay) {
            if (bgPlayer != null) {return;}
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {return;}
            // stop is called only while playing, but reset and release free the player in either
            // case.
            if (bgPlayer.isPlaying()) {bgPlayer.stop();}
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * Sends the resource request and installs the touch listener right away, without waiting for
     * the response.
     */
    @Override
    public void getTraceDate() {
        if (!isViewAttached()){return;}
        model.getTraceRes(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()){return;}
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()){return;}
                // A code of "200" stores the video address and plays it; any other code reports a
                // data error and no video starts.
                TraceInInfo info = new Gson().fromJson(response, TraceInInfo.class);
                if (info.getCode().equals("200")) {
                    startPath = info.getResult().getVideoUrl();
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
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // A 1000 ms tick inside an 1100 ms run makes this a delay of about 1.1 s
                        // after the finger lifts. Each lift starts its own timer, so only
                        // endVideoStarted keeps a second timer from starting another end video.
                        new CountDownTimer(1100, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            /**
                             * 计时器完成时触发
                             */
                            public void onFinish() {
                                if (!isViewAttached()){return;}
                                //播放完毕，退出
                                if (!endVideoStarted && bezierView_b4.getVisibility() == View.GONE) {
                                    // Reached only when the trace view is GONE and no end video
                                    // has begun. The flag is never cleared, so this branch runs at
                                    // most once per presenter.
                                    endVideoStarted = true;
                                    // The music stops first so that it does not play over the end
                                    // video.
                                    setBgMusic(false);
                                    // A new VideoView is needed because the intro's view was
                                    // removed and nulled on completion. playEndVideo plays into
                                    // this field.
                                    videoView = new VideoView(getMvpView().getActivity());
                                    RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    getMvpView().getRootLayout().addView(videoView, param1);
                                    playEndVideo();
                                }
                            }
                        }.start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the Bezier view still handles
                // the touch itself.
                return false;
            }
        });
    }

    /**
     * Expects startPath to have been set by getTraceDate's response. MATCH_PARENT plus the four
     * parent-alignment rules make the new view fill the root layout.
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()){return;}
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, param);

        // A web address is played through the URL the app's proxy gives for it; any other string
        // is passed on as a local path.
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()){return;}
                // Playback starts only once preparation has finished.
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false does not mark the error as handled, so the toast comes in
                // addition to VideoView's own error handling.
                if (!isViewAttached()){return false;}
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()){return;}
                // The intro view is torn down and nulled before the music starts, which is the
                // state the tracing step runs in.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                setBgMusic(true);
            }
        });
    }

    /**
     * Requires videoView to be non-null and already in the layout; the touch timer creates it just
     * before this call. The path is an android.resource URI built from the package name and the
     * raw id of the bundled end video.
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached()){return;}
        String path = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m;
        videoView.setVideoPath(path);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()){return;}
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()){return;}
                // Only the end video's completion reports the lesson as finished.
                sendFinish();
            }
        });
    }



    /**
     * Codes "200" and "403" both count as success and post "updataMoudle" on the default EventBus;
     * any other code shows the lesson update error. Either way the screen then exits, while a
     * network failure only reports netError and does not exit.
     */
    @Override
    public void sendFinish() {
        if (!isViewAttached()){return;}
        model.studyFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()){return;}
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()){return;}
                JSONObject jsonObject = JSON.parseObject(response);
                if (!jsonObject.getString("code").equals("200") && !jsonObject.getString("code").equals("403")) {
                    getMvpView().updataLessonError();
                } else {
                    EventBus.getDefault().post("updataMoudle");
                }
                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if (!isViewAttached()){return;}
        // The activity finishes from the animation's jumpPause callback, not at once.
        new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()){return;}
                getMvpView().getActivity().finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void attachView(CurrTraceCContact.CurrTraceV view) {
        // The view is attached first so that the isViewAttached checks in sendFinish and
        // setBgMusic pass. For example, after a pause during the end video, cutVideo is set and
        // endVideoStarted is already true, so the finish is sent; after a pause during the intro,
        // only the music starts.
        super.attachView(view);
        // On a resume, the music goes on, and a video that destoryRes removed counts as
        // played to its end: the intro starts the music, the end video sends the result.
        if (cutVideo && endVideoStarted) sendFinish();
        else if (resumeMusic || cutVideo) setBgMusic(true);
        // Both flags are cleared so that a later attach with no pause in between restores nothing.
        resumeMusic = cutVideo = false;
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()){return;}
        // Runs on every pause too, so what it stops is noted first for attachView.
        resumeMusic = bgPlayer != null;
        // Both flags are read before setBgMusic(false) and the removal below clear bgPlayer and
        // videoView.
        cutVideo = videoView != null;
        setBgMusic(false);
        // The video is stopped and dropped rather than paused, so it never continues after a
        // resume; attachView acts as if it had ended.
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
