/*
 * Runs a pop-the-right-picture word game for one lesson module: it fetches the round data, unpacks
 * the lesson zip, optionally plays an intro video, then steps through each PopGroup in
 * popGroupList, showing five pop images and playing the group's question audio. A tap on a pop
 * marked true advances postion and loads the next group after 2.5 s, while a tap on any other pop
 * goes to the view's error handler with the question clip. After the last group the background
 * music stops, and then either the next game opens or, on the last game, an ending video plays and
 * completion is reported to the server. mediaPlayer and bgPlayer each hold at most one player at a
 * time, and destroyRes with attachView stop and restore the music and video across a pause.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameAppleContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameAppleModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Also serves as the completion listener for the first question clip, so its onCompletion hides
 * the text frame.
 */
public class CurrGameApplePresenter extends BasePresenter<CurrGameAppleContact.CurrGameAppleV> implements CurrGameAppleContact.CurrGameAppleP, MediaPlayer.OnCompletionListener {

    private CurrGameAppleModel model;
    private List<PopGroup> popGroupList;
    /**
     * The pop image views from the view, matched by index to the entries of the current popList;
     * nextBall reads indexes 0 to 4.
     */
    private ImageView[] imageViews;
    /**
     * Index into popGroupList of the round being played; only a correct tap moves it forward, and
     * once it reaches popGroupList.size() the game ends.
     */
    private int postion = 0;
    /**
     * Set while a start or end video is added, and cleared when the intro ends or destroyRes
     * removes it.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;


    /**
     * Player for question clips and other short sounds; playAudio and destroyRes release it before
     * dropping it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Looping background music, non-null from setBgMusic(true) until the next setBgMusic(false).
     */
    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;

    /**
     * Both branches return early when the music is already in the requested state, so attachView
     * can call setBgMusic(true) without checking whether the track is already playing.
     */
    @Override
    public void setBgMusic(boolean isPlay) {
        if (!isViewAttached()) return;
        if (isPlay) {
            //打开背景音乐
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            // Volume 0.2 on both channels makes the music quieter than mediaPlayer clips, which
            // keep the default full volume.
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            //关闭背景音乐
            if (bgPlayer == null) return;
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // reset then release frees the native player, and nulling the field lets a later
            // setBgMusic(true) create a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    public CurrGameApplePresenter(CurrGameAppleModel model) {
        // The model supplies both network calls used here, getAppleGameRes and studyFinish.
        this.model = model;
    }

    @Override
    public void attachView(CurrGameAppleContact.CurrGameAppleV view) {
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so that a later attach with no new pause does not run the same step again.
        cutVideo = null;
    }

    @Override
    public void getAppleGameData() {
        if (!isViewAttached()) return;
        // A network failure goes to netError, a reply that Json2Obj.isSuccessful turns into null
        // goes to getDataError, and any other reply goes to upResData.
        model.getAppleGameRes(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject object = Json2Obj.isSuccessful(response);
                Log.e("fdsdds", String.valueOf(object));
                if (object != null) {
                    upResData(object);
                } else {
                    getMvpView().getDataError();
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject object) {
        if (!isViewAttached()) return;
        // With module id 12 and fileName "a", base_path is FileUrl.LESSON + "12/appleGame/" and
        // the pop paths are built under FileUrl.LESSON + "12/appleGame/a/".
        String base_path = FileUrl.LESSON + getMvpView().getMoudleId() + "/appleGame/";
        popGroupList = Json2Obj.getAppleGroupList(object, base_path + object.getJSONObject("result").getString("fileName") + "/");
        // Unpacks synchronously into base_path. This must finish before playStarVideo reaches
        // startGame, which loads pop images and question audio from the unpacked files.
        ZipUtil.unpack(new File(base_path + FileUrl.LESSON_ZIP), new File(base_path));
        playStarVideo();
    }

    @Override
    public void playAudio(String path, MediaPlayer.OnCompletionListener completionListener) {
        if (!isViewAttached()) return;
        // Releasing the previous player first means only one clip plays at once, so a new question
        // clip cuts off any earlier one.
        if (mediaPlayer != null) {
            //释放之前的音频
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer == null) {
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if (completionListener != null) completionListener.onCompletion(null);
            return;
        }
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int resid, MediaPlayer.OnCompletionListener completionListener) {
        if (!isViewAttached()) return;
        if (mediaPlayer != null) {
            //释放之前的音频
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resid);
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;
        // On the first game of the unit, the intro video covers the whole root layout and
        // startGame waits for it to end; otherwise the round begins at once.
        if (getMvpView().isFristGame()) {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
            videoView.start();
            // startGame runs before the video is removed; videoView may already be null here if
            // destroyRes removed it and attachView then ran this listener.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    startGame();
                    if (videoView != null) {
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView = null;
                    }
                }
            });
        } else {
            startGame();
        }
    }

