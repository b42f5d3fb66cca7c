/*
 * Runs a card-matching word game. It fetches the module's game data, unpacks the lesson zip and
 * plays an intro video on the first game only. A study video then fires ripple clips at set
 * points, and after it the cards are dealt in rounds of up to four, each card shown twice, while
 * background music loops. cardError and cardSuccess read a word aloud and then unlock clicks or
 * animate the matched cards. combineFinish deals the next round or, with none left, moves to the
 * next game or plays the closing video and reports the study finished. destroyRes and attachView
 * share the resume fields, so sound and video stopped on a pause start again on the next attach.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.animation.TranslateAnimation;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.card.TurnedCard;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.GameCard;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.player.ripple.ImpiScaleRipple;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.adapter.GameCardAdapter;
import cn.cydario.android.meiyutong.operation.contact.CurrGameCardContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameCardModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class CurrGameCardPresenter extends BasePresenter<CurrGameCardContact.CurrGameCardV> implements
        CurrGameCardContact.CurrGameCardP,
        ImpiTimeUp,
        GameCardAdapter.CardFinish {

    /**
     * Rebuilt for each round in playCardAnim; cardError unlocks its clicks once a word has been
     * read.
     */
    private GameCardAdapter cardAdapter = null;
    /**
     * Background loop; non-null exactly while the music is on, which setBgMusic uses to ignore
     * repeated starts and destroyRes uses to note that it played.
     */
    private MediaPlayer bgPlayer;
    /**
     * Plays one word clip or the success sound at a time; each new clip releases the old one
     * first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The module's card-game folder; the zip is unpacked here and the ripple clips are read from
     * it.
     */
    private String foldePath;
    /**
     * Pool of cards not yet dealt; playCardAnim removes each round from it, so an empty pool means
     * the game is over.
     */
    private List<GameCard> gameCardList;
    private String playUrl;
    /**
     * One entry per cue point of the study video; its point values feed the video and its
     * durations feed the ripple.
     */
    private List<PointTimes> pointTimes;
    private CurrGameCardModel model;
    /**
     * Whether the music played when destroyRes stopped it on a pause; what the end of the word
     * being read moves on (clipDone), and that of the word destroyRes cut off (resumeClip).
     */
    private boolean resumeMusic;
    private MediaPlayer.OnCompletionListener clipDone, resumeClip;
    // Whether a timed video (the intro, the study video or the closing video) is on, and was when
    // destroyRes stopped it on a pause.
    private boolean videoOn, resumeVideo;

    public CurrGameCardPresenter(CurrGameCardModel cardModel) {
        this.model = cardModel;
    }

    @Override
    public void attachView(CurrGameCardContact.CurrGameCardV view) {
        // The view must be attached first, since setBgMusic, studyCard, finishStudy and the stored
        // listeners return early or reach no view without one.
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes, and so does the game
        // that waited for the end of the word it cut off.
        if (resumeMusic) setBgMusic(true);
        // The stored listeners never read their MediaPlayer argument, so passing null is enough;
        // for a word from cardError it unlocks clicks, for one from cardSuccess it runs the turn
        // animations and the success sound.
        if (resumeClip != null) resumeClip.onCompletion(null);
        // Cleared so a later attach without a new pause does not run the same step twice.
        resumeClip = null;
        // A timed video that destroyRes stopped starts again: the study video from its start, or
        // the closing video, once every card is gone, taken as played.
        if (resumeVideo) {
            resumeVideo = false;
            if (gameCardList.isEmpty()) finishStudy();
            else studyCard();
        }
    }

    @Override
    public void setBgMusic(boolean isPlay) {
        if (!isViewAttached()) return;

        if (isPlay) {
            // Each round calls this with true, so an existing player means the music is already
            // looping and is left alone.
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) return;
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // Reset and release free the native player; nulling it lets the next true create a
            // fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getGameData() {
        if (!isViewAttached()) return;

        // Both callbacks check the view again because the response can arrive after the screen has
        // detached.
        model.getMData(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;

                // isSuccessful yields null for a response it rejects, which is reported as a data
                // error rather than unpacked.
                JSONObject json = Json2Obj.isSuccessful(response);

                if (json == null) {
                    getMvpView().getDataError();
                } else {
                    upZipRes(json);
                }
            }
        });
    }

    /**
     * Name of the subfolder under foldePath holding the word clips, read as foldePath + fileName +
     * "/" + word + ".mp3".
     */
    private String fileName;

    @Override
    public void upZipRes(JSONObject json) {
        if (!isViewAttached()) return;

        fileName = json.getJSONObject("result").getString("fileName");
        playUrl = json.getJSONObject("result").getString("playUrl");
        // Example: module id 12 gives FileUrl.LESSON + "12/cardGame/".
        foldePath = FileUrl.LESSON + getMvpView().getMoudleId() + "/" + "cardGame" + "/";
        gameCardList = Json2Obj.getGameCardList(json, foldePath, fileName);
        pointTimes = Json2Obj.getGamePointTimeList(json);

        // The zip lies inside foldePath and is unpacked in place; the word and ripple clips are
        // later read from under foldePath, so this runs before playStarVideo.
        String zipPath = foldePath + FileUrl.LESSON_ZIP;
        ZipUtil.unpack(new File(zipPath), new File(foldePath));
        playStarVideo();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;

        // Only the first game shows the intro video; later games start the study video at once.
        if (!getMvpView().isFristGame()) {
            studyCard();
        } else {
            videoOn = true;
            // The intro is a raw resource addressed by package and resource id; its listener only
            // acts on playFinish, which starts the study video.
            getMvpView().getTimeVideo().initTimeVideo(null, "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video, new ImpiTimeUp() {
                @Override
                public void timeUp(int index, int point) {
                }

                @Override
                public void playFinish() {
                    studyCard();
                }

                @Override
                public void start() {
                }
            });
        }
    }

    @Override
    public void studyCard() {
        if (!isViewAttached()) return;

        // Cue points are copied in pointTimes order.
        int[] points = new int[pointTimes.size()];
        for (int i = 0; i < pointTimes.size(); i++) {
            points[i] = pointTimes.get(i).getPoint();
        }
        videoOn = true;
        // Passing this presenter as the listener routes the video's start, timeUp and playFinish
        // calls to the methods below.
        getMvpView().getTimeVideo().initTimeVideo(points, playUrl, this);
    }

    @Override
    public void start() {
        if (!isViewAttached()) return;

        // While a ripple plays, the study video is paused, and it resumes when the ripple ends.
        getMvpView().getScaleRipple().setImpiScaleRipple(new ImpiScaleRipple() {
            @Override
            public void rippleStart() {
                if (!isViewAttached()) return;

                getMvpView().getTimeVideo().videoView.pause();
            }

            @Override
            public void rippleComper() {
                if (!isViewAttached()) return;

                getMvpView().getTimeVideo().videoView.start();
            }
        });
    }

    @Override
    public void timeUp(final int index, int point) {
        if (!isViewAttached()) return;

        // The point value picks both the pointTimes entry for the duration and the clip name:
        // point 3 plays foldePath + "3.aac" with pointTimes.get(3).getDuration().
        getMvpView().getScaleRipple().startDo(pointTimes.get(point).getDuration(), foldePath, foldePath + point + ".aac");
    }

    @Override
    public void playFinish() {
        if (!isViewAttached()) return;
        // Cleared before dealing cards so a pause during the game does not restart the study
        // video.
        videoOn = false;

        playCardAnim();
    }

    @Override
    public void playCardAnim() {
        if (!isViewAttached()) return;

        // Called every round, but only the first call creates a player, since later ones find
        // bgPlayer set.
        setBgMusic(true);

        List<GameCard> gameCards = new ArrayList<>();
        // A round takes the first four cards from the pool; with four or fewer left, the rest are
        // taken and the pool is emptied. Example: ten cards deal as 4, 4, then 2.
        if (gameCardList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                gameCards.add(gameCardList.get(0));
                gameCardList.remove(0);
            }
        } else {
            // The clear ends this loop after its first pass, so the remaining cards are added
            // once.
            for (int i = 0; i < gameCardList.size(); i++) {
                gameCards.addAll(gameCardList);
                gameCardList.clear();
            }
        }
        int count = gameCards.size();

        // Each value less one indexes gameCards, so randomArr's values lie between 1 and count.
        int[] indexs = TextChoose.randomArr(count, count);

        // Appends a second copy of each card, in randomArr's order, after the first copies; with A
        // B C D and indexs 3 1 4 2 the list becomes A B C D C A D B. Only the original count is
        // passed on to the recycler view.
        for (int randomInt : indexs) {
            gameCards.add(gameCards.get(randomInt - 1));
        }

        cardAdapter = new GameCardAdapter(R.layout.item_curr_game_card, gameCards, getMvpView().getRelatView());
        cardAdapter.setCardFinish(CurrGameCardPresenter.this);
        // Clicks stay off until the first word has been read.
        cardAdapter.setClick(false);

        ShowRecyclerView.setRecyclerView(getMvpView().getRecyCard(), ShowRecyclerView.ANIM_SCALER, true, cardAdapter, count);

        /**
         * 2秒后播放第一张卡片的读音，播放完后才允许点击卡片
         */
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // cardError is reused here to read the first card's word and unlock clicks when it
                // ends.
                cardError(gameCards.get(0).getWord());
            }
        };
        timer.start();
    }

    @Override
    public void cardError(String word) {
        if (!isViewAttached()) return;

        // Any clip still playing is cut off and released so only one player exists.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        String filePath = foldePath + fileName + "/" + word + ".mp3";
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(filePath));
        // MediaPlayer.create returns null when the clip cannot be opened; clicks are unlocked
        // anyway so the game does not stall.
        if (mediaPlayer == null) {
            cardAdapter.setClick(true);
            return;
        }

        // Kept in clipDone so destroyRes can save it and attachView can rerun it if a pause cuts
        // the word off.
        mediaPlayer.setOnCompletionListener(clipDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                cardAdapter.setClick(true);
            }
        });

        mediaPlayer.start();
    }

    @Override
    public void cardSuccess(final TurnedCard newcard1, final TurnedCard newcard2, final TranslateAnimation tranAnim1, final TranslateAnimation tranAnim2, String word) {
        if (!isViewAttached()) return;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        String filePath = foldePath + fileName + "/" + word + ".mp3";
        // create can return null here too, which the check below handles.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(filePath));

        MediaPlayer.OnCompletionListener wordDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // The two matched cards move off only after their word has been read.
                newcard1.startAnimation(tranAnim1);
                newcard2.startAnimation(tranAnim2);

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                // The success sound reuses the mediaPlayer field, so destroyRes still stops it.
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.card_turn_success);
                clipDone = null; // nothing waits for the success sound
                mediaPlayer.start();
            }
        };
        // A missing word clip goes straight on to the animations, so the round still ends.
        if (mediaPlayer == null) {
            wordDone.onCompletion(null);
            return;
        }
        mediaPlayer.setOnCompletionListener(clipDone = wordDone);

        mediaPlayer.start();
    }

    @Override
    public void combineFinish() {
        if (!isViewAttached()) return;

        // More cards deal the next round with the music still running; none left stops the music
        // before leaving.
        if (gameCardList.size() > 0) {
            playCardAnim();
        } else {
            setBgMusic(false);
            // Only the last game plays the closing video and reports the study finished; other
            // games open the next game and close this screen.
            if (getMvpView().isLastGame()) {
                // Setting videoOn means a pause during the closing video leads, on attach, to
                // finishStudy, since the pool is empty.
                videoOn = true;
                getMvpView().getTimeVideo().initTimeVideo(null, "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video, new ImpiTimeUp() {
                    @Override
                    public void timeUp(int index, int point) {
                    }

                    @Override
                    public void playFinish() {
                        finishStudy();
                    }

                    @Override
                    public void start() {
                    }
                });
            } else {
                getMvpView().toNextGame();
                getMvpView().getActivity().finish();
            }
        }
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached()) return;

        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;

                JSONObject object = JSON.parseObject(response);
                // Codes "200" and "403" both count as done and post "updataMoudle" on the default
                // EventBus; any other code shows an error, and the cloud animation runs either
                // way.
                if(object.getString("code").equals("200")||object.getString("code").equals("403")){
                    EventBus.getDefault().post("updataMoudle");
                }else {
                    getMvpView().updataLessonError();
                }

                // The screen closes only once the cloud jump animation calls jumpPause.
                CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {

                    @Override
                    public void jumpPause() {                                                   //跳转动画结束后回调
                        if (!isViewAttached()) return;

                        getMvpView().getActivity().finish();
                    }
                });
                cloudsJumpAnim.startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) return;

        // Both players are released here, as well as the video and ripple resources. It runs on
        // every pause too, so whether the music played, and what the word it cuts off was to do
        // once read, are noted first for attachView.
        resumeMusic = bgPlayer != null;
        // These reads come before setBgMusic(false) nulls bgPlayer and the release below nulls
        // mediaPlayer, after which both would read as stopped. A word that already ended leaves
        // resumeClip null, as nothing waits on it.
        resumeClip = mediaPlayer != null && mediaPlayer.isPlaying() ? clipDone : null;
        resumeVideo = videoOn;
        setBgMusic(false);

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The video and ripple free their own resources through the view.
        getMvpView().getTimeVideo().destory();
        getMvpView().getScaleRipple().destoryRes();
    }
}
