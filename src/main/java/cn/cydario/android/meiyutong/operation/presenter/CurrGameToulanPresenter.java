/*
 * Runs a tap-the-right-ball word game. It fetches the module's game data, unpacks its files, may
 * play an intro video, then shows groups of three ball images one at a time. For each group it
 * plays a question clip and moves on when the ball whose pop is marked true is tapped. The shared
 * index postion, popGroupList and imageViews tie the rounds together: startToulan sets up the
 * group at postion, and each correct tap raises postion and schedules nextBall. Past the last
 * group, finishToulan either opens the next game or plays an end video and reports the study.
 * destroyRes and attachView pair across a pause: the first stops sound and video and notes what
 * was running, the second restarts the music and replays the cut video's completion.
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
import cn.cydario.android.meiyutong.operation.contact.CurrGameToulanContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameToulanModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Implements OnCompletionListener itself so startToulan can pass this as the listener of the first
 * question clip.
 */
public class CurrGameToulanPresenter extends BasePresenter<CurrGameToulanContact.CurrGameToulanV> implements CurrGameToulanContact.CurrGameToulanP,MediaPlayer.OnCompletionListener {
    /**
     * The intro or end video laid over the root layout; null when none is on screen, which is how
     * destroyRes and the intro's completion tell whether a view must be removed.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    private CurrGameToulanModel model;
    /**
     * Player for question clips and the pop sound; each playAudio call releases the previous one
     * first, so at most one such clip plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Looping background music; non-null only between setBgMusic(true) and the next
     * setBgMusic(false).
     */
    private MediaPlayer bgPlayer;
    /**
     * Whether the music played when destroyRes stopped it on a pause.
     */
    private boolean resumeMusic;
    /**
     * Index into popGroupList of the round on screen; starts at 0 and is raised only by a correct
     * tap, so it equals popGroupList.size() after the last round.
     */
    private int postion = 0;
    /**
     * Fetched from the view in startToulan; setBallClick indexes popList in step with it, so each
     * group needs at least as many pops as there are images.
     */
    private ImageView[] imageViews;
    private List<PopGroup> popGroupList;
    public CurrGameToulanPresenter(CurrGameToulanModel currGameToulanModel) {
        this.model = currGameToulanModel;
    }

    @Override
    public void attachView(CurrGameToulanContact.CurrGameToulanV view) {
        // The base attach runs first so isViewAttached is already true for the restarts below.
        super.attachView(view);
        // The music that destroyRes stopped goes on when the screen resumes.
        if (resumeMusic) setBgMusic(true);
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        cutVideo = null;
    }

