/*
 * Runs a lesson review screen. getReviewData fetches the scene list and video and ZIP names
 * through the model, then playStartVideo shows an intro video. While the intro plays, bindScene
 * unpacks the lesson ZIP and fills a pager that cannot be swiped. Each scene's answer audio starts
 * after a 1.5 s delay, and taps come back as clickSucces or clickFail, which play feedback and
 * then queue the next answer's audio. sceneFinish and playEndVideo play the ending videos, then
 * finishExit reports completion and closes the activity. One shared mediaPlayer carries voice and
 * effect sounds, bgPlayer loops music, and the asynchronous callbacks re-check isViewAttached
 * before they touch the view.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.hacktons.animation.AnimationBuilder;
import cn.hacktons.animation.LazyAnimationDrawable;
import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.circle.CircleGoods;
import cn.cydario.android.meiyutong.assistant.custom.circle.ImpiCircleGoods;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.FrameRes;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.ScenesAdapter;
import cn.cydario.android.meiyutong.operation.contact.CurrReviewContact;
import cn.cydario.android.meiyutong.operation.model.CurrReviewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class CurrReviewPresenter extends BasePresenter<CurrReviewContact.CurrReviewV> implements CurrReviewContact.CurrReviewP, ScenesAdapter.SceneItemClick {

    /**
     * Source of the two network calls: the review resources request and the lesson-finished
     * report.
     */
    private CurrReviewModel model;
    /**
     * Stays null until bindScene runs; the intro video's completion handler checks it so the
     * scenes are not bound twice.
     */
    private ScenesAdapter adapter;
    /**
     * Folder of the unpacked lesson, ending in "/", so an answer name plus ".mp3" appended to it
     * gives that answer's audio file.
     */
    private String filePath;//文件路径

    //开头及结束视频
    private VideoView videoView;

    //场景媒体播放器
    private MediaPlayer mediaPlayer;

    //背景音乐播放器
    private MediaPlayer bgPlayer;

    /**
     * Filled by the resources response and indexed as scene, then ask; get(0) on both levels
     * assumes at least one scene with at least one ask.
     */
    private List<ReviewScene> reviewSceneList;

    /**
     * Holds at most one live progress animation; clickSucces and destoryRes both destroy it before
     * dropping it.
     */
    private CircleGoods circleGoods;

    /**
     * Audio path that rereadMp3 replays; cupScene, clickSucces, nextGoodStart and the retry
     * handler in clickFail all update it.
     */
    private String currentMp3Path;
    /**
     * Either a remote URL or a local path; playStartVideo picks the playback route by testing for
     * an http or https scheme.
     */
    private String startPath;//视频路径
    /**
     * Location of the downloaded lesson archive that bindScene unpacks.
     */
    private String zipPath;//zip路径


    public CurrReviewPresenter(CurrReviewModel model) {
        this.model = model;
    }


    /**
     * 设置背景音乐
     * @param isPlay  true构建  false释放
     */
    @Override
    public void setBgMusic(boolean isPlay) {

        // Creating or releasing players after the view has gone would work against a dead screen,
        // so both branches are skipped.
        if (!isViewAttached()) { return; }

        if (isPlay) {
            // cupScene calls this for every scene, so this early return keeps a single looping
            // player instead of stacking new ones.
            if (bgPlayer != null){ return;}
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music2);
            bgPlayer.setLooping(true);
            // A volume of 0.2 on both channels keeps the music under the answer audio played by
            // mediaPlayer.
            bgPlayer.setVolume(0.2f,0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer==null) {return;}
            // stop is only valid while playing; reset and release always run, and nulling the
            // field lets the next setBgMusic(true) build a fresh player.
            if (bgPlayer.isPlaying()) { bgPlayer.stop(); }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }




    @Override
    public void getReviewData() {

        if (!isViewAttached()) {   return; }

        // The model id from the view drives both this request and the local folder paths built in
        // the response.
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                if (!isViewAttached()) {   return; }

                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {

                if (!isViewAttached()) {   return; }

                // A null result from Json2Obj.isSuccessful takes the data-error branch; otherwise
                // the "result" object supplies the scenes, video URL and archive name.
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                if (jsonObject == null) { //请求结果错误
                    getMvpView().getDataError();
                    return;
                }

                //场景数据
                reviewSceneList = Json2Obj.getReviewSceneList(jsonObject);
                //视频文件地址
                startPath = jsonObject.getJSONObject("result").getString("playUrl");
                //压缩包名
                String zipName = jsonObject.getJSONObject("result").getString("fileName");
                // With model id 12, the archive is LESSON + "12/" + LESSON_ZIP and the audio
                // folder is LESSON + "12/" + fileName + "/".
                zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP; //压缩包路径
                filePath = FileUrl.LESSON + getMvpView().getModelId() + "/" + zipName + "/"; //解压路径
                //开启播放开头视频
                playStartVideo();
            }
        });

    }


    /**
     * 第一次播放视频（开始）
     */
    @Override
    public void playStartVideo() {

        if (!isViewAttached())  {   return;}

        //添加视频控件
        videoView = new VideoView(getMvpView().getActivity());
        // MATCH_PARENT plus alignment to all four parent edges makes the video cover the whole
        // root layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Matching is done with contains rather than a prefix test; remote addresses are rewritten
        // through the application's proxy before playback.
        getMvpView().getRootLayout().addView(videoView, lp);
        //装载视频路径
        if (startPath.contains("http://")||startPath.contains("https://")) {
            //网络
            String playPath = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(playPath);
        } else {
            //本地
            videoView.setVideoPath(startPath);
        }
        //开始
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Scenes are bound when the video is ready, so the archive is unpacked and the pager
            // filled while the intro plays.
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())  {   return;}
                //开始绑定场景图片
                bindScene();
                //开始播放开头场景视频
                videoView.start();
            }
        });
        //错误
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Shows a toast; returning false leaves the rest of the error handling to
                // VideoView.
                if (!isViewAttached())  {   return false;}
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        //完成
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Tears down the intro view before the first scene, so only the pager stays on
                // screen.
                if (!isViewAttached())  {   return; }
                //销毁
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // Binds here only if onPrepared did not, so the archive is not unpacked and the
                // adapter is not replaced twice.
                if (adapter == null) {
                    bindScene();
                }
                //第一幅图片的第一个答案进行读取
                String mp3URL = filePath + reviewSceneList.get(0).getAskList().get(0).getAnswer()+".mp3";
                currentMp3Path = mp3URL;
                //开始播放场景
                cupScene(0, mp3URL);

            }
        });
    }


    /**
     * 绑定场景
     */
    @Override
    public void bindScene() {

        // Unpacking is synchronous, so it blocks the calling thread until every file is written
        // under the model folder.
        if (!isViewAttached())  {   return;}

        //首先解压Zip文件
        File zipFile = new File(zipPath);
        //解压到指定路径下
        File unpackedFile = new File(FileUrl.LESSON + getMvpView().getModelId() + "/");
        // Unpacks beside the archive, into the same folder that filePath points into.
        ZipUtil.unpack(zipFile, unpackedFile);
        //初始化实例
        getMvpView().getViewPager().setScrollble(false);
        adapter = new ScenesAdapter(reviewSceneList, getMvpView().getActivity(), filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        //传送监听
        adapter.setSceneItemClick(this);

    }


    /**
     * 初始化当前播放器，为开始播放做准备
     */
    @Override
    public void initMediaPlay() {

        // Every playback path calls this before creating a new mediaPlayer, so only one voice or
        // effect player exists at a time.
        if (!isViewAttached())  {   return;}

        if (mediaPlayer != null) {
            // stop only applies to a playing player; reset and release free the native resources,
            // and nulling marks the slot as empty.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 播放场景
     *
     * @param sceIndex 场景序号
     */
    @Override
    public void cupScene(int sceIndex, String mp3Path) {

        // Stored before the attachment check, so rereadMp3 still has the latest path even if this
        // call returns early.
        currentMp3Path = mp3Path;

        if (!isViewAttached())  {   return;}
        //开启背景音乐
        setBgMusic(true);
        //切换场景
        getMvpView().getViewPager().setCurrentItem(sceIndex);
        /*
          倒计时1.5秒后播放音频
         */
        float delayTime = 1.5f;
        // A 1500 ms countdown with a 1000 ms tick acts as a one-shot delay: onTick is empty and
        // only onFinish does work.
        new CountDownTimer((long) (delayTime * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (!isViewAttached())  {   return;}
                //开始播放音频
                initMediaPlay();
                // The parsed file path is played only after any earlier sound has been released.
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached())  {   return;}
                        /*
                            音频播放之后，不进行操作
                         */
                    }
                });
                mediaPlayer.start();
                // The subtitle is ask 0 of the target scene, which matches the audio the intro
                // completion handler passes in for scene 0.
                getMvpView().setSubTitle(reviewSceneList.get(sceIndex).getAskList().get(0).getAnswer());
            }
        }.start();
    }


    /**
     * 点击失败
     */
    @Override
    public void clickFail(final int scenceIndex, final int imageIndex) {
        // Plays the try-again effect first; its completion handler then queues the answer audio
        // for the same ask.
        if (!isViewAttached())  {   return;}
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //播放之后，读取音频
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())  {   return;}
                //对当前mp3进行读取
                currentMp3Path = filePath + reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer() + ".mp3";
                rereadMp3();

            }
        });
        mediaPlayer.start();
    }

    /**
     * 重读当前答案
     */
    public void rereadMp3() {
        // Nothing has been queued before the first scene starts, so there is nothing to replay.
        if (currentMp3Path == null) { return;}

        //显示文字框
        getMvpView().getTextFrame().setVisibility(View.VISIBLE);
        // Shows the text frame first, then swaps in a fresh player for the remembered answer.
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(currentMp3Path));
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())  {   return;}
                //播放完成之后声音结束,不需要做其他操作
            }
        });
        mediaPlayer.start();
    }

    /**
     * 点击正确
     *
     * @param images   图片
     * @param progress 进度条
     * @param scenceIndex 指定场景
     */
    @Override
    public void clickSucces(final ImageView images, final DonutProgress progress, final String mp3URL, final int scenceIndex, final int imageIndex) {

        // Stored before the attachment check so a later reread uses this answer even if feedback
        // is skipped.
        currentMp3Path = mp3URL;

        if (!isViewAttached())  {   return;}

        // A non-null progress selects the card flow: donut progress, then a frame animation.
        // Otherwise the image's own drawable is animated.
        if (progress != null) {

            //释放上一个动画资源
            if (circleGoods != null) {
                // Only one donut animation may run at a time; the earlier one is destroyed before
                // a new one is made.
                circleGoods.destoryThis();
                circleGoods = null;
            }

            //显示进度条及图片
            progress.setVisibility(View.VISIBLE);
            images.setVisibility(View.VISIBLE);

            //开启并监听动画
            circleGoods = new CircleGoods(progress, new ImpiCircleGoods() {
                @Override
                public void startCircle() {
                    if (!isViewAttached())  {   return;}
                    initMediaPlay();
                    mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.card_turn_success);
                    mediaPlayer.start();
                }

                @Override
                public void finishCircle() {

                    if (!isViewAttached())  {   return;}

                    //加载帧动画
                    final LazyAnimationDrawable animationDrawable = new AnimationBuilder().frames(FrameRes.getFrameArr(0), 40).cachePercent(0.4f).oneShot(true).into(images);
                    //动画开始，音早开启
                    initMediaPlay();
                    mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
                    // Animation and sound both start in the prepared callback, so they begin
                    // together.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (!isViewAttached())  {   return;}
                            animationDrawable.start();
                            mp.start();
                        }
                    });
                    //监听声音结束之后，动画也随之消失,并且播放下一个答案
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!isViewAttached())  {   return;}
                            animationDrawable.stop();
                            images.setVisibility(View.GONE);
                            // A null mp3URL ends the chain after the feedback, with no further
                            // audio.
                            if (mp3URL == null) { return;}
                            //播放动画结束，开始下一个答案
                            nextGoodStart(mp3URL, scenceIndex, imageIndex);
                        }
                    });
                }
            });
            circleGoods.start();
        } else {
            //准备动画及音频
            images.setVisibility(View.VISIBLE);
            // This branch needs the ImageView's current drawable to be an AnimationDrawable,
            // because the cast fails otherwise.
            final AnimationDrawable running = (AnimationDrawable) images.getDrawable();
            initMediaPlay();
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isViewAttached())  {   return;}
                    running.start();
                    mp.start();
                }
            });
            //监听声音结束之后，动画消失，并且播放下一个答案
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached())  {   return;}
                    // Unlike the card flow, the image stays visible here; only the animation stops
                    // before the next answer.
                    running.stop();
                    if (mp3URL == null) {
                        return;
                    }
                    nextGoodStart(mp3URL, scenceIndex, imageIndex);
                }
            });
        }
    }


    /**
     * good声音播放完成之后,开始下一个答案的接收
     *
     * @param scenceIndex 场景号
     * @param imageIndex  图片号
     */
    @Override
    public void nextGoodStart(final String mp3Path, final int scenceIndex, final int imageIndex) {

        // Remembered before the attachment check so rereadMp3 has this answer even if the delay is
        // skipped.
        currentMp3Path = mp3Path;

        if (!isViewAttached())  {   return;}
        /*
            倒计时1.5秒后播放音频
         */
        float delayTime = 1.5f;
        // Same 1500 ms one-shot delay as cupScene, which leaves a pause after the "good" sound
        // before the next answer.
        new CountDownTimer((long) (delayTime * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (!isViewAttached())  {   return;}
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached())  {   return;}
                    }
                });
                mediaPlayer.start();
                // The subtitle uses the ask at imageIndex, so callers must pass the mp3Path built
                // from that same ask.
                getMvpView().setSubTitle(reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getAnswer());
            }
        }.start();
    }

    /**
     * 场景结束
     */
    @Override
    public void sceneFinish() {

        if (!isViewAttached())  {   return;}
        /*
            场景切换，视频播放前，将背景音乐停止
         */
        setBgMusic(false);
        // A new full-screen VideoView is added; playEndVideo later reuses this same instance.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, lp);

        /*
            类型4、5先播放对应的视频，结束后再播放基本视频
         */

        switch (getMvpView().getEndVideoType()) {
            case 4:
            case 5:
                // This default is overwritten in both inner cases, since only 4 or 5 can reach
                // this point.
                long videoId = R.raw.review_end_video;
                switch (getMvpView().getEndVideoType()) {
                    case 4:
                        videoId = R.raw.review_end_video4;
                        break;
                    case 5:
                        videoId = R.raw.review_end_video5;
                        break;
                }
                videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + videoId);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (!isViewAttached())  {   return;}
                        videoView.start();
                        // The pager's pages are cleared once the special video is actually
                        // showing.
                        getMvpView().getViewPager().removeAllViews(); //全部移除
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached())  {   return;}
                        playEndVideo();
                    }
                });
                break;
            default:
                //播放基本视频
                playEndVideo();
                break;
        }


    }

    /**
     * 播放结束视屏
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached())  {   return;}
        // Needs the videoView that sceneFinish created; the listeners set here replace earlier
        // ones, so completion now leads to finishExit.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())  {   return;}
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())  {   return;}
                finishExit();
            }
        });
    }

    /**
     * 完成之后退出
     */
    @Override
    public void finishExit() {

        if (!isViewAttached())  {   return;}

        //网络请求
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached())  {   return;}
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())  {   return;}
                JSONObject jsonObject = JSON.parseObject(response);
                // Codes "200" and "403" both count as finished, so both refresh the main screen
                // and exit.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) { //成功修改已完成
                    // The string event tells subscribers on the main screen to reload their data.
                    EventBus.getDefault().post("updataMoudle");//更新主界面数据
                    //退出
                    new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached())  {   return;}
                            getMvpView().getActivity().finish();
                        }
                    }).startCloudsJump();
                } else {
                    // Any other code keeps the screen open and lets the view report the update
                    // error.
                    getMvpView().updataLessonError();
                }
            }
        });
    }


    /**
     * 回收资源
     */
    @Override
    public void destoryRes() {
        // Releases music, the shared sound player, the donut animation and the video view; each
        // release is skipped when that resource is null.
        if (!isViewAttached())  {   return;}
        setBgMusic(false);
        initMediaPlay();
        if (circleGoods != null) {
            circleGoods.destoryThis();
            circleGoods = null;
        }
        if (videoView != null) {
            videoView.stopPlayback();
            // The video view is detached from the root layout and dropped, so a later sceneFinish
            // or playStartVideo builds a new one.
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }

}
