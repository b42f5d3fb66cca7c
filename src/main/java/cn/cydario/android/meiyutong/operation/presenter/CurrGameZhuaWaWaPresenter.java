/*
 * Runs a round-based picking game screen. getGameData fetches a list of rounds and leads through
 * upResData and playStarVideo to startGame. Each round's first three toys fill three containers,
 * the sound of the toy marked current plays, and a click on the right container moves the shared
 * round counter on through nextBall. When the list runs out, finishGame either hands over to the
 * next game or plays an end video and reports completion through finishStudy. One background
 * player and one clip player live in fields and are replaced or released in place, and destroyRes
 * and attachView pair up to pause and resume music, clips and videos.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.ZhuaWaWaInfo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGameZhuaWaWaContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameZhuaWaWaModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter contract and is also the completion listener for round 0's target
 * sound.
 */
public class CurrGameZhuaWaWaPresenter extends BasePresenter<CurrGameZhuaWaWaContact.CurrGameZhuaWaWaV> implements CurrGameZhuaWaWaContact.CurrGameZhuaWaWaP, MediaPlayer.OnCompletionListener {

    /**
     * Supplies both network calls: the round list by unit id and the study-finish report by module
     * and unit id.
     */
    private CurrGameZhuaWaWaModel model;
    /**
     * Looping background music. It is null whenever the music is not running, which lets
     * setBgMusic skip a second start and a second stop.
     */
    private MediaPlayer bgPlayer;
    /**
     * The one clip player shared by the prompt and the target sounds. Each playAudio releases the
     * previous clip first, so a new sound cuts off the one before.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The full-screen start or end video while it is on screen, null otherwise.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;

    /**
     * Rounds from the server in play order, indexed by postion.
     */
    private List<ZhuaWaWaInfo.ResultBean.ListBean> list;

    /**
     * The current set of three toy images and their clickable containers. nextBall can switch both
     * to the view's second set, and they stay switched from then on.
     */
    private ImageView[] imageViews;
    private ConstraintLayout[] cls;
    /**
     * Folder of the round sounds, built in upResData. Each target sound is this folder plus the
     * toy's alphabet value plus .mp3.
     */
    private String path;
    private int postion = 0;
    /**
     * Whether the music played when destroyRes stopped it on a pause; what the end of a round's
     * target sound moves on (clipDone), and that of the one destroyRes cut off (resumeClip).
     */
    private boolean resumeMusic;
    private MediaPlayer.OnCompletionListener clipDone, resumeClip;


    /**
     * Only stores the model; the view arrives later through attachView.
     */
    public CurrGameZhuaWaWaPresenter(CurrGameZhuaWaWaModel model){
        this.model = model;
    }

    @Override
    public void attachView(CurrGameZhuaWaWaContact.CurrGameZhuaWaWaV view) {
        // The base attach has to come first, since setBgMusic and both replayed listeners return
        // early while no view is attached.
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes, and so does the round
        // that waited for the end of the target sound it cut off.
        if (resumeMusic) setBgMusic(true);
        if (resumeClip != null) resumeClip.onCompletion(null);
        // Cleared once run, so a later attach with no pause in between replays nothing.
        resumeClip = null;
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        cutVideo = null;
    }

    @Override
    public void setBgMusic(boolean isStart) {
        if (!isViewAttached()) {
            return;
        }
        // Starting does nothing if a player already exists. MediaPlayer.create gives a prepared
        // player, so start can follow it directly, looping at 20% volume under the clips.
        if (isStart) {
            if (this.bgPlayer != null) {
                return;
            }
            this.bgPlayer = MediaPlayer.create(AppApplication.mAppContext ,R.raw.naturalspell_bg_music2);
            this.bgPlayer.setLooping(true);
            this.bgPlayer.setVolume(0.2f ,0.2f);
            this.bgPlayer.start();
        } else {
            if (this.bgPlayer == null) {
                return;
            }
            // Stopping is done only while playing; reset and release then free the native player,
            // and nulling it lets the next start create a fresh one.
            if (this.bgPlayer.isPlaying()) {
                this.bgPlayer.stop();
            }
            this.bgPlayer.reset();
            this.bgPlayer.release();
            this.bgPlayer = null;
        }
    }

