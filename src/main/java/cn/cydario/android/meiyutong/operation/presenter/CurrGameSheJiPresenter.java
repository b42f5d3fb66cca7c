/*
 * Runs one balloon-popping round game: it fetches the module's game data through the model, builds
 * the group list, unpacks the lesson archive, then plays a start video on the first visit or goes
 * straight to the rounds. Each round shows the three pop words of one group, wires click handlers
 * and plays the group's question audio. A correct click advances postion and after 2.5 s either
 * draws the next group or calls finishGame, which opens the next game or plays an end video and
 * reports completion. The fields bgPlayer, mediaPlayer and videoView are shared slots, and
 * destroyRes and attachView pair up so a pause stops them and a resume restores the music and
 * counts a removed video as played.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameSheJiContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameSheJiModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Also acts as the completion listener for the first question clip in startGame, which hides the
 * text frame when it ends.
 */
public class CurrGameSheJiPresenter extends BasePresenter<CurrGameSheJiContact.CurrGameSheJiV> implements CurrGameSheJiContact.CurrGameSheJiP, MediaPlayer.OnCompletionListener {

    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;
    /**
     * One slot for question clips: each playAudio call releases the clip before it, so at most one
     * plays and the old clip's listener never fires.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while a start or end video overlay is on screen; the completion handlers and
     * destroyRes null it after removing the view.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    /**
     * Index of the current group, raised only by a correct click; with 3 groups, correct clicks
     * take it 0 to 1 to 2 to 3, and 3 ends the game.
     */
    private int postion = 0;
    /**
     * Filled by upResData; startGame and nextBall index into it, so they must not run before the
     * data has arrived.
     */
    private List<PopGroup> popGroupList;
    private TextView[] textviews;
    /**
     * Filled from getxianImage in nextBall; all three are hidden again at each new round.
     */
    private ImageView[] zhas;
    /**
     * The pop containers; setBallClick loops over their length and indexes popList by the same i,
     * so a group needs at least as many pops as there are layouts.
     */
    private ConstraintLayout[] ballLayouts;


    private CurrGameSheJiModel model;

    /**
     * The model only makes the two network calls: the game data request and the study-finished
     * report.
     */
    public CurrGameSheJiPresenter(CurrGameSheJiModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGameSheJiContact.CurrGameSheJiV view) {
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so the stored video end runs only once per pause.
        cutVideo = null;
    }

