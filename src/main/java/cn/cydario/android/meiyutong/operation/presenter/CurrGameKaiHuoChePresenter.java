/*
 * Runs a drag-the-word train game as a presenter: getGameData fetches the unit's rounds through
 * the model and keeps them in list, and upResData builds the resource path before playStarVideo
 * either shows an intro video on a first game or goes straight to startGame. startGame lays out
 * round postion, makes the car whose letter entry has isChoose "1" the target, records its window
 * position in endPoint, and after one second slides tou and the first five cars in. Touch
 * listeners on the option views let the child drag one onto the target. A drop near endPoint with
 * the target word advances postion and either schedules nextBall, which resets the board and calls
 * startGame again, or after the last round calls finishGame, which stops the music and either
 * plays an ending video and reports completion through finishStudy or moves to the next game.
 * destroyRes releases players, animation and video on a pause, noting what it stopped so that
 * attachView can restart the music and replay a cut video's end.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.KaiHuoCheInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameKaiHuoCheContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameKaiHuoCheModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Most entry points return at once when no view is attached, and the network, timer, video and
 * animation callbacks check again, because they can arrive after the view has gone.
 */
public class CurrGameKaiHuoChePresenter extends BasePresenter<CurrGameKaiHuoCheContact.CurrGameKaiHuoCheV> implements CurrGameKaiHuoCheContact.CurrGameKaiHuoCheP, MediaPlayer.OnCompletionListener {

    /**
     * Supplies the two network calls: round data by unit id, and the study-finished report by
     * module and unit id.
     */
    private CurrGameKaiHuoCheModel model;

    /**
     * The full-screen intro or ending video now added to the root layout, or null when none is
     * shown; its completion listener and destroyRes both remove it and set it back to null.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;

    /**
     * Player for voice and effect sounds; each playAudio call releases the previous player before
     * creating a new one, so this field holds at most one sound at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Looping music player, non-null only while the music is on; setBgMusic uses null as its
     * on/off flag.
     */
    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;
    /**
     * Set to false by a correct drop and back to true by nextBall's timer and by each wrong drop.
     */
    private boolean dragEnabled = true;
    /**
     * Target car of the current round, chosen in startGame; a correct drop snaps the option onto
     * its bounds, and nextBall stops its bounce.
     */
    private RelativeLayout train;
    /**
     * Animals of the cars that were INVISIBLE when the slide-in began, cleared at each start and
     * handed to setPopBom on a correct drop.
     */
    private ArrayList<ImageView> newanimals = new ArrayList<>();
    /**
     * These view arrays are fetched once, while postion is 0, and the loops index animals,
     * textViews, trains and imageViews with the same car index.
     */
    private ImageView[] animals;
    private TextView[] textViews;
    private RelativeLayout[] trains;
    private ImageView[] imageViews;
    private ImageView tou;
    /**
     * Draggable option views; cls[i] pairs with waitToChoose entry i, so dropping cls[i] is
     * checked against that entry's word.
     */
    private RelativeLayout[] cls;
    /**
     * Window coordinates of the target car's top-left, filled by getLocationInWindow in startGame
     * and compared with the raw touch position on a drop.
     */
    private int[] endPoint = new int[2];
    /**
     * Taken from the alphabet entry marked isChoose "1"; a drop counts as correct only when the
     * option's word equals it.
     */
    private String word;//小火车目标单词
    /**
     * Index of the current round in list: it starts at 0, only round 0 fetches the views and
     * starts the music, and only a correct drop increments it.
     */
    private int postion = 0;
    /**
     * LESSON, then the module id, then the word name, each followed by "/"; it is passed to
     * setPopBom.
     */
    private String path;

    private int lastX;//记录起始触摸点相对于小球左上角的坐标X
    /**
     * Because getX and getY are relative to the view, and each move shifts the view by the offset,
     * the finger's position in the view returns to lastX, lastY. For example, a press at x 50
     * followed by a move to 60 shifts the view 10 px; the finger then reads about 50 again, so the
     * next move's offset holds only the new motion.
     */
    private int lastY;