    @Override
    public void startGame() {
        if (!isViewAttached()) return;
        setBgMusic(true);
        // imageViews is set only here, so setBallClick and nextBall depend on startGame having
        // run first.
        imageViews = getMvpView().getPopImage();
        // Needs popGroupList from upResData and at least five pops in the group, since indexes 0
        // to 4 are read.
        List<Pop> popList = popGroupList.get(postion).getPopList();
        getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath(), popList.get(3).getWordPath(), popList.get(4).getWordPath());
        setBallClick(postion, popList, popGroupList.get(0).getQuestionMp3());
        // A 1000 ms timer with a 1000 ms interval acts as a single one-second delay: onTick does
        // nothing and onFinish plays the question.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                // The presenter itself is the completion listener, so the text frame is hidden
                // when this question clip ends.
                playAudio(popGroupList.get(0).getQuestionMp3(), CurrGameApplePresenter.this);
            }
        }.start();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isViewAttached()) return;
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }

    @Override
    public void nextBall(final int popsition) {
        if (!isViewAttached()) return;
        // Waits 2.5 s after a correct tap, then loads group popsition: new images, all five pops
        // visible again, new click handlers and the question clip.
        new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                List<Pop> popList = popGroupList.get(popsition).getPopList();
                getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath(), popList.get(3).getWordPath(), popList.get(4).getWordPath());
                imageViews[0].setVisibility(View.VISIBLE);
                imageViews[1].setVisibility(View.VISIBLE);
                imageViews[2].setVisibility(View.VISIBLE);
                imageViews[3].setVisibility(View.VISIBLE);
                imageViews[4].setVisibility(View.VISIBLE);
                setBallClick(popsition, popList, popGroupList.get(popsition).getQuestionMp3());
                // Clicking on all five pops is turned on only once the question clip finishes, or
                // at once if the clip cannot be loaded, since playAudio then calls the listener
                // directly.
                playAudio(popGroupList.get(popsition).getQuestionMp3(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageViews[0].setClickable(true);
                        imageViews[0].setEnabled(true);
                        imageViews[1].setClickable(true);
                        imageViews[1].setEnabled(true);
                        imageViews[2].setClickable(true);
                        imageViews[2].setEnabled(true);
                        imageViews[3].setClickable(true);
                        imageViews[3].setEnabled(true);
                        imageViews[4].setClickable(true);
                        imageViews[4].setEnabled(true);
                    }
                });
            }
        }.start();


    }

    @Override
    public void setBallClick(int position, List<Pop> popList, String questionMp3) {
        if (!isViewAttached()) return;
        for (int i = 0; i < imageViews.length; i++) {
            if (popList.get(i).isTrue()) {
                final int pos = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        getMvpView().setPopBom(imageViews[pos]);
                        // postion is shared state: with three groups, the third correct tap makes
                        // it 3, equal to size(), so finishGame runs after 2.5 s instead of
                        // nextBall.
                        postion++;
                        if (postion < popGroupList.size()) {
                            //下一关
                            nextBall(postion);
                        } else {
                            //结束动画
                            new CountDownTimer(2500, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // finishGame checks that the view is attached before doing
                                    // anything.
                                    finishGame();
                                }
                            }.start();
                        }
                    }
                });
            } else {
                final int pos = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        // A wrong pick leaves postion unchanged; the view gets the tapped image
                        // and the question clip.
                        getMvpView().seterrorPopBom(imageViews[pos], questionMp3);
                    }
                });
            }
        }
    }

    @Override
    public void finishGame() {
        if (!isViewAttached()) return;
        // Music stops before either branch, since both the ending video and the next game leave
        // this round.
        setBgMusic(false);
        // On the last game, the ending video covers the root layout and finishStudy runs when it
        // ends; otherwise the view opens the next game and this activity closes.
        if (getMvpView().isLastGame()) {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video);
            videoView.start();
            // Stored in videoDone like the intro listener, so a pause during the ending still
            // leads to finishStudy on resume.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    finishStudy();
                }
            });
        } else {
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        }
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached()) return;
        // Reports the unit as studied; the codes "200" and "403" both count as done and post
        // "updataMoudle" on the default EventBus, while any other code calls updataLessonError.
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
                if (object.getString("code").equals("200") || object.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                // The cloud animation runs whatever the code was, and its jumpPause callback
                // closes the activity.
                new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if (!isViewAttached()) return;
                        getMvpView().getActivity().finish();
                    }
                }).startCloudsJump();


            }
        });

    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) return;
        // Runs on every pause too, so whether the music played is noted first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        // The question clip is released outright; unlike the music and the video, attachView does
        // nothing to bring it back.
        if (mediaPlayer != null) {
            //释放音频播放器
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            // The stored listener lets attachView finish that video's step: startGame for the
            // intro, finishStudy for the ending.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
