/*
 * Runs a letter-dragging round game. getGameData fetches the rounds through the model, upResData
 * builds the lesson file path, and playStarVideo either plays an intro video or goes straight to
 * startGame. Each round shows three letters and a picture, pulses the three letter boxes, and
 * installs touch listeners that accept drops onto the three target images only in order. After the
 * third drop, nextBall starts the next round, or finishGame moves to the next game or plays an end
 * video and reports completion. destroyRes and attachView pause and restore the music, animations
 * and a cut-off video through shared fields.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.SkyInfo;
import cn.cydario.android.meiyutong.assistant.entity.SkyInfo.ResultBean.ListBean;
import cn.cydario.android.meiyutong.assistant.entity.SkyInfo.ResultBean.ListBean.WaitToChooseBean;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameSkyContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameSkyModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The class's own onCompletion does nothing beyond the attach check; every player here is given
 * its own listener or none.
 */
public class CurrGameSkyPresenter extends BasePresenter<CurrGameSkyContact.CurrGameSkyV> implements CurrGameSkyContact.CurrGameSkyP, OnCompletionListener {

    private CurrGameSkyModel model;
    /**
     * Looping background track, non-null while it exists; setBgMusic uses that to avoid a second
     * copy, and destroyRes reads it to set resumeMusic.
     */
    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;
    /**
     * Returned from every touch event; false after a round's third letter lands, so a new press is
     * refused until nextBall or a missed drop sets it true again.
     */
    private boolean dragEnabled = true;
    /**
     * Parent-relative bounds of the box at the press, used to put it back with layout() when a
     * drop misses.
     */
    private int startLeft;
    private int startTop;
    private int startRight;
    private int startBottom;
    /**
     * Finger position inside the box at the press. Because the box moves with the finger, each
     * move offset is measured against this spot: pressed at x=40, a move event at x=52 shifts the
     * box 12 px right, and the next event at the same screen spot reads x=40 again.
     */
    private int lastX;
    private int lastY;
    /**
     * Player for short sounds; each playAudio call releases the previous one first, so a new sound
     * cuts off one still playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Rounds from the server, indexed by postion.
     */
    private List<ListBean> list;
    /**
     * The three target images, in the order letters must land on them.
     */
    private ImageView[] imageViews;
    /**
     * The three draggable letter boxes; touch handling pairs box i with waitToChoose item i.
     */
    private RelativeLayout[] cls;
    /**
     * Scratch for the dropped box's window position; endPoint1 to endPoint3 hold the three
     * targets' window positions taken at the start of each round.
     */
    private int[] endPoint = new int[2];
    private int[] endPoint1 = new int[2];
    private int[] endPoint2 = new int[2];
    private int[] endPoint3 = new int[2];
    /**
     * Letters placed in order in the current round: successive correct drops set it to 1, 2 and 3,
     * and the "1" and "2" letters are accepted only when it is 1 or 2.
     */
    private int index;
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    /**
     * Lesson folder for the current word, built by upResData and handed to setPopBom.
     */
    private String path;
    /**
     * Index of the current round in list; startGame treats 0 as the first round.
     */
    private int postion = 0;
    /**
     * The running animations of the current round, kept so cancelRoundAnims can stop them before
     * the next round and destroyRes and attachView can pause and resume them.
     */
    private AnimatorSet pulseSet;
    private AnimatorSet blinkSet;

    public CurrGameSkyPresenter(CurrGameSkyModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGameSkyContact.CurrGameSkyV view) {
        super.attachView(view);
        // The round's pulses that destroyRes paused and the music it stopped go on when the screen
        // resumes.
        if (pulseSet != null)
            pulseSet.resume();
        if (blinkSet != null)
            blinkSet.resume();
        if (resumeMusic)
            setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so that a second resume does not run the same ending twice.
        cutVideo = null;
    }

    @Override
    public void setBgMusic(boolean isOpen) {
        // Turning the music on or off does nothing while the view is detached.
        if (isViewAttached()) {
            if (isOpen) {
                // A second start would layer two loops of the same track.
                if (bgPlayer != null)
                    return;
                bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
                bgPlayer.setLooping(true);
                bgPlayer.setVolume(0.2f, 0.2f);
                bgPlayer.start();
            } else {
                if (bgPlayer == null)
                    return;
                if (bgPlayer.isPlaying())
                    bgPlayer.stop();
                // reset then release frees the player; nulling the field lets a later
                // setBgMusic(true) create a new one.
                bgPlayer.reset();
                bgPlayer.release();
                bgPlayer = null;
            }
        }
    }

