/*
 * Runs a review lesson of question scenes. getReviewData fetches scene data and paths, then
 * playStartVideo shows an intro video over the root layout while bindScene unpacks the lesson zip
 * and fills a pager that cannot be swiped. startNext plays each scene's question mp3 after a short
 * delay and enables clicks when it ends. The adapter then calls clickSucces, which plays an answer
 * animation and mp3 and queues the next question, or clickFail, which plays an error sound.
 * sceneFinish plays a victory video and finishExit reports completion and closes the activity. One
 * field holds the speech player, which initMediaPlay releases before each new clip, and a separate
 * looping player carries background music.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.hacktons.animation.AnimationBuilder;
import cn.hacktons.animation.LazyAnimationDrawable;
import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.FrameRes;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.Scenes1SAdapter;
import cn.cydario.android.meiyutong.operation.contact.Curr1SReviewContact;
import cn.cydario.android.meiyutong.operation.model.Curr1SReviewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class Curr1SReviewPresenter extends BasePresenter<Curr1SReviewContact.Curr1SReviewV> implements Curr1SReviewContact.Curr1SReviewP,Scenes1SAdapter.Scene1SItemClick {

    private Curr1SReviewModel model;

    public Curr1SReviewPresenter(Curr1SReviewModel model) {
        this.model = model;
    }


    /**
     * Holds the intro or victory video while it is on screen; it is null once the intro ends or
     * destoryRes runs.
     */
    private VideoView videoView;
    private Scenes1SAdapter adapter;
    private MediaPlayer mediaPlayer;
    private MediaPlayer bgPlayer;
    /**
     * Directory of the unpacked scene files. Question audio paths are built as filePath + question
     * text + ".mp3".
     */
    private String filePath;
    private String zipPath;
    /**
     * Last question audio path, which rereadMp3 replays.
     */
    private String record_mp3Path;
    private int record_scenceIndex;
    private List<ReviewScene> reviewSceneList;
    /**
     * Intro video location from result.playUrl; it may be a remote URL or a local path.
     */
    private String startPath;

    @Override
    public void setBgMusic(boolean isStart) {
        if (!isViewAttached()) return;
        if (isStart){
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        }else {
            if (bgPlayer == null) return;
            if (bgPlayer.isPlaying()){
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getReviewData() {
        if (!isViewAttached()) return;
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                // The scene list, intro path and directory name come from the response's "result"
                // object. Both paths sit under FileUrl.LESSON plus the module id, so each module
                // unpacks into its own folder.
                if (!isViewAttached()) return;
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                if (jsonObject == null){
                    getMvpView().getDataError();
                }else {
                    reviewSceneList = Json2Obj.getReviewSceneList(jsonObject);
                    startPath = jsonObject.getJSONObject("result").getString("playUrl");
                    String dirName = jsonObject.getJSONObject("result").getString("fileName");
                    zipPath = FileUrl.LESSON+getMvpView().getModelId()+"/"+FileUrl.LESSON_ZIP;
                    filePath = FileUrl.LESSON+getMvpView().getModelId()+"/"+dirName+"/";
                    playStartVideo();
                }
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        getMvpView().getRootLayout().addView(videoView,vParams);

        if (startPath.contains("http://") || startPath.contains("https://")){
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Binding on prepare lets the scenes get ready under the video while it plays.
                bindScene();//绑定场景
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Removes the finished video. It binds the scenes if preparation never did, then
                // starts scene 0 with the audio named after its first question.
                if (!isViewAttached()) return;
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                if (adapter == null) {
                    bindScene();
                }
                String path = filePath + reviewSceneList.get(0).getAskList().get(0).getQuestion()+".mp3";
                startNext(path,0);
            }
        });
    }

    @Override
    public void startNext(final String mp3path, final int scenceIndex) {
        this.record_mp3Path = mp3path;
        this.record_scenceIndex = scenceIndex;
        if (!isViewAttached()) return;
        setBgMusic(true);
        getMvpView().getViewPager().setCurrentItem(scenceIndex);
        new CountDownTimer(1500, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                initMediaPlay();

                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!isViewAttached()) return;
                        // The question text becomes the subtitle when its audio starts, and clicks
                        // are enabled only after it finishes.
                        getMvpView().setSubTitle(reviewSceneList.get(scenceIndex).getAskList().get(0).getQuestion());
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) return;
                        adapter.setClick(true);
                    }
                });
            }
        }.start();
    }

    public void rereadMp3(){
        // Replays the last question audio and does nothing before any question has been recorded.
        if (record_mp3Path == null) return;
        initMediaPlay();

        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(record_mp3Path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                mediaPlayer.start();
            }
        });
    }

    @Override
    public void initMediaPlay() {
        if (!isViewAttached()) return;
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void bindScene() {
        if (!isViewAttached()) return;
        ZipUtil.unpack(new File(zipPath), new File(FileUrl.LESSON+getMvpView().getModelId()+"/"));

        getMvpView().getViewPager().setScrollble(false);
        adapter = new Scenes1SAdapter(reviewSceneList,getMvpView().getActivity(),filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        adapter.setScene1SItemClick(this);
    }

    @Override
    public void clickFail() {
        if (!isViewAttached()) return;
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.card_turn_error);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                adapter.setClick(true);
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void clickSucces(final ImageView v, final String anMp3, final String quMp3, final int scenceIndex) {
        this.record_mp3Path = quMp3;
        this.record_scenceIndex = scenceIndex;
        if (!isViewAttached()) return;
        //场景2、4先将图片右移半个宽度再播放
        if (scenceIndex == 2 || scenceIndex == 4){
            TranslateAnimation tansAn = new TranslateAnimation(0f,v.getWidth()/2.0f,0f,0f);
            tansAn.setDuration(1000);
            tansAn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isViewAttached()) return;
                    // A TranslateAnimation only shifts the drawing, so the view's bounds are moved
                    // for real. Example: left 100, width 200 gives new left 200 and right 400.
                    // clearAnimation comes first so the offset is not applied twice.
                    int newLeft = v.getLeft()+v.getWidth()/2;
                    int top = v.getTop();
                    int right = v.getWidth()+newLeft;//保持原宽度
                    int bottom = v.getHeight()+top;
                    v.clearAnimation();
                    v.layout(newLeft,top,right,bottom);

                    playRes(v, anMp3, quMp3, scenceIndex);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(tansAn);
        }else {
            playRes(v, anMp3, quMp3, scenceIndex);
        }
    }

    @Override
    public void playRes(final ImageView v, final String anMp3, final String quMp3,final int scenceIndex) {
        this.record_mp3Path = quMp3;
        this.record_scenceIndex = scenceIndex;
        if (!isViewAttached()) return;
        final LazyAnimationDrawable animationDrawable = new AnimationBuilder()
                .frames(FrameRes.getFrameArr(scenceIndex),40) //帧动画组合成序列，所有帧动画播放时间一致
                .cachePercent(0.4f)//预加载缓存比率
                .oneShot(true)
                .into(v); //使用资源创建动画
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(anMp3));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                animationDrawable.start();
                mediaPlayer.start();
                getMvpView().setSubTitle(reviewSceneList.get(scenceIndex-1).getAskList().get(0).getAnswer());
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                animationDrawable.stop();
                // A null question path ends the chain here, after the animation stops; no pause
                // runs and no next scene starts.
                if (quMp3 == null) return;
                new CountDownTimer(2000, 1000){
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //停留2s
                    }
                    @Override
                    public void onFinish() {
                        if (!isViewAttached()) return;
                        startNext(quMp3,scenceIndex);
                    }
                }.start();
            }
        });
    }

    @Override
    public void sceneFinish() {
        if (!isViewAttached()) return;
        setBgMusic(false);
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,vParams);

        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.stage_victory_12);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
                getMvpView().getViewPager().setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                finishExit();
            }
        });
        Log.e("SceneItemClick", "结束");
    }

    @Override
    public void finishExit(){
        if (!isViewAttached()) return;
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject jsonObject = JSON.parseObject(response);
                // Both "200" and "403" count as done. The app then posts "updataMoudle" and plays
                // the cloud animation, whose jumpPause closes the activity; any other code reports
                // updataLessonError.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")){
                    EventBus.getDefault().post("updataMoudle");
                    new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached()) return;
                            getMvpView().getActivity().finish();
                        }
                    }).startCloudsJump();
                }else {
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        setBgMusic(false);
        initMediaPlay();
        if (videoView != null){
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }
}
