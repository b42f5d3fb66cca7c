/*
 * Runs a timed lesson-review screen on a view. It requests the review data through the model and
 * plays an intro video full-screen over the root layout. It then unpacks the lesson zip, binds the
 * scenes to a pager that cannot be swiped, and plays each question's mp3 over looping background
 * music. Click results either play a retry sound, or fly an image to its target and then play the
 * next prompt or a clapping effect. sceneFinish plays a closing video, and finishExit reports the
 * lesson as done and closes the activity. A single shared voice player is released by
 * initMediaPlay before each new sound, and listeners and timers check again that the view is still
 * attached before they touch it.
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

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.Scenes2SAdapter;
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
 * The presenter also serves as the scene adapter's item-click listener; bindScene registers it.
 */
public class Curr2SReviewPresenter extends BasePresenter<Curr2SReviewContact.Curr2SReviewV> implements Curr2SReviewContact.Curr2SReviewP, Scenes2SAdapter.SceneItemClick {
    /**
     * Source of the two network requests: fetching review resources and marking the lesson
     * finished.
     */
    private Curr2SReviewModel model;
    /**
     * Filled in getReviewData and indexed first by scene position, then by ask index, whenever a
     * subtitle or mp3 name is looked up.
     */
    private List<ReviewScene> reviewSceneList;
    /**
     * Intro video location, which may be a local path or an http(s) URL.
     */
    private String startPath;
    private String zipPath;
    /**
     * Folder that ends in a slash, where audio files resolve as filePath + question + ".mp3".
     */
    private String filePath;
    private Scenes2SAdapter adapter;
    /**
     * Shared by the intro and closing videos, and set to null once the view has been removed from
     * the layout.
     */
    private VideoView videoView;
    /**
     * The only voice and effect player; every method that plays a sound calls initMediaPlay first
     * so the previous instance is released.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only while background music has been started and not yet stopped.
     */
    private MediaPlayer bgPlayer;
    /**
     * Last prompt path and scene index; they are stored even before the attach check, so rereadMp3
     * can replay the prompt later.
     */
    private String record_mp3Path;
    private int record_scenceIndex;
    public Curr2SReviewPresenter(Curr2SReviewModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean play) {
        if (!isViewAttached()) return;
        if (play) {
            // A repeated play request returns here, so no second looping player is created; the
            // 0.2 volume keeps the music under the voice prompts.
            if (bgPlayer != null) return;
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music2);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) return;
            // Stop runs only while the player is playing; it is then reset, released and nulled so
            // the next play request builds a fresh player.
            if (bgPlayer.isPlaying()) bgPlayer.stop();
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getReviewData() {
        if (!isViewAttached()) return;
        // The request is keyed by the view's model id; the response can arrive after the view has
        // detached, so both callbacks check again.
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // A null result from isSuccessful means the response did not count as successful,
                // and the view gets the data-error path.
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                if (jsonObject == null) {
                    getMvpView().getDataError();
                    return;
                }
                reviewSceneList = Json2Obj.getReviewSceneList(jsonObject);
                startPath = jsonObject.getJSONObject("result").getString("playUrl");
                String fileName = jsonObject.getJSONObject("result").getString("fileName");
                // Example: with model id 12 and fileName "abc", zipPath is LESSON + "12/" +
                // LESSON_ZIP and filePath is LESSON + "12/abc/".
                zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP;
                filePath = FileUrl.LESSON + getMvpView().getModelId() + "/" + fileName + "/";
                // playStartVideo relies on startPath, filePath and reviewSceneList, which are all
                // set above.
                playStartVideo();
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) return;
        // A new VideoView is created for each call and added over the whole root layout, covering
        // the pager.
        videoView = new VideoView(getMvpView().getActivity());
        //视频全屏
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);
        if (!(startPath.contains("http://") || startPath.contains("https://"))) {//本地不走代理
            videoView.setVideoPath(startPath);
        } else {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // The pager is built while the intro plays, so the scenes already exist behind the
                // video when it ends.
                Curr2SReviewPresenter.this.bindScene();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error to VideoView's default handling after the
                // toast.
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
                // bindScene runs here only if the prepared callback never built the adapter, so
                // the zip is unpacked once on the normal path.
                if (adapter == null) {
                    bindScene();
                }
                // Starts scene 0 with its first ask, for example a question "apple" gives filePath
                // + "apple.mp3".
                String path = filePath + reviewSceneList.get(0).getAskList().get(0).getQuestion() + ".mp3";
                cupScene(0, path);
            }
        });


    }

    @Override
    public void bindScene() {
        if (!isViewAttached())
            return;
        // Unpacks into LESSON/modelId/ synchronously, so the mp3 files under filePath exist before
        // the adapter or the players read them.
        ZipUtil.unpack(new File(zipPath), new File(FileUrl.LESSON + getMvpView().getModelId() + "/"));
        // Swiping is turned off, so scenes change only through setCurrentItem calls from this
        // presenter.
        getMvpView().getViewPager().setScrollble(false);
        adapter = new Scenes2SAdapter(reviewSceneList, getMvpView().getActivity(), filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        adapter.setSceneItemClick(this);
    }

    @Override
    public void initMediaPlay() {
        if (!isViewAttached())
            return;
        // Stop only if playing, then reset and release before nulling, so each later create starts
        // from a freed native player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void cupScene(int scencePosition, final String mp3path) {
        record_mp3Path = mp3path;
        record_scenceIndex=scencePosition;
        if(!isViewAttached())return;
        // This is a no-op if the background music is already running, so calling it once per scene
        // is harmless.
        setBgMusic(true);
        getMvpView().getViewPager().setCurrentItem(scencePosition);
        // onTick is empty, so the timer only delays the prompt by 1.5 seconds after the page
        // switch.
        new CountDownTimer(1500, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    initMediaPlay();
                    mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (!isViewAttached()) return;
                            // setClick(true) is handed to the adapter only once the prompt audio
                            // has finished.
                            adapter.setClick(true);
                        }
                    });
                    mediaPlayer.start();
                    // The subtitle always shows the first ask of the scene, which matches the mp3
                    // that was chosen for it.
                    getMvpView().setSubTitle(reviewSceneList.get(scencePosition).getAskList().get(0).getQuestion());
                }
            }
        }.start();
    }

    public void rereadMp3() {
        // Returns with nothing played if no prompt has been recorded yet.
        if (record_mp3Path == null) return;
        initMediaPlay();
        mediaPlayer=MediaPlayer.create(AppApplication.mAppContext,Uri.parse(record_mp3Path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached())return;
                mediaPlayer.start();
            }
        });
    }

    @Override
    public void clickFail() {
        if (!isViewAttached()) return;
        initMediaPlay();
        // Plays the retry sound, and the adapter gets setClick(true) only after it ends.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached())
                    return;
                adapter.setClick(true);
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void clickSucces(ImageView fromImg, ImageView toImg,final String mp3path,final int sceneIndex, final int imageIndex) {
        record_mp3Path=mp3path;
        record_scenceIndex=sceneIndex;
        if (!isViewAttached()) return;
        // The delta comes from on-screen coordinates: from (100,200) to (400,260) the image moves
        // by 300 and 60 over 1.5 seconds.
        int[] start_location = new int[2];
        fromImg.getLocationOnScreen(start_location);
        int[] end_location = new int[2];
        toImg.getLocationOnScreen(end_location);
        TranslateAnimation animation = new TranslateAnimation(0, end_location[0] - start_location[0],
                0, end_location[1] - start_location[1]);
        // fillAfter keeps the moved image at its destination after the animation ends.
        animation.setFillAfter(true);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isViewAttached()) return;
                // A null path means there is no further prompt, so the clap effect plays;
                // otherwise the next question's audio follows.
                if (mp3path == null)
                    playHandClap();
                else
                    nextGoodStart(mp3path, sceneIndex, imageIndex);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fromImg.startAnimation(animation);

    }

    @Override
    public void playHandClap() {
        if (!isViewAttached()) return;
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.hand_clap);
        // The clap image becomes visible when the sound is prepared and is hidden again when it
        // completes.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                getMvpView().getHandClapImg().setVisibility(View.VISIBLE);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                getMvpView().getHandClapImg().setVisibility(View.GONE);
            }
        });
    }

    /**
     * This four-argument overload has an empty body; the three-argument version below does the
     * work.
     */
    @Override
    public void nextGoodStart(final String mp3path, final int sceneIndex, final int imageIndex, ImageView toImg) {
    }

    @Override
    public void nextGoodStart(final String mp3path, final int sceneIndex, final int imageIndex) {
        // Stored before the attach check, as in cupScene, so rereadMp3 replays this prompt.
        record_mp3Path=mp3path;
        record_scenceIndex=sceneIndex;
        if (!isViewAttached()) return;
        new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) return;
                        adapter.setClick(true);
                    }
                });
                // Unlike cupScene, the subtitle here uses imageIndex to choose which ask of the
                // scene is shown.
                getMvpView().setSubTitle(reviewSceneList.get(sceneIndex).getAskList().get(imageIndex).getQuestion());
                mediaPlayer.start();
            }
        }.start();

    }

    @Override
    public void sceneFinish() {
        if (!isViewAttached()) return;
        // Background music stops before the closing video, and a later setBgMusic(true) would
        // start it again from the beginning.
        setBgMusic(false);
        videoView = new VideoView(getMvpView().getActivity());
        //视频全屏
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView,layoutParams);
        // raw resource id of the closing video
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                videoView.start();
                // The pager is hidden only once the closing video actually starts, so nothing
                // flashes before that.
                getMvpView().getViewPager().setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // Finishing the closing video is what triggers the lesson-complete request.
                finishExit();
            }
        });
        Log.e("SceneItemClick", "结束");
    }

    @Override
    public void finishExit() {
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
                // Codes 200 and 403 are both treated as done: an "updataMoudle" event is posted
                // and the clouds animation runs; any other code goes to updataLessonError.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                    CloudsJumpAnim jumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached()) return;
                            // The activity closes from the animation's pause callback rather than
                            // right after the response.
                            getMvpView().getActivity().finish();
                        }
                    });
                    jumpAnim.startCloudsJump();
                } else {
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    @Override
    public void destoryRes() {
        // Tears down all three media sources (background music, voice player and any video on
        // screen) and nulls each one.
        if (!isViewAttached()) return;
        setBgMusic(false);
        initMediaPlay();
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }


}