    /**
     * Bounce of the target car: created by tiaodong with 1, and cancelled by tiaodong with 0,
     * after the last round, and in destroyRes.
     */
    private AnimatorSet set;
    //按下时被拖动视图的位置
    private int startLeft;
    private int startRight;
    private int startTop;
    private int startBottom;

    /**
     * Rounds from the server, null until getGameData succeeds, so startGame can only run after
     * that reply.
     */
    private List<KaiHuoCheInfo.ResultBean.ListBean> list;

    public CurrGameKaiHuoChePresenter(CurrGameKaiHuoCheModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGameKaiHuoCheContact.CurrGameKaiHuoCheV view) {
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so the video's end is replayed once per pause; the argument passed is null, and
        // the listeners shown here don't read it.
        cutVideo = null;
    }

    /**
     * 播放背景音乐
     *
     * @param play 播放开关
     */
    @Override
    public void setBgMusic(boolean play) {
        if (!isViewAttached()) {
            return;
        }
        if (play) {
            // Already on: returning here keeps a second call from creating another looping player
            // and losing the reference to the first.
            if (bgPlayer != null) {
                return;
            }
            // Loops a raw resource at 0.2 volume on both channels.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music3);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            // Stopped only while playing, then reset and released, and set to null so that the
            // next setBgMusic(true) builds a fresh player.
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * 获取game所需数据
     */
    @Override
    public void getGameData() {
        if (!isViewAttached()) {
            return;
        }
        model.getKaiHuoCheResPage(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // A failed request only reports netError; list stays as it was and no round
                // starts.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // The reply code is compared as the string "200"; any other code reports
                // getDataError and starts nothing.
                KaiHuoCheInfo kaiHuoCheInfo = new Gson().fromJson(response, KaiHuoCheInfo.class);
                if (kaiHuoCheInfo.getCode().equals("200")) {
                    list = kaiHuoCheInfo.getResult().getList();
                    // upResData takes its ids from the view, not from its argument, so null is
                    // passed.
                    upResData(null);
                } else {
                    getMvpView().getDataError();
                }
            }
        });
    }

    /**
     * 处理game文件所需资源
     */
    @Override
    public void upResData(JSONObject gameInfo) {
        if (!isViewAttached()) {
            return;
        }
        String fileDir = FileUrl.LESSON + getMvpView().getMoudleId() + "/";
        path = fileDir + getMvpView().getwordname() + "/";
        // The path is set before the game starts, because setPopBom receives it on the first
        // correct drop.
        playStarVideo();
    }

    /**
     * 播放音频
     *
     * @param audioUrl   音频地址
     * @param completion 播放结束事件
     */
    @Override
    public void playAudio(String audioUrl, MediaPlayer.OnCompletionListener completion) {
        if (!isViewAttached()) {
            return;
        }
        // The previous sound is stopped and released first, so a new sound cuts off one that is
        // still playing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the source can't be prepared; then nothing plays
        // and the completion listener never runs.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(audioUrl));
        if (mediaPlayer == null) {
            return;
        }
        // With a null completion no listener is set and the sound just ends.
        if (completion != null) {
            mediaPlayer.setOnCompletionListener(completion);
        }
        mediaPlayer.start();
    }

