/*
 * Runs a scene-based review lesson. getReviewData fetches the scenes and paths, then
 * playStartVideo shows an opening video over the root layout while bindScene unpacks the lesson
 * zip and fills a non-swipeable pager; scenes then play audio prompts, and taps trigger success or
 * retry sounds. sceneFinish plays one or two end videos, and finishExit then reports completion
 * and closes the activity through a cloud animation. reviewSceneList, filePath, zipPath and
 * startPath are set in getReviewData and read by the later steps, so that call must come first.
 * mediaPlayer is a single slot, freed through initMediaPlay before each new clip; bgPlayer loops
 * separately.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.circle.CircleGoods;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.Scenes5SAdapter;
import cn.cydario.android.meiyutong.operation.contact.CurrReviewContact;
import cn.cydario.android.meiyutong.operation.model.CurrReviewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class Curr5SReviewPresenter extends BasePresenter<CurrReviewContact.CurrReviewV> implements CurrReviewContact.CurrReviewP, Scenes5SAdapter.SceneItemClick {

    /**
     * Source of the two network calls: getReviewRes loads the review, and finishLesson reports it
     * done.
     */
    private CurrReviewModel      model;
    /**
     * Opening-video location taken from the response's playUrl; an http or https address is played
     * through the app proxy, and anything else is used as a path as is.
     */
    private String startPath;
    /**
     * Scenes from the response; each scene's ask list supplies the answer text used both as the
     * audio file name and as the subtitle.
     */
    private List<ReviewScene>    reviewSceneList;
    /**
     * Created on demand and added over the root layout; sceneFinish sets it, and playEndVideo
     * reuses it.
     */
    private VideoView            videoView;
    private CircleGoods          circleGoods;
    private Scenes5SAdapter      adapter;
    /**
     * Single player for prompts and feedback sounds; it is always freed through initMediaPlay
     * before being replaced, so two clips never overlap.
     */
    private MediaPlayer          mediaPlayer;
    /**
     * Looping background music; null means none is playing.
     */
    private MediaPlayer          bgPlayer;
    /**
     * Folder of the unpacked scene audio, ending in "/" so that answer + ".mp3" can be appended
     * directly.
     */
    private String               filePath;
    private String               zipPath;

    public Curr5SReviewPresenter(CurrReviewModel model) {
        this.model = model;
    }

    /*********************************
     * public
     ********************************************/

    /**
     * 播放背景音乐
     */
    @Override
    public void setBgMusic(boolean play) {
        if (!isViewAttached()) {
            return;
        }
        // Starting is a no-op while a player exists, so cupScene can call this for every scene
        // without stacking players.
        if (play) {
            if (bgPlayer != null) {
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music4);
            bgPlayer.setLooping(true);
            // Low volume keeps the music under the spoken prompts.
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // Reset, release and null together, so the next play=true builds a fresh player
            // instead of touching a released one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * 获取复习数据
     */
    @Override
    public void getReviewData() {
        if (!isViewAttached()) {
            return;
        }
        // Asynchronous request; both callbacks check attachment again because the view may detach
        // while the request is in flight.
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject obj = Json2Obj.isSuccessful(response);
                if (obj != null) Log.e("fdsdfsd",obj.toString());
                // A null from Json2Obj.isSuccessful is treated as a failed response.
                if (obj == null) {
                    getMvpView().getDataError();
                } else {
                    reviewSceneList = Json2Obj.getReviewSceneList(obj);
                    startPath = obj.getJSONObject("result").getString("playUrl");
                    String fileName = obj.getJSONObject("result").getString("fileName");
                    // With modelId "12" and fileName "s1", zipPath is FileUrl.LESSON + "12/" +
                    // LESSON_ZIP and filePath is FileUrl.LESSON + "12/s1/"; the zip is later
                    // unpacked into FileUrl.LESSON + "12/".
                    zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP;
                    filePath = FileUrl.LESSON + getMvpView().getModelId() + "/" + fileName + "/";
                    playStartVideo();
                }
            }
        });
    }

    /**
     * 播放开场视频
     */
    @Override
    public void playStartVideo() {
        if (!isViewAttached()) {
            return;
        }
        // A new full-screen VideoView is added on top of the pager, so it covers the scenes until
        // it is removed.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        if ((startPath.contains("http://") || startPath.contains("https://"))) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Binding on prepare means the pager is filled underneath while the video is still
                // playing.
                bindScene();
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
                if (!isViewAttached()) return;
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // The adapter is still null only if prepare never ran, so the scenes are bound
                // here before scene 0 is started.
                if (adapter == null) {
                    bindScene();
                }
                // The first ask's answer names the clip; an answer of "apple" gives filePath +
                // "apple.mp3".
                String path = filePath+reviewSceneList.get(0).getAskList().get(0).getAnswer()+".mp3";
                cupScene(0,path);
            }
        });
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindScene() {
        if (!isViewAttached()) {
            return;
        }
        // Unpacking must come before the adapter is built, because the adapter is handed filePath
        // inside the unpacked folder.
        ZipUtil.unpack(new File(zipPath), new File(FileUrl.LESSON + getMvpView().getModelId() + "/"));
        // Swiping is off, so scenes change only through setCurrentItem in cupScene.
        getMvpView().getViewPager().setScrollble(false);
        adapter = new Scenes5SAdapter(reviewSceneList, getMvpView().getActivity(), filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        adapter.setSceneItemClick(this);
    }

    /**
     * 初始化MediaPlay
     */
    @Override
    public void initMediaPlay() {
        if (!isViewAttached()) {
            return;
        }
        // Safe to call when nothing is loaded; otherwise it stops playback if needed, then resets,
        // releases and clears the slot.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**************
     * other
     *****************************************/
    private String record_mp3Path;
    private int record_scenceIndex;

    /**
     * playScene
     */
    @Override
    public void cupScene(final int scenceIndex, final String mp3path) {
        record_mp3Path = mp3path;
        record_scenceIndex = scenceIndex;
        if (!isViewAttached()) {
            return;
        }
        // Makes sure the background music is on; this does nothing if it is already playing.
        setBgMusic(true);
        getMvpView().getViewPager().setCurrentItem(scenceIndex);
        // The ticks do nothing; the timer only delays the prompt by 1.5 s after the page switch.
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!isViewAttached()) return;
                initMediaPlay();
                // MediaPlayer.create returns a prepared player, so start can follow at once.
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) return;
                        // Clicks are enabled again only after the prompt has finished.
                        adapter.setClick(true);
                    }
                });
                mediaPlayer.start();
                // The subtitle always shows the first ask of the scene, matching the clip chosen
                // in playStartVideo.
                getMvpView().setSubTitle(reviewSceneList.get(scenceIndex).getAskList().get(0).getAnswer());
            }
        }.start();
    }

    /**
     * 重读MP3
     */
    public void rereadMp3() {
        // Before any prompt has been recorded there is nothing to replay.
        if (record_mp3Path == null) {
            return;
        }
        // This reloads the recorded prompt without a completion listener, so the adapter's click
        // state is left unchanged.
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

    /**
     * 点击正确Next
     */
    @Override
    public void nextGoodStart(final String mp3Path, final int sceneIndex, final int indexImage) {
        record_mp3Path = mp3Path;
        record_scenceIndex = sceneIndex;
        if (!isViewAttached()) {
            return;
        }
        // Same 1.5 s delayed prompt as cupScene, but with no page change and the subtitle taken
        // from ask indexImage; an indexImage of 2 shows the third ask's answer.
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!isViewAttached()) return;
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) return;
                        adapter.setClick(true);
                    }
                });
                mediaPlayer.start();
                getMvpView().setSubTitle(reviewSceneList.get(sceneIndex).getAskList().get(indexImage).getAnswer());
            }
        }.start();
    }

    /**
     * 点击正确效果
     */
    @Override
    public void clickSucces(final ImageView imageGood, final ImageView imageModel, final String mp3path, final int scenceIndex, final int indexImage) {
        record_mp3Path = mp3path;
        record_scenceIndex = scenceIndex;
        if (!isViewAttached()) {
            return;
        }
        imageGood.setVisibility(View.VISIBLE);
        // imageGood must hold an AnimationDrawable, otherwise this cast throws.
        final AnimationDrawable drawable = (AnimationDrawable) imageGood.getDrawable();
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
        // When the good sound is ready, the model image is hidden and the animation and sound
        // start together.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                imageModel.setVisibility(View.GONE);
                drawable.start();
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                drawable.stop();
                imageGood.setVisibility(View.GONE);
                // With a null mp3path the chain stops here; no next prompt plays and clicks are
                // not re-enabled here.
                if (mp3path == null) {
                    return;
                }
                // Otherwise the follow-up prompt plays after a delay, and it re-enables clicks
                // when it ends.
                nextGoodStart(mp3path, scenceIndex, indexImage);
            }
        });
    }

    /**
     * Check Error
     */
    @Override
    public void clickFail() {
        if (!isViewAttached()) {
            return;
        }
        initMediaPlay();
        // The try-again sound plays first, and clicks come back only when it finishes.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                adapter.setClick(true);
            }
        });
        mediaPlayer.start();
    }

    /**********************************END SCENES**********************************************************/
    /**
     * 场景结束
     */
    @Override
    public void sceneFinish() {
        if (!isViewAttached()) {
            return;
        }
        // Background music stops before the end videos.
        setBgMusic(false);
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        // Only end types 4 and 5 get their own video first; for type 4 the order is
        // review_end_video4 then review_end_video, while type 3 plays only review_end_video.
        if (getMvpView().getEndVideoType() == 4 ||getMvpView().getEndVideoType() == 5 ) {
            switch (getMvpView().getEndVideoType()){
                case 4:
                    videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video4);
                    break;
                case 5:
                    videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video5);
                    break;
                default:
                    videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
                    break;
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    videoView.start();
                    // Scene pages are removed once the end video is ready to start.
                    getMvpView().getViewPager().removeAllViews();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isViewAttached()) return;
                    // The same videoView is reused for the common end video.
                    playEndVideo();
                }
            });
        } else {
            playEndVideo();
        }
    }

    /**
     * End Video Show
     */
    @Override
    public void playEndVideo() {
        if (!isViewAttached()) {
            return;
        }
        // Relies on the videoView created in sceneFinish and replaces its listeners, so the common
        // video plays last and then leads to finishExit.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                finishExit();
            }
        });
    }

    /**
     * 结束复习
     */
    @Override
    public void finishExit() {
        if (!isViewAttached()) {
            return;
        }
        // Reports the model and unit as finished.
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached())
                    return;
                JSONObject jsonObject = JSON.parseObject(response);
                // Codes 200 and 403 both count as finished; any other code goes to
                // updataLessonError.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    // Posted on the default EventBus so that subscribers to "updataMoudle" can
                    // react.
                    EventBus.getDefault().post("updataMoudle");
                    // The activity closes from the animation's jumpPause callback, not right after
                    // the response.
                    new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached()) {
                                return;
                            }
                            getMvpView().getActivity().finish();
                        }
                    }).startCloudsJump();
                } else {
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    /*******************************
     * 销毁资源
     *******************************************/
    @Override
    public void destoryRes() {
        if (!isViewAttached()) {
            return;
        }
        // Stops and frees the music, the prompt player, the goods view and any video still on
        // screen.
        setBgMusic(false);
        initMediaPlay();
        if (circleGoods != null) {
            circleGoods.destoryThis();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }

}
