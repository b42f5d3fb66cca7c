/*
 * Runs one letter-card round game. getPopGameData fetches the rounds for the unit, upResData
 * unpacks the lesson sounds, and playStarVideo either plays an intro video or goes straight to
 * startPop. startPop builds the CutCardHandler, shows round 0 and, after four seconds, plays the
 * target letter and sends SWING to the handler; nextPop shows later rounds the same way. finishPop
 * and finishStudy end the game, either by moving to the next game or by reporting the unit as
 * studied. destroyRes and attachView share state so a paused screen can restore its music and
 * finish an interrupted video step.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.anim.CutCardHandler;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.CutCardInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameCutCardContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameCutCardModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * The presenter itself is the completion listener for each letter sound and the third argument of
 * CutCardHandler.
 */
public class CurrGameCutCardPresenter extends BasePresenter<CurrGameCutCardContact.CurrGameCutCardV> implements CurrGameCutCardContact.CurrGameCutCardP, MediaPlayer.OnCompletionListener, CutCardHandler.ImpiPop {

    /**
     * Loads the round data and reports the finished unit.
     */
    private CurrGameCutCardModel model;

    /**
     * Null whenever no video is on screen. playStarVideo and finishPop create it; the video's end
     * or destroyRes removes it.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;

    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;

    /**
     * Holds one sound effect at a time. Each playAudio releases the previous player, so a tap
     * sound cuts off a letter sound that is still playing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * One entry per round, set by getPopGameData. startPop must not run before it is set, since it
     * reads index 0 and nextPop reads index position.
     */
    private List<CutCardInfo.ResultBean.ListBean> list;

    /**
     * Created anew by each startPop over the same list and views.
     */
    private CutCardHandler popHandler;

    //游戏资源路径
    private String path;

    /**
     * Taken from the view in startPop, so nextPop and setPopClick depend on startPop having run
     * first.
     */
    private ImageView[] imageViews;

    public CurrGameCutCardPresenter(CurrGameCutCardModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGameCutCardContact.CurrGameCutCardV view) {
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so that a later attach does not run the same step again.
        cutVideo = null;
    }