    @Override
    public void getGameData() {
        if (!isViewAttached()) return;
        // The result arrives asynchronously, so each callback checks the view again.
        model.getZhuaWaWaResPage(getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                ZhuaWaWaInfo info = new Gson().fromJson(response,ZhuaWaWaInfo.class);
                // Only code "200" stores the rounds and starts the flow. Any other code reports a
                // data error and leaves list as it was.
                if (info.getCode().equals("200")){
                    list = info.getResult().getList();
                    upResData(null);
                    return;
                }
                getMvpView().getDataError();
            }
        });
    }

    @Override
    public void upResData(JSONObject jsonObject) {
        if (!isViewAttached()) return;
        // With module id 7 and word name A, the folder is FileUrl.LESSON followed by 7/A/.
        path = FileUrl.LESSON + getMvpView().getMoudleId() + "/" + getMvpView().getwordname() + "/";
        playStarVideo();
    }

    @Override
    public void playAudio(String audioPath, MediaPlayer.OnCompletionListener completionListener) {
        if (!isViewAttached()) return;
        // Only one clip plays at a time: the previous player is stopped if it is playing, then
        // reset and released before the new one is created.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the uri cannot be opened, which the next check
        // handles.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext,Uri.parse(audioPath));
        if (mediaPlayer == null) {
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if (completionListener != null) completionListener.onCompletion(null);
            return;
        }
        // With a null listener the clip ends with no callback.
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int rawId, MediaPlayer.OnCompletionListener completionListener) {
        if (!isViewAttached()) return;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext,rawId);
        if (completionListener != null) {
            mediaPlayer.setOnCompletionListener(completionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;
        // Only the first game plays the intro video; any other game starts the first round at
        // once.
        if (!getMvpView().isFristGame()){
            startGame();
        }else {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The video is matched and aligned to every side of the root layout, so it covers the
            // game views.
            getMvpView().getRootLayout().addView(videoView,layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
            videoView.start();
            // Kept in videoDone so a pause can hand it on to attachView. When it runs, it starts
            // the first round and then stops and removes the video.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    startGame();
                    if (videoView!=null){
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView=null;
                    }
                }
            });
        }
    }

    @Override
    public void startGame() {
        if (!isViewAttached()) return;
        // Starts the music and the choose prompt, then takes the first set of images and
        // containers from the view.
        setBgMusic(true);
        playAudio(R.raw.chooseone,null);
        imageViews = getMvpView().getPopImage();
        cls = getMvpView().getcl();
        // The first three toys of round 0 fill the three containers, so every round needs at least
        // three toys.
        List<ZhuaWaWaInfo.ResultBean.ListBean.ToysBean> popList = list.get(0).getToys();
        getMvpView().setPopImages(popList.get(0).getImage(),popList.get(1).getImage(),popList.get(2).getImage(),postion);
        setBallClick(postion,popList);
        // onTick is empty, so the timer is only a 4 s delay before the target sound; playAudio
        // cuts off the prompt if it is still playing.
        CountDownTimer countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                // Every toy marked "1" is played, but each playAudio replaces the last one, so if
                // several are marked only the last is heard. The presenter itself is the listener,
                // so the end of this clip changes no state.
                for (int i=0;i<popList.size();i++){
                    if (popList.get(i).getIsCurrent().equals("1")){
                        playAudio(path+popList.get(i).getAlphabet()+".mp3", CurrGameZhuaWaWaPresenter.this);
                    }
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isViewAttached()) return;

    }

    @Override
    public void nextBall(final int popsition) {
        if (!isViewAttached()) return;
        CountDownTimer nextTimer = new CountDownTimer(5300,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                // The old three containers are hidden before any swap, so a set that is being
                // replaced does not stay on screen.
                cls[0].setVisibility(View.INVISIBLE);
                cls[1].setVisibility(View.INVISIBLE);
                cls[2].setVisibility(View.INVISIBLE);
                // Word names Z, O and X move to the second set for rounds above 3, and all other
                // names for rounds above 4. For example, word A swaps at popsition 5 but not at 4.
                if (getMvpView().getwordname().equals("Z")||
                        getMvpView().getwordname().equals("O")||
                        getMvpView().getwordname().equals("X")){
                    if (popsition>3){
                        imageViews = getMvpView().getPopImage1();
                        cls = getMvpView().getcl1();
                    }
                } else {
                    if (popsition>4){
                        imageViews = getMvpView().getPopImage1();
                        cls = getMvpView().getcl1();
                    }
                }
                final List<ZhuaWaWaInfo.ResultBean.ListBean.ToysBean> toys = list.get(popsition).getToys();
                cls[0].setVisibility(View.VISIBLE);
                cls[1].setVisibility(View.VISIBLE);
                cls[2].setVisibility(View.VISIBLE);
                getMvpView().setPopImages(toys.get(0).getImage(),toys.get(1).getImage(),toys.get(2).getImage(),popsition);
                setBallClick(popsition,toys);
                for (int i=0;i<toys.size();i++){
                    if (toys.get(i).getIsCurrent().equals("1")){
                        // The listener is kept in clipDone so destroyRes can replay it after a
                        // pause. When the clip ends, or at once if it cannot be created, all three
                        // containers become enabled and clickable again.
                        playAudio(path+toys.get(i).getAlphabet()+".mp3", clipDone = new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                cls[0].setEnabled(true);
                                cls[0].setClickable(true);
                                cls[1].setEnabled(true);
                                cls[1].setClickable(true);
                                cls[2].setEnabled(true);
                                cls[2].setClickable(true);
                            }
                        });
                    }
                }
            }
        };
        nextTimer.start();
    }


    @Override
    public void setBallClick(int ballIndex, List<ZhuaWaWaInfo.ResultBean.ListBean.ToysBean> popList) {
        if (!isViewAttached()) return;
        for (int i=0;i<cls.length;i++){
            // The toy marked "1" is the right pick. Every other container only gets the view's
            // error effect and leaves postion unchanged.
            if (popList.get(i).getIsCurrent().equals("1")) {
                final int pos = i;
                cls[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        getMvpView().setPopBom(cls[pos],pos);
                        ++ postion;
                        // postion counts finished rounds and is shared by every click listener; it
                        // only advances on a correct pick, so when it reaches list.size() the last
                        // round is done and finishGame runs after a 5.3 s delay instead of
                        // nextBall.
                        if (postion < list.size()){
                            nextBall(postion);
                        }else {
                            // This onFinish has no view check of its own because finishGame starts
                            // with one.
                            CountDownTimer countDownTimer = new CountDownTimer(5300,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    finishGame();
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                });
            }else {
                final int pos = i;
                cls[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) return;
                        getMvpView().seterrorPopBom(cls[pos],pos);
                    }
                });
            }
        }
     }

    @Override
    public void finishGame() {
        if (!isViewAttached()) return;
        // The music stops first in both branches.
        setBgMusic(false);
        // Unless this is the last game, the view opens the next one and this activity closes. The
        // last game instead plays the end video, whose listener is kept in videoDone just like
        // playStarVideo's.
        if (!getMvpView().isLastGame()){
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        }else {
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView,layoutParams);
            videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video);
            videoView.start();
            // When the end video ends, completion is reported and the video removed; after a
            // pause, attachView replays this listener and so still reports completion.
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    finishStudy();
                    if (videoView!=null){
                        videoView.stopPlayback();
                        getMvpView().getRootLayout().removeView(videoView);
                        videoView=null;
                    }
                }
            });
        }
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached()) {
            return;
        }
        // Reports completion for the module and unit. On a network error only netError runs and
        // the activity stays open.
        this.model.studyFinish(this.getMvpView().getMoudleId(), this.getMvpView().getUnitId(), new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            public void onResponse(String resStr, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(resStr);
                // Both "200" and "403" count as accepted and post the "updataMoudle" event on the
                // default EventBus; any other code shows the lesson error.
                if (!jsonObject.getString("code").equals("200")&&!jsonObject.getString("code").equals("403")) {
                    getMvpView().updataLessonError();
                }else{
                    EventBus.getDefault().post("updataMoudle");
                }
                (new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    public void jumpPause() {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().getActivity().finish();
                    }
                })).startCloudsJump();
            }
        });
    }


    @Override
    public void destroyRes() {
        // Background music, the current clip and any video are released here, but only while the
        // view is still attached. It runs on every pause too, so whether the music played, and what
        // the target sound it cuts off was to move on, are noted first for attachView.
        if (!isViewAttached()) return;
        // Both notes are taken before the players are released below, since releasing nulls
        // bgPlayer and mediaPlayer. A clip that already ended leaves resumeClip null, and clipDone
        // stays null until nextBall first sets it, so a pause in round 0 replays no clip.
        resumeMusic = bgPlayer != null;
        resumeClip = mediaPlayer != null && mediaPlayer.isPlaying() ? clipDone : null;
        setBgMusic(false);
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // videoDone holds the listener of whichever video was shown last, start or end, so
        // cutVideo resumes the matching flow.
        if (videoView!=null){
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView=null;
        }
    }
}