    /**
     * 背景音
     * @param isStart
     */
    @Override
    public void setBgMusic(boolean isStart) {
        if(!isViewAttached()){
            return;
        }
        if(isStart){
            if(bgPlayer != null ){
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2F,0.2F);
            bgPlayer.start();
        }else{
           if(bgPlayer == null ){
                return;
           }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // A released player cannot be reused, so the field is cleared and the next start
            // creates a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getToulanGameData() {
        if(!isViewAttached()){
            return;
        }
        // A network failure goes to netError, while a reply that Json2Obj.isSuccessful turns into
        // null goes to getDataError.
        model.getToulanGameRes(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String s, int id) {
                if(!isViewAttached()){
                    return;
                }
                JSONObject json = Json2Obj.isSuccessful(s);
                Log.e("fdsdds",String.valueOf(json));
                if(json==null){
                    getMvpView().getDataError();
                }else{
                    upResData(json);
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject json) {
        if(!isViewAttached()){
            return;
        }
        // Game files live in a toulanGame folder under this module's lesson folder; the group list
        // is given the subfolder named by result.fileName.
        String path = FileUrl.LESSON+getMvpView().getMoudleId()+"/toulanGame/";
        popGroupList = Json2Obj.getToulanGroupList(json,path+json.getJSONObject("result").getString("fileName")+"/");
        // The lesson zip in that folder is unpacked in place before playStarVideo runs, since the
        // rounds read their images and clips from there.
        ZipUtil.unpack(new File(path+FileUrl.LESSON_ZIP),new File(path));
        playStarVideo();
    }

    @Override
    public void playAudio(String path, MediaPlayer.OnCompletionListener listener) {
        if(!isViewAttached()){
            return;
        }
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // MediaPlayer.create returns null when the clip cannot be prepared, which the check below
        // handles.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(path));
        if (mediaPlayer == null) {
            // A missing clip still runs the listener, so a round waiting for it is not left stuck.
            if (listener != null) listener.onCompletion(null);
            return;
        }
        if (listener!=null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();

    }

    @Override
    public void playAudio(int resId, MediaPlayer.OnCompletionListener listener) {
        if(!isViewAttached()){
            return;
        }
        if(mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Same order as the path version: release the old player, then create and start; used here
        // for the bundled pop sound with no listener.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, resId);
        if (listener!=null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
        mediaPlayer.start();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // 音频播放完后的回掉
        if(!isViewAttached()){
            return;
        }
        // Only the first question clip uses this listener, so the text frame is hidden once that
        // question has been heard; mp is unused, so the null passed for a missing clip does no
        // harm.
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }

    @Override
    public void nextBall(final  int popsition) {
        if(!isViewAttached()){
            return;
        }
        /**
         * 延时 4秒后继续问
         */
        new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                List<Pop> popList= popGroupList.get(popsition).getPopList();
                getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath());
                imageViews[0].setVisibility(View.VISIBLE);
                imageViews[1].setVisibility(View.VISIBLE);
                imageViews[2].setVisibility(View.VISIBLE);
                // Handlers are replaced before the clip starts, so the right answer follows this
                // group's pops and not the last round's.
                setBallClick(popsition, popList);
                playAudio(popGroupList.get(popsition).getQuestionMp3(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        imageViews[0].setEnabled(true);
                        imageViews[0].setClickable(true);
                        imageViews[1].setEnabled(true);
                        imageViews[1].setClickable(true);
                        imageViews[2].setEnabled(true);
                        imageViews[2].setClickable(true);
                    }
                });
            }
        }.start();
    }

    @Override
    public void setBallClick(final int popsition,List<Pop> popList) {
        if(!isViewAttached()){
            return;
        }
        /**
         * 点击事件
         */
        for (int i = 0; i < imageViews.length; i++) {
            if (popList.get(i).isTrue()) {
                final int index = i;
                imageViews[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isViewAttached()) {
                            return;
                        }
                        playAudio(R.raw.paovoice, null);
                        getMvpView().setPopBom(imageViews[index]);
                        // With three groups, taps raise postion to 1 and then 2, each calling
                        // nextBall; the third makes it 3, no longer below the size, so after
                        // another four-second delay finishToulan ends the game.
                        postion++;
                        if(postion<popGroupList.size()) {
                            nextBall(postion);
                        }else{
                            //结束
                            new CountDownTimer(4 * 1000, 1000) {
                                @Override
                                public void onTick(long l) {

                                }
                                @Override
                                public void onFinish() {
                                    finishToulan();
                                }
                            }.start();
                        }
                    }
                });
            }else{
                final int index = i;
                imageViews[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isViewAttached()) {
                            return;
                        }
                        playAudio(R.raw.paovoice,null);
                        // A wrong tap passes its index to the view and leaves postion as it is, so
                        // the round stays until the right ball is tapped.
                        getMvpView().seterrorPopBom(imageViews[index],index);
                    }
                });
            }
        }
    }

    @Override
    public void playStarVideo() {
        if(!isViewAttached()){
            return;
        }
        // Only the first game in a sequence shows the intro; otherwise the rounds start at once.
        if(!getMvpView().isFristGame()){
            startToulan();
        }else {
            //播放开始视频
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);
            // The intro is a bundled raw video, addressed through an android.resource URI built
            // from the package name and resource id.
            String path = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.toulan_start;
            videoView.setVideoPath(path);
            videoView.start();
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(!isViewAttached()){
                        return;
                    }
                    startToulan();

                    // When attachView replays this listener, destroyRes has already removed the
                    // video and videoView is null, so only startToulan runs.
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
    public void startToulan() {
        if(!isViewAttached()){
            return;
        }
        setBgMusic(true);
        imageViews = getMvpView().getPopImage();
        List<Pop> popList = popGroupList.get(postion).getPopList();
        getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath());
        setBallClick(postion,popList);

        new CountDownTimer(1 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                // The first group's question plays with the presenter as its listener; later
                // rounds go through nextBall instead.
                playAudio(popGroupList.get(0).getQuestionMp3(),CurrGameToulanPresenter.this);
            }
        }.start();
    }

    @Override
    public void finishToulan() {
        if(!isViewAttached()){
            return;
        }
        // Music stops before either ending, so it does not play on under the end video or after
        // the activity closes.
        setBgMusic(false);
        if (!getMvpView().isLastGame()) {
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
        } else {
            // Last game: an end video covers the layout, and only its completion calls
            // finishStudy.
            videoView = new VideoView(getMvpView().getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            getMvpView().getRootLayout().addView(videoView, params);
            String path = "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.toulan_end;
            videoView.setVideoPath(path);
            videoView.start();
            videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(!isViewAttached()){
                        return;
                    }
                    finishStudy();
                }
            });
        }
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
                // A network failure shows netError and skips the closing animation, so the
                // activity stays open.
                getMvpView().netError();
            }

            @Override
            public void onResponse(String s, int id) {
                if(!isViewAttached()){
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(s);
                // Codes 200 and 403 both post updataMoudle on the default EventBus; any other code
                // shows updataLessonError. Either way, the cloud-jump animation follows and closes
                // the activity in jumpPause.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if(!isViewAttached()){
                            return;
                        }
                        getMvpView().getActivity().finish();
                    }
                }).startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) {
            return;
        }
        // Runs on every pause too, so whether the music played is noted first for attachView.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        // The question or pop clip is released for good; only the music and a cut video are
        // brought back by attachView.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoView != null) {
            // Saving videoDone lets attachView run the cut video's completion, so the rounds start
            // or the study is reported as if the video had played to its end.
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
