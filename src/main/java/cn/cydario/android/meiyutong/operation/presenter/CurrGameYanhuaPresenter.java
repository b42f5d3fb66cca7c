/*
 * Runs a word game in rounds on an MVP screen. It fetches the game data through the model, parses
 * it into groups of choices and unpacks the lesson zip, then plays an intro video before the first
 * round when the view says this is the first game. Each round shows three words, plays a question
 * clip and sets a click handler on each choice; a correct click advances the shared index postion
 * and either schedules the next round or ends the game. Ending either hands off to the next game,
 * or, on the last game, plays an outro video, reports the study as finished and closes the
 * activity after a cloud animation. Background music, the question player and any full-screen
 * video live in shared fields that destroyRes tears down and attachView restores, and methods and
 * most callbacks return early when no view is attached.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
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
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameYanhuaContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameYanhuaModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Besides the contract, the presenter is itself the completion listener that startGame passes for
 * the first round's question audio.
 */
public class CurrGameYanhuaPresenter extends BasePresenter<CurrGameYanhuaContact.CurrGameYanhuaV> implements CurrGameYanhuaContact.CurrGameYanhuaP, MediaPlayer.OnCompletionListener {

    private CurrGameYanhuaModel model;
    /**
     * Rounds parsed by upResData; startGame and later rounds read it by index, so it must be
     * filled before any round starts.
     */
    private List<PopGroup> popGroupList;
    /**
     * Index of the current round, starting at 0 and advanced only by a correct click in
     * setBallClick.
     */
    private int postion = 0;
    /**
     * The intro or outro video while it is on screen, null when none is shown.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    /**
     * These view arrays are fetched once in startGame; nextBall and setBallClick index them 0 to
     * 2, so each needs at least three entries.
     */
    private ImageView[] fires;
    private ImageView[] xians;
    private ConstraintLayout[] cls;
    private TextView[] textviews;
    private ImageView[] tongs;

    /**
     * Player for question clips; playAudio releases the previous one first, so at most one clip
     * plays at a time.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer bgPlayer;   // 背景音乐播放器
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;

    /**
     * The model performs the network calls for game data and for reporting the finished study.
     */
    public CurrGameYanhuaPresenter(CurrGameYanhuaModel model){
        this.model = model;
    }

    @Override
    public void attachView(CurrGameYanhuaContact.CurrGameYanhuaV view) {
        // The super call comes first so that isViewAttached is true when setBgMusic and the saved
        // video end run below.
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        cutVideo = null;
    }

