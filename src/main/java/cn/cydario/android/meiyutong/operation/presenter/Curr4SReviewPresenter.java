/*
 * Runs a lesson review screen: it fetches the review data, plays an intro video, unpacks the
 * lesson archive into scene pages, then plays each scene's question audio with animations until an
 * ending video and a completion report close the activity. getReviewData must succeed first,
 * because it sets reviewSceneList, startPath, zipPath and filePath, which playStartVideo,
 * bindScene and the scene methods all read. Two players are shared across methods: bgPlayer loops
 * background music, and mediaPlayer holds one short sound at a time. Every short sound is preceded
 * by initMediaPlay, which releases the previous player. Nearly every entry point and callback
 * first checks isViewAttached, so work that completes after the view detaches stops there.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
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
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.Scenes4SAdapter;
import cn.cydario.android.meiyutong.operation.contact.Curr2SReviewContact;
import cn.cydario.android.meiyutong.operation.model.Curr2SReviewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * Registers itself with the scenes adapter as its item-click receiver in bindScene, so taps on
 * scene pages come back to this presenter.
 */
public class Curr4SReviewPresenter extends BasePresenter<Curr2SReviewContact.Curr2SReviewV> implements Curr2SReviewContact.Curr2SReviewP, Scenes4SAdapter.SceneItemClick{
    /**
     * Source of the two network calls, getReviewRes and finishLesson.
     */
    private Curr2SReviewModel model;
    /**
     * bgPlayer is null whenever music is off. mediaPlayer is recreated for each short sound and
     * released by initMediaPlay.
     */
    private MediaPlayer bgPlayer, mediaPlayer;
    /**
     * Holds the intro or ending video while it is on screen; it is null once removed.
     */
    private VideoView videoView;
    private List<ReviewScene> reviewSceneList;
    private String startPath,zipPath;
    private Scenes4SAdapter adapter;
    private String filePath;
    /**
     * Last question sound and its scene index, kept so rereadMp3 can replay the sound on request.
     */
    private String record_mp3Path;
    private int record_scenceIndex;
    public Curr4SReviewPresenter(Curr2SReviewModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean isPlay) {

        if (!isViewAttached())return;
        if (isPlay) {

            // Makes the call idempotent: asking for music while it already plays creates no second
            // looping player.
            if (bgPlayer!=null){
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music2);
            bgPlayer.setLooping(true);
            // Low volume on both channels keeps the music under the question and feedback sounds.
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();

        }else {
            if (bgPlayer == null)return;
            // Stops only a playing player, then resets and releases it. Nulling the field lets the
            // next setBgMusic(true) build a fresh one.
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer=null;
        }

    }