    @Override
    public void setBgMusic(boolean onOff) {
        // All four calls below need the view, so a detached presenter never starts or stops music.
        if (!isViewAttached()) return;
        //开启背景音乐
        if (onOff) {
            // A second call while music is on is a no-op, which keeps it to one looping player.
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.naturalspell_bg_music1);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) return;
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // The player is released and nulled so the next call with true builds a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getPopGameData() {
        if (!isViewAttached()) return;
        // The request is keyed by the view's unit id, and both callbacks drop the result if the
        // screen has gone.
        model.getCutTheCardResPage(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                CutCardInfo infoData = new Gson().fromJson(response, CutCardInfo.class);
                // The code is compared as the string "200". Any other code shows getDataError and
                // the game never starts.
                if (infoData.getCode().equals("200")) {
                    list = infoData.getResult().getList();
                    // The argument is not read by upResData, so null is passed.
                    upResData(null);
                } else {
                    getMvpView().getDataError();
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject rootJobject) {
        if (!isViewAttached()) return;
        // For module id 7 and word A, path becomes FileUrl.LESSON + "7/A/", and a letter sound is
        // then read from path + alphabet + ".mp3".
        String moduleDir = FileUrl.LESSON + getMvpView().getMoudleId() + "/";
        path = moduleDir + getMvpView().getwordname() + "/";
        // The lesson archive is unpacked into the module folder on each call, so the letter mp3
        // files exist under path before any round plays them.
        ZipUtil.unpack(new File(moduleDir + FileUrl.LESSON_ZIP), new File(moduleDir));
        playStarVideo();
    }

    @Override
    public void playAudio(String path, MediaPlayer.OnCompletionListener listener) {
        //释放前一个MediaPlayer
        if (!isViewAttached()) return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        // MediaPlayer.create returns null when the file cannot be prepared. Then no sound plays
        // and the listener never fires.
        if (mediaPlayer == null) {
            return;
        }
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int id, MediaPlayer.OnCompletionListener listener) {
        //释放前一个MediaPlayer
        if (!isViewAttached()) return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, id);
        if (listener != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;
        // Only the first game shows the intro video; later games start the round at once.
        if (!getMvpView().isFristGame()) {
            startPop();
        } else {
            //播放start db游戏视频
            videoView = new VideoView(getMvpView().getActivity());
            // The video fills the root layout and covers the cards until it is removed.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.naturalspell_video_start);
            videoView.start();
            // Kept in videoDone so destroyRes can hand it to attachView if a pause cuts the video
            // short.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    // The round starts first, then the finished video is taken off the layout.
                    startPop();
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
    public void startPop() {
        if (!isViewAttached()) return;
        // Music is switched on here, so each path into the game, with or without the video, has
        // it.
        setBgMusic(true);

        playAudio(R.raw.chooseone, null);

        imageViews = getMvpView().getPopImage();
        popHandler = new CutCardHandler(list, imageViews, this);

        final List<CutCardInfo.ResultBean.ListBean.CardsBean> popList = list.get(0).getCards();

        // Cards 0 to 2 fill the three faces, so a round with fewer than three cards throws here.
        getMvpView().setPopImages(popList.get(0).getImage(), popList.get(1).getImage(), popList.get(2).getImage());

        setPopClick(0, popList,0);

        //开始游戏倒数四秒时间
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                for (int i = 0; i < popList.size(); i++) {
                    // Only a card whose isCurrent is "1" is the target. If several were marked,
                    // each would start a player and the last one would replace the others.
                    if (popList.get(i).getIsCurrent().equals("1")) {
                        playAudio(path + popList.get(i).getAlphabet() + ".mp3", CurrGameCutCardPresenter.this);
                    }
                }
                // The swing starts only after the letter has begun, four seconds after the round
                // is shown.
                popHandler.sendEmptyMessage(CutCardHandler.SWING);
            }
        }.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of a letter sound triggers nothing more.
        if (!isViewAttached()) return;
    }

    @Override
    public void nextPop(int position) {
        if (!isViewAttached()) return;
        //适配三个字母的字母卡片大小
        if (getMvpView().getwordname().equals("Z") || getMvpView().getwordname().equals("O") || getMvpView().getwordname().equals("X")) {
            if (position > 3) {
                for (int i = 0; i < imageViews.length; i++) {
                    ViewGroup.LayoutParams layoutParams = imageViews[i].getLayoutParams();
                    // Sizes are in pixels and are never reset, so the smaller cards stay for every
                    // later round.
                    layoutParams.width = 432;
                    layoutParams.height = 220;
                    imageViews[i].setLayoutParams(layoutParams);
                }
            }
        } else {
            if (position > 4) {
                for (int i = 0; i < imageViews.length; i++) {
                    ViewGroup.LayoutParams layoutParams = imageViews[i].getLayoutParams();
                    layoutParams.width = 432;
                    layoutParams.height = 220;
                    imageViews[i].setLayoutParams(layoutParams);
                }
            }
        }

        // The three faces are made visible again before the new round's images are set on them.
        imageViews[0].setVisibility(View.VISIBLE);
        imageViews[1].setVisibility(View.VISIBLE);
        imageViews[2].setVisibility(View.VISIBLE);

        final List<CutCardInfo.ResultBean.ListBean.CardsBean> popList = list.get(position).getCards();
        getMvpView().setPopImages(popList.get(0).getImage(), popList.get(1).getImage(), popList.get(2).getImage());

        // The same position is passed twice; one value goes to successPop, the other to setPopBom.
        setPopClick(position, popList, position);

        for (int i = 0; i < popList.size(); i++) {
            if (popList.get(i).getIsCurrent().equals("1")) {
                playAudio(path + popList.get(i).getAlphabet() + ".mp3", CurrGameCutCardPresenter.this);
            }
        }
    }

    @Override
    public void setPopClick(int position, final List<CutCardInfo.ResultBean.ListBean.CardsBean> popList, final int popsition) {
        if (!isViewAttached()) return;

        // Only the first imageViews.length minus three views get a listener. Each view is matched
        // with the card at the same index in popList.
        for (int i = 0; i < imageViews.length - 3; i++) {
            if (popList.get(i).getIsCurrent().equals("1")) {
                final int index = i;
                // Copied into finals so each listener keeps its own round and index.
                final int current = position;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        // On a correct tap the view is told which card and round to mark, the
                        // correct sound plays, and the handler is told the round succeeded.
                        getMvpView().setPopBom(index,popsition);
                        playAudio(R.raw.card_true, null);
                        popHandler.successPop(current);
                    }
                });
            } else {
                final int index = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        // A wrong tap shakes only the tapped view and plays the wrong sound; the
                        // round carries on.
                        Animation shake = AnimationUtils.loadAnimation(getMvpView().getActivity(), R.anim.translate_pop);
                        imageViews[index].startAnimation(shake);
                        playAudio(R.raw.card_false, null);
                    }
                });
            }
        }
    }

    @Override
    public void finishPop() {
        if(!isViewAttached()) return;
        // Music stops before either exit, whether to the next game or to the final video.
        setBgMusic(false);
        // When this is not the last game, the next one is opened and this screen closes, so
        // finishStudy runs only after the last game.
        if (!getMvpView().isLastGame()) {
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        } else {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.naturalspell_video_teacher);
            videoView.start();
            // Stored the same way as the intro's listener, so a pause during this video still
            // leads to finishStudy on resume.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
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
        if (!isViewAttached()) return;
        // The module and unit ids mark which unit is reported as studied.
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject stuState = JSON.parseObject(response);
                // Both 200 and 403 count as success and post the "updataMoudle" string event. Any
                // other code shows updataLessonError.
                if (stuState.getString("code").equals("200") || stuState.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // The cloud animation runs whatever the result was, and the screen closes when it
                // reaches jumpPause.
                CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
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
        // Runs on every pause too, so whether the music played is noted first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        // The sound effect is released so nothing plays while the screen is away.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (videoView != null) {
            // The video's own listener is saved before removal, so attachView can run its next
            // step: startPop or finishStudy.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
        if (popHandler != null) {
            // Drops pending handler messages such as SWING, so no card animation runs after the
            // pause.
            popHandler.removeCallbacksAndMessages(null);
        }
    }


}