    /**
     * -- 设置背景音乐
     * @param isPlay  是否开启背景音乐
     */
    @Override
    public void setBgMusic(boolean isPlay) {
        // With no view attached this does nothing, so music cannot start after the screen is gone.
        if (!isViewAttached()) return;

        if(isPlay) {//开启背景音乐
            // startGame calls this each time it runs, and attachView may too, so the guard keeps a
            // second looping player from stacking.
            if(bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);//设置循环
            bgPlayer.setVolume(0.2f, 0.2f);//设置音量
            bgPlayer.start();//开始播放

        } else {//关闭背景音乐
            // Turning music off twice is harmless; finishGame and destroyRes both call this.
            if(bgPlayer == null) return;
            if(bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // Reset then release frees the player; nulling it lets the next true call create a
            // fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getDaqiqiuGameData() {
        if (!isViewAttached()) return;
        // Three outcomes: a transport failure goes to netError, a reply that Json2Obj.isSuccessful
        // rejects (null) goes to getDataError, and anything else goes to upResData.
        model.getDaqiqiuGameRes(getMvpView().getMoudleId(),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String rsp, int id) {
                if (!isViewAttached()) return;
                JSONObject result = Json2Obj.isSuccessful(rsp);
                Log.e("fdsdds",String.valueOf(result));
                if(null == result) {
                    getMvpView().getDataError();
                }else {
                    upResData(result);
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject result) {
        if (!isViewAttached()) return;

        // For module id "12" this is FileUrl.LESSON + "12/daqiqiuGame/".
        String lessonDir = FileUrl.LESSON + getMvpView().getMoudleId() + "/" + "daqiqiuGame/";

        // Each group's file paths are built under lessonDir plus the reply's result.fileName,
        // which is where the archive below is unpacked.
        popGroupList = Json2Obj.getToulanGroupList(result, lessonDir + (result.getJSONObject("result")).getString("fileName" ) + "/");
        // Unpacking comes before playStarVideo, so the question audio files are on disk before the
        // first round plays them.
        ZipUtil.unpack(new File( lessonDir + FileUrl.LESSON_ZIP), new File(lessonDir));

        //所有资源更新
        playStarVideo();
    }

    /**
     * -- 播放指定音频
     *
     * @param path       本地音频地址
     */
    @Override
    public void playAudio(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (!isViewAttached()) return;

        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the source cannot be prepared, which the next check
        // handles.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if(mediaPlayer == null) {
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if(onCompletionListener != null) onCompletionListener.onCompletion(null);
            return;
        }
        if(onCompletionListener != null) mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int rawId, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (!isViewAttached()) return;

        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Same replacement as the path variant, but the source is a packaged raw resource.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, rawId);
        if(onCompletionListener != null) mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;

        //判断是否是第一次进入该游戏
        if(!getMvpView().isFristGame()) {//如果不是第一次进入，直接开始游戏
            startGame();
        } else {//如果是第一次进入，就播放StarVideo，播放完后开始游戏
            // The overlay fills the root layout. Its listener is kept in videoDone so a pause can
            // later replay it as finished.
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);

            //设置要播放的视频的路径
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
            videoView.start();
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    //播放结束开始游戏
                    startGame();

                    // When attachView replays this listener after destroyRes, the view is already
                    // removed and videoView is null, so this step is skipped.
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
     * -- 开始进行投篮戳泡泡
     */
    @Override
    public void startGame() {
        if (!isViewAttached()) return;

        setBgMusic(true);
        // The layouts must be fetched before setBallClick, which iterates over them.
        ballLayouts = getMvpView().getcl();
        // On the first run postion is 0, so this draws the first group.
        List<Pop> popList = popGroupList.get(postion).getPopList();
        getMvpView().setPopImages(popList.get(0).getWord(),popList.get(1).getWord(),popList.get(2).getWord());
        setBallClick(postion,popList);
        // A single one-second wait with no tick work before the question plays; this presenter is
        // the listener, so the text frame is hidden when the clip ends.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                //倒计时结束后播放第一组题目音频
                if (!isViewAttached()) return;
                playAudio(popGroupList.get(0).getQuestionMp3(), CurrGameSheJiPresenter.this);
            }
        }.start();

    }


    /**
     * Runs when the first question clip ends, or at once with a null player if that clip could not
     * be created.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isViewAttached()) return;
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }

        /*倒计时后展示下一组泡泡*/
    @Override
    public void nextBall(final int popsition) {
        // popsition is the group index a correct click has just reached.
        if (!isViewAttached()) return;

        // Waits 2.5 s after the correct click before the next group is drawn; onTick does nothing.
        new CountDownTimer(2500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                PopGroup popGroup = popGroupList.get(popsition);
                ballLayouts = getMvpView().getcl();
                zhas = getMvpView().getxianImage();
                final List<Pop> popList = popGroup.getPopList();
                // Resets the previous round: all three pops are shown again and the three zhas
                // images hidden, by fixed indices 0 to 2.
                ballLayouts[0].setVisibility(View.VISIBLE);
                ballLayouts[1].setVisibility(View.VISIBLE);
                ballLayouts[2].setVisibility(View.VISIBLE);
                zhas[0].setVisibility(View.GONE);
                zhas[1].setVisibility(View.GONE);
                zhas[2].setVisibility(View.GONE);
                getMvpView().setPopImages(popList.get(0).getWord(),popList.get(1).getWord(),popList.get(2).getWord());
                // New listeners replace the previous group's, so the right answer now follows this
                // group's isTrue flags.
                setBallClick(popsition,popList);
                // The pops are enabled and clickable again only when this question ends; if the
                // clip cannot be created, playAudio runs the listener at once.
                playAudio(popGroupList.get(popsition).getQuestionMp3(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //音频播放完毕更改状态
                        ballLayouts[0].setEnabled(true);
                        ballLayouts[0].setClickable(true);
                        ballLayouts[1].setEnabled(true);
                        ballLayouts[1].setClickable(true);
                        ballLayouts[2].setEnabled(true);
                        ballLayouts[2].setClickable(true);
                    }
                });
            }
        }.start();
        
    }

    /**
     * For each layout i, the pop at the same index in popList picks the handler: a true pop
     * advances the game, any other only bursts.
     */
    @Override
    public void setBallClick(final int groupIndex, List<Pop> popList) {
        if (!isViewAttached()) return;

        //设置点击事件
        for (int i = 0; i < ballLayouts.length; i++) {
            //判断点击泡泡是真泡泡还是假泡泡
            if (popList.get(i).isTrue()) {
                final int pos = i;
                //球被点中后
                ballLayouts[i].setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        // Plays the correct-burst effect for this pop before the index moves on.
                        getMvpView().setPopBom(ballLayouts[pos],pos);
                        postion++;
                        // With 4 groups, the fourth correct click makes postion 4, which is not
                        // below 4, so the finish branch runs.
                        if(postion < popGroupList.size()) {//球还没有投完
                            //开始下一次投掷
                            nextBall(postion);
                        }else {
                            // The same 2.5 s wait as nextBall; finishGame checks the view itself
                            // when the timer ends.
                            new CountDownTimer(2500, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    //进入下一关或者结束学习
                                    finishGame();
                                }
                            }.start();
                        }
                    }
                });
            } else {
                final int pos = i;
                ballLayouts[i].setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        //假泡泡被点散
                        getMvpView().seterrorPopBom(ballLayouts[pos],pos);
                    }
                });
            }

        }
    }


    @Override
    public void finishGame() {
        if (!isViewAttached()) return;
        // Music is stopped before either leaving for the next game or playing the end video.
        setBgMusic(false);
        if(!getMvpView().isLastGame()) {//如果不是最后一个游戏
            //跳转到下一个游戏
            getMvpView().toNextGame();
            // The next game is opened before this activity finishes.
            getMvpView().getActivity().finish();
        } else {//如果是最后一个游戏就播放endVideo 并调完成学习的接口
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);
            //设置要播放的视频的路径
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video);
            videoView.start();
            // videoDone now holds the end video's listener, so a pause during it resumes straight
            // into finishStudy.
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

    /**
     * -- 完成课程学习
     */
    @Override
    public void finishStudy() {
        if (!isViewAttached()) return;
        // Reports the module and unit as finished; the reply decides the event or error, then the
        // cloud animation runs.
        model.studyFinish(getMvpView().getMoudleId(),getMvpView().getUnitId(),new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject json = JSON.parseObject(response);
                // Codes "200" and "403" both post "updataMoudle" on the EventBus; any other code
                // calls updataLessonError.
                if (json.getString("code").equals("200") || json.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }

                // This runs whatever the code was, and jumpPause closes the activity, so the
                // screen leaves even when the update was rejected.
                new CloudsJumpAnim(getMvpView().getActivity(),new CloudsJumpAnim.ImplJumpDo() {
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
        if(mediaPlayer != null) {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            // The saved end is the start video's listener (startGame) or the end video's
            // (finishStudy), whichever was on screen.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