    @Override
    public void getReviewData() {
        if (!isViewAttached())return;
        // The request is keyed by the view's model id. The callbacks run later, so each rechecks
        // that the view is still attached.
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())return;
                JSONObject reviewObject=Json2Obj.isSuccessful(response);
                Log.e("sdfsd",String.valueOf(reviewObject));
                // A null result from Json2Obj.isSuccessful is treated as a failed response and
                // reported through getDataError instead of building scenes.
                if (reviewObject==null){
                    getMvpView().getDataError();
                }else {
                    reviewSceneList=Json2Obj.getReviewSceneList(reviewObject);
                    startPath=reviewObject.getJSONObject("result").getString("playUrl");
                    String fileName=reviewObject.getJSONObject("result").getString("fileName");
                    // With model id 7, zipPath becomes FileUrl.LESSON + "7/" + FileUrl.LESSON_ZIP,
                    // and filePath becomes FileUrl.LESSON + "7/" + fileName + "/". filePath is the
                    // folder the adapter and the question mp3 lookups read from.
                    zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP;
                    filePath=FileUrl.LESSON + getMvpView().getModelId()+"/"+fileName+"/";
                    // Playback starts only after all four fields above are assigned, since the
                    // video callbacks use them.
                    playStartVideo();
                }
            }
        });
    }

    @Override
    public void playStartVideo() {

        if (!isViewAttached())return;
        // A new full-screen VideoView is laid over the root layout each time. The four
        // ALIGN_PARENT rules pin it to every edge.
        videoView=new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        //铺满父布局
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,layoutParams);

        // Any path containing an http or https scheme is played through the application's proxy
        // URL. Other paths go straight to the VideoView as local files.
        if (startPath.contains("http://")||startPath.contains("https://")){
            //网络视频通过代理地址播放
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }else {
            videoView.setVideoPath(startPath);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())return;
                // Scenes are bound while the video is prepared, so the pager already exists
                // beneath the video when it is removed.
                bindScene();
                videoView.start();

            }
        });
        //视频播放错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled by this listener, so VideoView
                // applies its default error handling after the toast.
                if (!isViewAttached())return false;
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        //视频播放完成监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                // Removes the intro video and drops the reference. bindScene is repeated only if
                // onPrepared never built the adapter.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView=null;
                if (adapter==null){
                    bindScene();
                }
                // The first scene's first question names its sound. For the question "apple", this
                // plays filePath + "apple.mp3".
                String mp3File = filePath +reviewSceneList.get(0).getAskList().get(0).getQuestion() + ".mp3";
                cupScene(0,mp3File);
            }
        });
    }

    @Override
    public void bindScene() {
        if (!isViewAttached())return;
        // The archive is unpacked synchronously into the model's folder before the adapter is
        // built, so the files under filePath exist when the pages load.
        final File zipFile=new File(zipPath);//zip脱壳的路径
        final File resFile = new File(FileUrl.LESSON + getMvpView().getModelId() + "/");
        ZipUtil.unpack(zipFile,resFile);
        //viewpager设置不可滑动
        getMvpView().getViewPager().setScrollble(false);
        adapter=new Scenes4SAdapter(reviewSceneList,getMvpView().getActivity(),filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        adapter.setSceneItemClick(this);
    }

    @Override
    public void initMediaPlay() {
        if (!isViewAttached())return;
        // Does nothing when no short sound exists. Otherwise it stops, resets and releases the
        // player so the next sound owns the field alone.
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    /**
     * 播放场景的监听
     */
    @Override
    public void cupScene(int index, String mp3File) {
        // Recorded before the attached check, so rereadMp3 still has this path even if the rest of
        // the method returns early.
        record_mp3Path=mp3File;
        record_scenceIndex=index;
        if (!isViewAttached())return;
        // Restarts the background music if it was off; it is a no-op while it already plays.
        setBgMusic(true);
        getMvpView().getViewPager().setCurrentItem(index);
        // One-shot 1.5 s delay after switching pages; onTick is empty and only onFinish does work.
        new CountDownTimer(1500,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached())return;
                initMediaPlay();
                mediaPlayer=MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3File));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                // Taps on the adapter are re-enabled only once the question sound has finished.
                adapter.setClick(true);
                }
                });
                mediaPlayer.start();

                // The adapter's first model image grows from 1 to 1.2 over one second, then its
                // drawable starts as a frame animation. The cast requires that drawable to be an
                // AnimationDrawable.
                final ImageView imageView=adapter.getFirstModelView();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
                AnimatorSet animatorSet=new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(1000);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AnimationDrawable animationDrawable= (AnimationDrawable) imageView.getDrawable();
                        animationDrawable.start();
                    }
                });
                animatorSet.start();
                // The subtitle shows the current scene's first question, matching the sound just
                // started.
                getMvpView().setSubTitle(reviewSceneList.get(index).getAskList().get(0).getQuestion());
            }
        }.start();

    }

    /**
     * 答题错误的监听
     */
    @Override
    public void clickFail() {
        if (!isViewAttached())return;
        initMediaPlay();
        // Feedback for a wrong tap; taps come back on when the try-again sound ends.
        mediaPlayer=MediaPlayer.create(AppApplication.mAppContext,R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                adapter.setClick(true);
            }
        });
        mediaPlayer.start();
    }

    /**
     * 正确的点击监听
     */
    @Override
    public void clickSucces(final ImageView imageView, ImageView handView, final String record_mp3Path, int sceneIndex, final int questionIndex, ImageView handOriImg, final ImageView handDesImg) {
        // Stored before the attached check, for the same replay reason as in cupScene.
        this.record_mp3Path=record_mp3Path;
        this.record_scenceIndex=sceneIndex;
        if (!isViewAttached())return;

        // The hand's flight is the difference of two screen positions. With the origin at
        // (100,400) and the target at (300,250), it translates by (200,-150), ending over
        // handView.
        int[] ori=new int[]{0,0};
        handOriImg.getLocationOnScreen(ori);
        int[] des=new int[]{0,0};
        handView.getLocationOnScreen(des);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(handOriImg, "translationX", 0f,des[0]-ori[0]);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(handOriImg, "translationY", 0f,des[1]-ori[1]);

        // The hand shrinks from 1.2 to 1.0 while it travels.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(handOriImg, "scaleX", 1.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(handOriImg, "scaleY", 1.2f, 1.0f);

        AnimatorSet animatorSet=new AnimatorSet();
        // Translation and scale run together as one 1.5 s animation, and the follow-up work waits
        // for its end.
        animatorSet.play(translateX).with(translateY).with(scaleX).with(scaleY);
        animatorSet.setDuration(1500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isViewAttached())return;
                // Once the hand arrives, the tapped image is hidden and the "good" sound replaces
                // any current short sound.
                imageView.setVisibility(View.GONE);
                initMediaPlay();
                mediaPlayer=MediaPlayer.create(AppApplication.mAppContext,R.raw.good);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!isViewAttached())return;
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached())return;


                    }
                });

                // With a sound path, nextGoodStart waits 1.5 s before releasing this player, which
                // leaves the "good" sound that long to play.
                if (record_mp3Path==null){//如果不需要读单词，则播放掌声
                    playHandClap();
                }else {

                    // Passes the same scene and question indexes along with the destination hand
                    // image, which gets the pulse animation next.
                    nextGoodStart(record_mp3Path,sceneIndex,questionIndex,handDesImg);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animatorSet.start();
    }
    /*************重读mp3************/
    public void rereadMp3(){
        // Does nothing until a sound path has been recorded, and also after a success that carried
        // no path.
        if (record_mp3Path==null)return;
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(record_mp3Path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())return;
                mediaPlayer.start();
            }
        });
    }
    @Override
    public void playHandClap() {
        if (!isViewAttached())return;
        initMediaPlay();
        mediaPlayer=MediaPlayer.create(AppApplication.mAppContext,R.raw.hand_clap);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())return;
                // The clap image is shown only while the clap sound plays, and is hidden again on
                // completion.
                getMvpView().getHandClapImg().setVisibility(View.VISIBLE);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                getMvpView().getHandClapImg().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void nextGoodStart(String soundPath,final int nextSenceIndex,final int questionIndex,final ImageView handDesImg) {
        // Stored before the attached check, so rereadMp3 replays this sound.
        record_mp3Path=soundPath;
        record_scenceIndex=nextSenceIndex;
        if (!isViewAttached())return;
        // Same 1.5 s one-shot delay as cupScene before the next question sound.
        new CountDownTimer(1500,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached())return;
                initMediaPlay();
                mediaPlayer=MediaPlayer.create(AppApplication.mAppContext, Uri.parse(soundPath));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                    // Re-enables taps only after the next question sound has been heard.
                    adapter.setClick(true);

                }
                });
                // Both indexes must fall within their lists, or get throws
                // IndexOutOfBoundsException before the sound starts.
                getMvpView().setSubTitle(reviewSceneList.get(nextSenceIndex).getAskList().get(questionIndex).getQuestion());
                mediaPlayer.start();
                // The destination hand pulses from 1 to 1.2 over one second, then runs its frame
                // animation, so its drawable must be an AnimationDrawable.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(handDesImg, "scaleX", 1f, 1.2f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(handDesImg, "scaleY", 1f, 1.2f);
                AnimatorSet animatorSet=new AnimatorSet();
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(1000);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AnimationDrawable animationDrawable= (AnimationDrawable) handDesImg.getDrawable();
                        animationDrawable.start();
                    }
                });
                animatorSet.start();
            }
        }.start();


    }

    @Override
    public void nextGoodStart(String soundPath, int nextSenceIndex, int questionIndex) {

    }
    /**
     * 场景结束的监听
     */
    @Override
    public void sceneFinish() {

        if (!isViewAttached())return;
        // Stops the music before the ending video so the two do not overlap.
        setBgMusic(false);
        videoView=new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        //铺满父布局
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,layoutParams);
        // The ending video is a raw resource of this package, addressed through an
        // android.resource URI built from the package name and resource id.
        videoView.setVideoPath("android.resource://"+getMvpView().getActivity().getPackageName()+"/"+R.raw.last);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())return;
                videoView.start();
                // The pager is hidden only once the video is ready, so the scenes stay visible
                // until it can cover them.
                getMvpView().getViewPager().setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())return;
                // Finishing the ending video is what reports the lesson as complete.
                finishExit();
            }
        });


        Log.e("SceneItemClick","结束");

    }


    /**
     * 上传服务器本课学习结束，如果成功返回上一页面
     */
    @Override
    public void finishExit() {
        if (!isViewAttached())return;
        // Reports completion for the view's model id and unit id.
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())return;
                JSONObject eventJson = JSON.parseObject(response);
                // Codes "200" and "403" both count as success here. Either one triggers the local
                // update event and the exit animation.
                if (eventJson.getString("code").equals("200")|| eventJson.getString("code").equals("403")){
                    //如果为200或者403表示服务器数据成功，更新本地已经学习课程的信息
                    EventBus.getDefault().post("updataMoudle");
                    //播放云和飞机动画
                    new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached())return;
                            //播放结束回退上一页面

                            getMvpView().getActivity().finish();
                        }
                    }).startCloudsJump();
                }else {
                    // Any other code keeps the activity open and lets the view report the update
                    // error.
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    /**
     * 页面销毁释放资源
     */
    @Override
    public void destoryRes() {
        // Frees the background music first, then the short-sound player, then any video still on
        // screen.
        if (!isViewAttached())return;
        setBgMusic(false);
        initMediaPlay();
        if (videoView!=null){

            // The video is stopped and removed from the root layout before the reference is
            // dropped.
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView=null;
        }
    }



}