    @Override
    public void getGameData() {
        if (!isViewAttached())
            return;
        // The callbacks may arrive after the screen has gone, so each one checks the view again.
        model.getSkyResPage(getMvpView().getUnitId(), new StringCallback() {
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
                SkyInfo skyInfo = new Gson().fromJson(response, SkyInfo.class);
                // Any code other than "200" is reported as a data error, and no round starts.
                if (skyInfo.getCode().equals("200")) {
                    list = skyInfo.getResult().getList();
                    upResData(null);
                } else {
                    getMvpView().getDataError();
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject jsonObject) {
        if (!isViewAttached())
            return;
        // Example: with module id 7 and word name cat, the path becomes FileUrl.LESSON + "7/cat/".
        // The jsonObject argument is not read.
        String mFileUrl = FileUrl.LESSON + getMvpView().getMoudleId() + "/";
        path = mFileUrl + getMvpView().getwordname() + "/";
        playStarVideo();
    }

    @Override
    public void playAudio(String path, OnCompletionListener completionListener) {
        if (!isViewAttached())
            return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // create returns null when the file cannot be prepared; then no sound plays and the
        // listener is never called.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer == null)
            return;
        if (completionListener != null)
            mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int RawId, OnCompletionListener completionListener) {
        if (!isViewAttached())
            return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, RawId);
        // The completion listener is optional; every call in this class passes null.
        if (completionListener != null)
            mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached())
            return;
        if (!getMvpView().isFristGame()) {//不是第一个游戏时不播放开始视频，直接开始游戏
            startGame();
        } else {
            // The video view fills the root layout over the game until it ends.
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            // Plays a video bundled with the app package by its R.raw id.
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
            videoView.start();
            // The listener is also kept in videoDone, so destroyRes can hand it to attachView if
            // the video is cut off.
            videoView.setOnCompletionListener(videoDone = new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached())
                        return;
                    // startGame runs before the view is removed. mp is not read, which lets
                    // attachView call this listener with null.
                    startGame();
                    if (videoView != null) {
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView = null;
                    }
                }
            });
        }
    }

    @Override
    public void startGame() {
        if (!isViewAttached())
            return;
        // First round only: start the music and fetch the view arrays, which later rounds reuse.
        if (postion == 0) {
            setBgMusic(true);
            imageViews = getMvpView().getimage();
            cls = getMvpView().getrl();
        }
        // Each round needs at least three waitToChoose entries, and postion must be below
        // list.size().
        final ListBean listBean = list.get(postion);
        final List<WaitToChooseBean> waitToChoose = listBean.getWaitToChoose();
        getMvpView().setwaitToChoose(waitToChoose.get(0).getAlphabet(), waitToChoose.get(1).getAlphabet(), waitToChoose.get(2).getAlphabet(), listBean.getImage());
        // The targets' window positions are read once per round, and every drop check in this
        // round compares against these top-left corners.
        imageViews[0].getLocationInWindow(endPoint1);
        imageViews[1].getLocationInWindow(endPoint2);
        imageViews[2].getLocationInWindow(endPoint3);
        // Each box scales from 1.5 to 1.55 and back; the set below runs all six animators together
        // at 900 ms per cycle, repeating until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cls[0], "scaleX", 1.5f, 1.55f, 1.5f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(cls[0], "scaleY", 1.5f, 1.55f, 1.5f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(cls[1], "scaleX", 1.5f, 1.55f, 1.5f);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(cls[1], "scaleY", 1.5f, 1.55f, 1.5f);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(cls[2], "scaleX", 1.5f, 1.55f, 1.5f);
        animator4.setRepeatCount(ValueAnimator.INFINITE);
        animator4.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(cls[2], "scaleY", 1.5f, 1.55f, 1.5f);
        animator5.setRepeatCount(ValueAnimator.INFINITE);
        animator5.setRepeatMode(ValueAnimator.RESTART);
        // Stops the previous round's endless animators before replacing them, so they do not pile
        // up.
        cancelRoundAnims();
        AnimatorSet set = new AnimatorSet();
        pulseSet = set;
        set.setDuration(900);
        set.play(animator).with(animator1).with(animator2).with(animator3).with(animator4).with(animator5);
        set.start();

        // Only the first target blinks, fading out and back in each second.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageViews[0], "alpha", 1f, 0f, 1f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        set = new AnimatorSet();
        blinkSet = set;
        set.setDuration(1000);
        set.play(objectAnimator);
        set.start();
        // Touch handling starts one second after the round appears; the prompt sound plays only on
        // the first round.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached())
                    return;
                if (postion == 0)
                    playAudio(R.raw.chooseword, null);
                setBallClick(postion, waitToChoose, listBean);
            }
        }.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isViewAttached())
            return;
    }

    /**
     * Cancelling ends the infinite repeats; nulling the fields tells destroyRes and attachView
     * that there is nothing to pause or resume.
     */
    private void cancelRoundAnims() {
        if (pulseSet != null) {
            pulseSet.cancel();
            pulseSet = null;
        }
        if (blinkSet != null) {
            blinkSet.cancel();
            blinkSet = null;
        }
    }

    @Override
    public void nextBall(final int postion) {
        if (!isViewAttached())
            return;
        // After 7.5 s, the targets and boxes are restored and startGame shows the round at the
        // postion field, which the caller has already advanced; the parameter is not read.
        new CountDownTimer(7500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached())
                    return;
                // Re-enables the dragging that the third drop switched off.
                dragEnabled = true;
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    // Clears the translation that setX and setY added when the box snapped onto
                    // its target.
                    cls[i].setTranslationX(0);
                    cls[i].setTranslationY(0);
                }
                startGame();
            }
        }.start();
    }

    @Override
    public void setBallClick(final int postion, final List<WaitToChooseBean> waitToChoose, final ListBean listBean) {
        if (!isViewAttached())
            return;
        // Replaces the listeners of all three boxes each round, so those bound to the previous
        // round's waitToChoose and listBean no longer fire.
        for (int i = 0; i < cls.length; i++) {
            final int finalI = i;
            cls[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 获取手指按下的X，Y点坐标
                    int action = event.getAction();
                    // Coordinates are relative to the box, not to the screen.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            startLeft = v.getLeft();                // View 的左距离父布局的距离
                            startRight = v.getRight();           // View 的右距离父布局的距离
                            startTop = v.getTop();               // View 的上距离父布局的距离
                            startBottom = v.getBottom();     // View 的下距离父布局的距离
                            lastX = x;                                 //      手指按下的横坐标
                            lastY = y;                                 //      手指按下的纵坐标
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int offX = x - lastX;
                            int offY = y - lastY;
                            // Shifts the box's bounds by the finger's offset; see lastX for why
                            // the offset is measured from the press point.
                            v.layout(v.getLeft() + offX, v.getTop() + offY, v.getRight() + offX, v.getBottom() + offY);  // 控件移动 重新设定上下左右边距离终点的距离
                            break;
                        case MotionEvent.ACTION_UP:
                            // Window position of the box's top-left corner at release.
                            v.getLocationInWindow(endPoint);
                            // The letter's index names its target. "0" is accepted at any time,
                            // "1" only once index is 1, and "2" only once it is 2; any other case
                            // falls to the final else as a miss.
                            if (waitToChoose.get(finalI).getIndex().equals("0")) {
                                // Hit test: the corners must be within 150 px on each axis.
                                // Example: target at (300, 200) and drop at (420, 90): 150 ≤ 420 ≤
                                // 450 and 50 ≤ 90 ≤ 350, so the drop counts.
                                if (endPoint1[0] - 150 <= endPoint[0] && endPoint[0] <= endPoint1[0] + 150 && endPoint1[1] - 150 <= endPoint[1] && endPoint[1] <= endPoint1[1] + 150) {
                                    imageViews[0].setVisibility(View.INVISIBLE);
                                    imageViews[0].clearAnimation();
                                    // Snaps the box onto the target's window position.
                                    v.setX(endPoint1[0]);
                                    v.setY(endPoint1[1]);
                                    index = 1;
                                    getMvpView().setPopBom(cls[finalI], path, listBean, index);
                                } else {
                                    // Miss: the error sound plays and the box goes back to its
                                    // press bounds.
                                    playAudio(R.raw.train_false, null);
                                    v.layout(startLeft, startTop, startRight, startBottom);
                                    dragEnabled = true;
                                }
                            } else if (waitToChoose.get(finalI).getIndex().equals("1") && index == 1) {
                                if (endPoint2[0] - 150 <= endPoint[0] && endPoint[0] <= endPoint2[0] + 150 && endPoint2[1] - 150 <= endPoint[1] && endPoint[1] <= endPoint2[1] + 150) {
                                    imageViews[1].setVisibility(View.INVISIBLE);
                                    imageViews[1].clearAnimation();
                                    v.setX(endPoint2[0]);
                                    v.setY(endPoint2[1]);
                                    index = 2;
                                    getMvpView().setPopBom(cls[finalI], path, listBean, index);
                                } else {
                                    playAudio(R.raw.train_false, null);
                                    v.layout(startLeft, startTop, startRight, startBottom);
                                    dragEnabled = true;
                                }
                            } else if (waitToChoose.get(finalI).getIndex().equals("2") && index == 2) {
                                if (endPoint3[0] - 150 <= endPoint[0] && endPoint[0] <= endPoint3[0] + 150 && endPoint3[1] - 150 <= endPoint[1] && endPoint[1] <= endPoint3[1] + 150) {
                                    imageViews[2].setVisibility(View.INVISIBLE);
                                    imageViews[2].clearAnimation();
                                    v.setX(endPoint3[0]);
                                    v.setY(endPoint3[1]);
                                    // Blocks further drags until the next round starts.
                                    dragEnabled = false;
                                    index = 3;
                                    getMvpView().setPopBom(cls[finalI], path, listBean, index);
                                    // Advances the round through the outer field, because the
                                    // postion parameter shadows it.
                                    CurrGameSkyPresenter.this.postion += 1;
                                    // If more rounds remain, the next one starts after nextBall's
                                    // delay; otherwise the game ends after the same 7.5 s delay.
                                    if (CurrGameSkyPresenter.this.postion < list.size()) {
                                        nextBall(CurrGameSkyPresenter.this.postion);
                                    } else {
                                        new CountDownTimer(7500, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                // No attach check is needed here because
                                                // finishGame makes its own check.
                                                finishGame();
                                            }
                                        }.start();
                                    }
                                } else {
                                    playAudio(R.raw.train_false, null);
                                    v.layout(startLeft, startTop, startRight, startBottom);
                                    dragEnabled = true;
                                }
                            } else {
                                playAudio(R.raw.train_false, null);
                                v.layout(startLeft, startTop, startRight, startBottom);
                                dragEnabled = true;
                            }
                            break;
                    }
                    // Returning false on the next press makes the view skip the rest of that
                    // gesture, so after the third ball lands the balls cannot be dragged until
                    // nextBall sets dragEnabled back to true.
                    return dragEnabled; // 返回 false 时不消费后续触摸事件
                }
            });

        }
    }

    @Override
    public void finishGame() {
        if (!isViewAttached())
            return;
        // The music stops on both paths.
        setBgMusic(false);
        // If this is not the last game, the next game opens and this screen closes. The last game
        // plays the end video, and only its completion reports the study as finished.
        if (!getMvpView().isLastGame()) {
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        } else {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.end_video_m);
            videoView.start();
            // Kept in videoDone like the intro video's listener, so a pause during the end video
            // still leads to finishStudy on resume.
            videoView.setOnCompletionListener(videoDone = new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached())
                        return;
                    finishStudy();
                    if (videoView != null) {
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView = null;
                    }
                }
            });
        }
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached())
            return;
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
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
                JSONObject jsonObject = JSON.parseObject(response);
                // Both "200" and "403" count as success and post the "updataMoudle" event; any
                // other code shows a lesson error.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // In every case the clouds animation runs, and the screen closes when it reaches
                // jumpPause.
                CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if (!isViewAttached())
                            return;
                        getMvpView().getActivity().finish();
                    }
                });
                cloudsJumpAnim.startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached())
            return;
        // Releases the background music, the effect player and any video still on screen. Nothing
        // is released if the view is already detached. Whether the music played is noted first for
        // attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        // Runs on every pause too, so the round's pulses are paused, not cancelled: attachView
        // resumes them, and paused ones leave the animation loop once the screen is closed.
        if (pulseSet != null)
            pulseSet.pause();
        if (blinkSet != null)
            blinkSet.pause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            // Keeps the cut video's ending for attachView; for example, an intro video cut short
            // still starts the first round on resume.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