    /**
     * 播放音频
     *
     * @param id         音频本地资源id
     * @param completion 播放结束事件
     */
    @Override
    public void playAudio(int id, MediaPlayer.OnCompletionListener completion) {
        if (!isViewAttached()) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Same sequence as the URL version, but the sound comes from a raw resource id.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, id);
        if (completion != null) {
            mediaPlayer.setOnCompletionListener(completion);
        }
        mediaPlayer.start();
    }

    /**
     * 播放开场视频
     */
    @Override
    public void playStarVideo() {
        if (!isViewAttached()) {
            return;
        }
        // When isFristGame is false the intro is skipped; when it is true, startGame waits for the
        // video's end.
        if (!getMvpView().isFristGame()) {
            startGame();
        } else {
            videoView = new VideoView(getMvpView().getActivity());
            // MATCH_PARENT size plus alignment to all four parent edges makes the video cover the
            // root layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            // The video is addressed as an android.resource URI built from the package name and
            // the raw resource id.
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
            videoView.start();
            // The listener is kept in videoDone as well, so that destroyRes can move it into
            // cutVideo when a pause removes the video.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The game starts before the video view is stopped and taken out of the
                    // layout.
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

    /**
     * 开始逐关游戏
     */
    @Override
    public void startGame() {
        if (!isViewAttached()) {
            return;
        }
        // One-time setup on round 0; later rounds reuse these arrays and leave the music playing.
        if (postion == 0) {
            setBgMusic(true);
            animals = getMvpView().getanimal();
            textViews = getMvpView().getword();
            trains = getMvpView().gettrain();
            imageViews = getMvpView().getimage();
            tou = getMvpView().gettou();
            cls = getMvpView().getrl();
        }
        //返回所有的数据
        final KaiHuoCheInfo.ResultBean.ListBean group = list.get(postion);
        // The option list is read before the car loop so that it can be passed to setBallClick and
        // setwaitToChoose.
        final List<KaiHuoCheInfo.ResultBean.ListBean.WaitToChooseBean> waittochoose = group.getWaitToChoose();

        // For each car index: inside the alphabet, a marked entry becomes the target and any other
        // entry shows its word; past the alphabet, setword gets the car with null. For example, 3
        // entries with the second marked and 5 cars: cars 0 and 2 show words, car 1 is the target,
        // and cars 3 and 4 get null.
        for (int i = 0; i < textViews.length; i++) {
            if (i < group.getAlphabet().size()) {
                if (group.getAlphabet().get(i).getIsChoose().equals("1")) {
                    word = group.getAlphabet().get(i).getWord();
                    textViews[i].setVisibility(View.GONE);
                    imageViews[i].setImageDrawable(getMvpView().getActivity().getResources().getDrawable(R.mipmap.train_problem));
                    train = trains[i];
                    // If several entries are marked, the last one sets word, train and endPoint.
                    trains[i].getLocationInWindow(endPoint);
                    tiaodong(trains[i], 1);
                } else {
                    getMvpView().setword(textViews[i], group.getAlphabet().get(i).getWord());
                }
            } else {
                getMvpView().setword(trains[i], null);
            }
        }
        // The listeners are bound again each round, since they capture this round's group, word
        // and train as final parameters.
        setBallClick(postion, waittochoose, group, word, train);
        //三个选项
        getMvpView().setwaitToChoose(waittochoose.get(0).getWord(), waittochoose.get(1).getWord(), waittochoose.get(2).getWord(), group.getImage());
        // One-second delay before the slide-in; onTick does nothing.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                playAudio(R.raw.train_enter, null);
                // tou and trains 0 to 4 all move from 2400 px to 0 together over 1000 ms, so
                // trains needs at least five cars.
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(tou, "translationX", 2400f, 0f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(trains[0], "translationX", 2400f, 0f);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(trains[1], "translationX", 2400f, 0f);
                ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(trains[2], "translationX", 2400f, 0f);
                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(trains[3], "translationX", 2400f, 0f);
                ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(trains[4], "translationX", 2400f, 0f);

                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                //连接动画播放
                animatorSet.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).with(objectAnimator4).with(objectAnimator5).with(objectAnimator6);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        tou.setVisibility(View.VISIBLE);

                        // Only cars still INVISIBLE are shown and have their animals collected;
                        // cars in any other state are left as they are.
                        newanimals.clear();

                        for (int i = 0; i < trains.length; i++) {
                            if (trains[i].getVisibility() == View.INVISIBLE) {
                                trains[i].setVisibility(View.VISIBLE);
                                newanimals.add(animals[i]);
                            }
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The instruction sound plays only after the first round's slide-in.
                        if (postion == 0) {
                            playAudio(R.raw.chooseword, null);
                        }
                    }
                });
                animatorSet.start();
            }
        }.start();
    }

    /**
     * With start == 1 this starts an endless bounce of 0 → -20 → 0 px, every 800 ms, and keeps it in
     * set. Any other start cancels the set started most recently. A call with 1 must come first, and
     * each new call with 1 replaces set.
     */
    public void tiaodong(RelativeLayout relativeLayout, int start) {
        if (start == 1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(relativeLayout, "translationY", 0, -20, 0);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            set = new AnimatorSet();
            set.setDuration(800);
            set.play(objectAnimator);
            set.start();
        } else {
            set.cancel();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (!isViewAttached()) {
        }
    }

    /**
     * 下一步词卡
     *
     * @param index 当前关卡位置
     */
    @Override
    public void nextBall(final int index) {
        if (!isViewAttached()) {
            return;
        }
        // After 7400 ms this resets the board and calls startGame for the round now in postion.
        new CountDownTimer(7400, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                dragEnabled = true;
                // Cancelling leaves the car wherever the bounce stopped, so its Y offset is set
                // back to 0 by hand.
                tiaodong(train, 0);
                train.setTranslationY(0);
                // Each car gets back its text and main image and is made INVISIBLE, so that the
                // next slide-in shows it again and collects its animal; the translations are
                // cleared.
                for (int b = 0; b < trains.length; b++) {
                    textViews[b].setVisibility(View.VISIBLE);
                    imageViews[b].setImageDrawable(getMvpView().getActivity().getResources().getDrawable(R.mipmap.train_main));
                    trains[b].setVisibility(View.INVISIBLE);
                    animals[b].setVisibility(View.INVISIBLE);
                    trains[b].setTranslationX(0);
                    animals[b].setTranslationY(0);
                    animals[b].setTranslationX(0);
                }

                // Options go back to zero translation before startGame binds new listeners to
                // them.
                for (int s = 0; s < cls.length; s++) {
                    cls[s].setTranslationX(0);
                    cls[s].setTranslationY(0);
                }
                startGame();
            }
        }.start();
    }

    /**
     * @param startPostion 开始位置
     * @param wordGroup    待选单词
     * @param title        目标单词
     */
    @Override
    public void setBallClick(int startPostion, final List<KaiHuoCheInfo.ResultBean.ListBean.WaitToChooseBean> wordGroup, final KaiHuoCheInfo.ResultBean.ListBean group, final String title, final RelativeLayout train) {
        if (!isViewAttached()) {
            return;
        }
        // finalI ties each listener to its option index for the word check on a drop.
        for (int i = 0; i < cls.length; i++) {
            final int finalI = i;
            cls[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent motionEvent) {
                    // getAction is not masked, so pointer events of a second finger match no case
                    // and move nothing.
                    int action = motionEvent.getAction();
                    int x = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    switch (action) {
                        //手指按下屏幕
                        case MotionEvent.ACTION_DOWN:
                            //记录触摸点坐标
                            startLeft = view.getLeft();
                            // The bounds at the press are kept so that a wrong drop can put the
                            // option back.
                            startRight = view.getRight();
                            startTop = view.getTop();
                            startBottom = view.getBottom();
                            //手指移动的时候计算小车移动的距离，并且调用layout方法来重新放置它的位置
                            lastX = x;
                            lastY = y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Offset of the finger from the press point inside the view; see lastY
                            // for why it stays incremental.
                            int dx = x - lastX;
                            int dy = y - lastY;
                            //计算移动后的左上角的距离
                            int left = view.getLeft() + dx;
                            int top = view.getTop() + dy;
                            //计算移动后右下角的距离
                            int right = view.getRight() + dx;
                            int bottom = view.getBottom() + dy;
                            //再次绘制
                            view.layout(left, top, right, bottom);
                            break;
                        case MotionEvent.ACTION_UP:
                            // A drop counts as a hit only if the finger's raw X and Y both lie
                            // within 400 px of endPoint, the target car's top-left recorded at
                            // startGame. For example, endPoint (900, 300) accepts X 500..1300
                            // and Y -100..700.
                            if (endPoint[0] - 400 <= motionEvent.getRawX() && motionEvent.getRawX() <= endPoint[0] + 400) {
                                if (endPoint[1] - 400 <= motionEvent.getRawY() && motionEvent.getRawY() <= endPoint[1] + 400) {
                                    // Position alone isn't enough: the option's word must also
                                    // equal the target word.
                                    if (wordGroup.get(finalI).getWord().equals(title)) {
                                        train.setVisibility(View.INVISIBLE);
                                        // The target car is hidden and the option takes its exact
                                        // bounds, so the option appears in the car's place.
                                        view.layout(train.getLeft(), train.getTop(), train.getRight(), train.getBottom());
                                        dragEnabled = false;
                                        //完成关卡后的事件
                                        getMvpView().setPopBom(newanimals, cls[finalI], path, group);
                                        // postion is advanced before the next round is scheduled.
                                        // nextBall's timer ends in startGame, which reads
                                        // list.get(postion).
                                        postion = postion + 1;

                                        // After the last round there is a 6500 ms wait, and then
                                        // finishGame instead of another round.
                                        if (postion < list.size()) {
                                            // The index passed is the round just reached;
                                            // nextBall's timer calls startGame, which reads
                                            // postion.
                                            nextBall(postion);
                                        } else {
                                            // No nextBall follows the last round, so the final
                                            // bounce is stopped here.
                                            if (set != null) {
                                                set.cancel();
                                            }
                                            // 完成游戏一关逐关调用动画
                                            new CountDownTimer(1500 + 5000, 1000) {
                                                @Override
                                                public void onTick(long l) {
                                                }

                                                @Override
                                                public void onFinish() {
                                                    finishGame();
                                                }
                                            }.start();
                                        }
                                    } else {
                                        //播放音效
                                        playAudio(R.raw.train_false, null);
                                        // Wrong word: a sound plays, the option goes back to its
                                        // pressed bounds, and dragging stays enabled.
                                        view.layout(startLeft, startTop, startRight, startBottom);
                                        dragEnabled = true;
                                    }
                                } else {
                                    // Raw Y outside the range: same outcome as a wrong word.
                                    playAudio(R.raw.train_false, null);
                                    view.layout(startLeft, startTop, startRight, startBottom);
                                    dragEnabled = true;
                                }
                            } else {
                                // Raw X outside the range: same outcome as a wrong word.
                                playAudio(R.raw.train_false, null);
                                view.layout(startLeft, startTop, startRight, startBottom);
                                dragEnabled = true;
                            }
                            break;
                    }

                    // true consumes the touch sequence. After a correct drop dragEnabled is false,
                    // so further events are not consumed until nextBall resets it.
                    if (dragEnabled) {
                        return true;
                    } else {
                        return false;
                    }

                }

            });
        }
    }

    //完成游戏一关逐关调用动画
    @Override

    public void finishGame() {
        if (!isViewAttached()) {
            return;
        }
        // The music stops before the ending video and before the screen is left.
        setBgMusic(false);
        // On the last game an ending video runs and then finishStudy; otherwise the view moves to
        // the next game and the activity closes.
        if (getMvpView().isLastGame()) {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video);
            videoView.start();
            // Kept in videoDone so that a pause during the ending video can replay its end through
            // cutVideo.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The completion report starts before the video view is removed.
                    finishStudy();
                    if (videoView != null) {
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView = null;
                    }
                }
            });
        } else {
            // 游戏结束
            getMvpView().toNextGame();
            // The activity closes right after toNextGame.
            getMvpView().getActivity().finish();
        }
    }

    //完成游戏所有调用动画
    @Override
    public void finishStudy() {
        if (!isViewAttached()) {
            return;
        }
        // Reports module and unit as finished; on error only netError runs and the activity stays
        // open.
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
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
                // Codes "200" and "403" both post "updataMoudle" on the default EventBus; any
                // other code reports updataLessonError. Either way the clouds animation follows.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // The activity closes only when the animation calls jumpPause, and only if a view
                // is still attached.
                CloudsJumpAnim jumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().getActivity().finish();
                    }
                });
                jumpAnim.startCloudsJump();
            }
        });
    }

    /**
     * 销毁资源
     */
    @Override
    public void destroyRes() {
        if (!isViewAttached()) {
            return;
        }
        // This releases the background player, the effect player, the bounce animation and any
        // video still shown. It runs on every pause too, so whether the music played is noted
        // first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        if (set != null) {
            set.cancel();
        }
        // Released the same way playAudio releases it, so a later playAudio creates a new player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            // Removing the view means its completion won't fire, so the listener is kept for
            // attachView; when no video is shown, cutVideo keeps its value.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