    @Override
    public void setBgMusic(boolean isBegin) {
        // A start request while bgPlayer exists is ignored, so repeated calls from startGame and
        // attachView never stack a second looping track; a stop request with no player does
        // nothing.
        if(!isViewAttached()){
            return;
        }
        if(isBegin){
            if(bgPlayer != null){
                return;
            }

            // Looping at 0.2 volume on both channels keeps the music under the question audio.
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        }else{
            if(bgPlayer == null){
                return;
            }

            if(bgPlayer.isPlaying()){
                bgPlayer.stop();
            }
            // Stop only runs while playing, but reset and release run in every case, and the field
            // is nulled so the next start builds a fresh player.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getYanhuaGameData() {
        if(!isViewAttached()){
            return;
        }
        // Both callbacks check the view again because the response can arrive after the screen is
        // gone.
        model.getYanhuaGameRes(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                // A null from Json2Obj.isSuccessful marks a failed response and goes to
                // getDataError instead of starting the game.
                JSONObject jsonPack = Json2Obj.isSuccessful(response);
                Log.e("fdsdds",String.valueOf(jsonPack));
                if(jsonPack == null){
                    getMvpView().getDataError();
                    return;
                }
                upResData(jsonPack);
            }
        });
    }

    @Override
    public void upResData(JSONObject json) {
        if(!isViewAttached()){
            return;
        }
        // With module id 12 the folder is FileUrl.LESSON followed by 12/yanhuaGame/, and the
        // parsed rounds resolve their files under that folder plus the fileName from result and a
        // slash.
        String pathUrl = FileUrl.LESSON+getMvpView().getMoudleId()+"/yanhuaGame/";
        popGroupList = Json2Obj.getToulanGroupList(json, pathUrl+ json.getJSONObject("result").getString("fileName")+"/");
        // The zip unpacks into the same folder before playStarVideo runs, so the files the rounds
        // point to are in place when the first question plays.
        ZipUtil.unpack(new File(pathUrl+FileUrl.LESSON_ZIP), new File(pathUrl));

        playStarVideo();
    }

    @Override
    public void playAudio(String audioPath,MediaPlayer.OnCompletionListener completionListener) {
        if(!isViewAttached()){
            return;
        }
        // Any clip still playing is cut off and its player freed before the new one is built.
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(audioPath));
        if(mediaPlayer == null){
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if(completionListener != null) completionListener.onCompletion(null);
            return;
        }
        if(completionListener != null){
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    /**
     * Same flow as the path variant, but for a bundled raw resource, and the create result is used
     * without a null check.
     */
    @Override
    public void playAudio(int resid,MediaPlayer.OnCompletionListener completionListener) {
        if(!isViewAttached()){
            return;
        }
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resid);
        if(completionListener != null){
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if(!isViewAttached()){
            return;
        }
        // When the intro is skipped the game starts at once, with no video and no saved
        // completion.
        if(!getMvpView().isFristGame()){
            // 不是第一个游戏，直接开始游戏
            startGame();
            return;
        }

        // The video fills the root layout via MATCH_PARENT and alignment to all four parent edges,
        // covering the game until it ends.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,layoutParams);
        videoView.setVideoPath("android.resource://"+ getMvpView().getActivity().getPackageName()+"/"+R.raw.game_start_video);
        videoView.start();
        // The listener is also kept in videoDone so destroyRes can save it if the video is removed
        // on a pause.
        videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                startGame();
                // The null check matters when attachView replays the saved completion, because
                // destroyRes has already removed and nulled the view.
                if(videoView != null){
                    videoView.stopPlayback();
                    getMvpView().getRootLayout().removeView(videoView);
                    videoView = null;
                }
            }
        });
    }

    @Override
    public void startGame() {
        if(!isViewAttached()){
            return;
        }
        setBgMusic(true);
        textviews = getMvpView().getPopImage();
        fires = getMvpView().getfireImage();
        xians = getMvpView().getxianImage();
        cls=getMvpView().getcl();
        tongs=getMvpView().gettongImage();
        // Each round uses the first three pops of its group for the words, and setBallClick reads
        // one pop per entry in cls.
        List<Pop> popList = popGroupList.get(postion).getPopList();
        getMvpView().setPopImages(popList.get(0).getWord(), popList.get(1).getWord(), popList.get(2).getWord());
        setBallClick(postion,popList);
        // The question waits one second; onTick does nothing, only onFinish acts.
        new CountDownTimer(1000,1000) {
            @Override public void onTick(long millisUntilFinished) {
            }
            @Override public void onFinish() {
                if(!isViewAttached()){
                    return;
                }
                // The first round's question is taken from group 0, and when it ends onCompletion
                // below hides the text frame.
                playAudio(popGroupList.get(0).getQuestionMp3(), CurrGameYanhuaPresenter.this);
            }
        }.start();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(!isViewAttached()){
            return;
        }
        // Only the first round's question uses this listener; later rounds pass their own
        // listener, which enables the choices instead.
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }

    @Override
    public void nextBall(final int popsition) {
        if(!isViewAttached()){
            return;
        }
        // The 3.5 s delay, ticks ignored, lets the burst shown by setPopBom play out before the
        // next round replaces the words.
        new CountDownTimer(3500,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if(!isViewAttached()){
                    return;
                }
                List<Pop> popList = popGroupList.get(popsition).getPopList();
                // Fireworks, lines and tubes are shown again for all three choices, since the view
                // may have hidden them during the previous burst.
                xians[0].setVisibility(View.VISIBLE);
                xians[1].setVisibility(View.VISIBLE);
                xians[2].setVisibility(View.VISIBLE);
                fires[0].setVisibility(View.VISIBLE);
                fires[1].setVisibility(View.VISIBLE);
                fires[2].setVisibility(View.VISIBLE);
                tongs[0].setVisibility(View.VISIBLE);
                tongs[1].setVisibility(View.VISIBLE);
                tongs[2].setVisibility(View.VISIBLE);
                getMvpView().setPopImages(popList.get(0).getWord(), popList.get(1).getWord(), popList.get(2).getWord());
                setBallClick(popsition,popList);
                // Clicks on the choices are enabled only when this question finishes, so a child
                // cannot answer before hearing it; this listener does not check the view.
                playAudio(popGroupList.get(popsition).getQuestionMp3(), new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mediaPlayer) {
                        cls[0].setEnabled(true);
                        cls[0].setClickable(true);
                        cls[1].setEnabled(true);
                        cls[1].setClickable(true);
                        cls[2].setEnabled(true);
                        cls[2].setClickable(true);

                    }
                });
            }
        }.start();
    }

    @Override
    public void setBallClick(final int position, List<Pop> popList) {
        if(!isViewAttached()){
            return;
        }
        // Each call replaces the click listeners on every choice, so handlers from the previous
        // round never linger.
        for (int i = 0; i < cls.length; i++) {
            if(popList.get(i).isTrue()){
                final int pos = i;
                cls[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isViewAttached()){
                            return;
                        }
                        getMvpView().setPopBom(cls[pos],pos);
                        // Advance before the size check. With 3 groups, the third correct click
                        // makes postion 3, so finishGame runs 3.5 s later instead of nextBall.
                        postion = postion+1;
                        if(postion<popGroupList.size()){
                            nextBall(postion);
                        }else{
                            // On the last correct click the game ends after the same 3.5 s delay
                            // used between rounds.
                            new CountDownTimer(3500,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    finishGame();
                                }
                            }.start();
                        }
                    }

                });
            }else{
                final int pos = i;
                cls[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isViewAttached()){
                            return;
                        }
                        // A wrong choice only shows the error effect and leaves postion and the
                        // round unchanged, so the child can try again.
                        getMvpView().seterrorPopBom(cls[pos],pos);
                    }

                });
            }
        }
    }

    @Override
    public void finishGame() {
        if(!isViewAttached()){
            return;
        }
        // Music stops before either branch, so it is off for the next game and for the outro
        // video.
        setBgMusic(false);
        if(!getMvpView().isLastGame()){
            // 不是最后一个游戏
            getMvpView().toNextGame();
            // The activity closes right after handing off, so nothing below runs for games that
            // are not last.
            getMvpView().getActivity().finish();
            return;
        }
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,layoutParams);
        videoView.setVideoPath("android.resource://"+ getMvpView().getActivity().getPackageName()+"/"+R.raw.game_end_video);
        videoView.start();
        // As with the intro, the completion is kept in videoDone; here it leads to finishStudy
        // instead of a round.
        videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if(!isViewAttached()){
                    return;
                }
                finishStudy();
                if(videoView != null){
                    videoView.stopPlayback();
                    getMvpView().getRootLayout().removeView(videoView);
                    videoView = null;
                }
            }
        });
    }

    @Override
    public void finishStudy() {
        if(!isViewAttached()){
            return;
        }
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if(!isViewAttached()){
                    return;
                }
                // Codes 200 and 403 both post updataMoudle for listeners to refresh; any other
                // code shows updataLessonError, and the cloud animation runs in every case.
                JSONObject jsonObject = JSON.parseObject(response);
                if(jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")){
                    EventBus.getDefault().post("updataMoudle");
                }else{
                    getMvpView().updataLessonError();
                }
                new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if(!isViewAttached()){
                            return;
                        }
                        // The activity closes when the cloud jump reaches its pause point.
                        getMvpView().getActivity().finish();
                    }
                }).startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if(!isViewAttached()){
            return;
        }
        // Runs on every pause too, so whether the music played is noted first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(videoView != null){
            // The removed video is not restarted later; its saved end runs in attachView instead,
            // moving the game on to a round or to finishStudy.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
