/*
 * Runs a review lesson screen. It fetches the lesson's scene data, plays an intro video over the
 * root layout, unpacks the lesson archive and binds the scenes to a pager that the user cannot
 * swipe. It then plays each question's audio after a short delay and turns taps back on when the
 * audio ends. It registers itself as the scene adapter's click listener: a wrong tap plays a retry
 * sound, and a right tap slides the image onto its target, plays praise, then moves on to the next
 * question or plays a clap. Sounds share one effect player, which initMediaPlay releases before
 * each new sound; looping music has its own player; the record fields let rereadMp3 replay the
 * last prompt. Finishing plays an end video, reports completion, posts an event and closes the
 * activity.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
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
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.Ask;
import cn.cydario.android.meiyutong.assistant.entity.FrameRes;
import cn.cydario.android.meiyutong.assistant.entity.ReviewScene;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.Scenes3SAdapter;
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

public class Curr3SReviewPresenter extends BasePresenter<Curr2SReviewContact.Curr2SReviewV> implements Curr2SReviewContact.Curr2SReviewP, Scenes3SAdapter.SceneItemClick {

    /**
     * Source of the network calls: getReviewRes loads the scene data and finishLesson reports
     * completion.
     */
    private Curr2SReviewModel model;
    private String startPath;//入课视频
    private String zipPath;//压缩包文件路径
    private String filePath; //解压后的路径
    /**
     * Holds the intro video first and later the end video; at most one is attached to the root
     * layout at a time, and destoryRes removes whichever is current.
     */
    private VideoView videoView;
    /**
     * Looping background music, kept apart from mediaPlayer so prompt and feedback sounds can play
     * over it; null whenever music is off.
     */
    private MediaPlayer bgPlayer;
    /**
     * Scenes in pager order, each with an ask list; index 0 of a scene's list is the prompt that
     * opens the scene.
     */
    private List<ReviewScene> reviewSceneList;
    private String record_mp3Path;  //记录上一次场景的音频
    private int record_scenceIndex;  //记录上一次场景id
    /**
     * The only effect player; each sound path calls initMediaPlay before creating a new one so the
     * previous player is released first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until bindScene runs; the completion callbacks call setClick on it, so they assume the
     * scenes are already bound.
     */
    private Scenes3SAdapter adapter;

    /**
     * Only stores the model; nothing loads until getReviewData is called.
     */
    public Curr3SReviewPresenter(Curr2SReviewModel model) {
        this.model = model;

    }

    @Override
    public void setBgMusic(boolean isOpen) {
        // Both branches are idempotent: turning music on while it is already playing, or off while
        // it is already off, returns at once.
        if(!isViewAttached()){
            return;
        }
        if (isOpen) {
            if(bgPlayer!=null){
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music2);
            bgPlayer.setLooping(true);
            // Plays the music at a fifth of full volume so it stays under the prompt audio.
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if(bgPlayer==null){
                return;
            }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // reset and release free the native player; the field is then nulled so the next call
            // with true builds a fresh one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getReviewData() {
        if(!isViewAttached()){
            return;
        }
        // Both callbacks recheck the view, because the response may arrive after the screen has
        // gone.
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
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
                // Json2Obj.isSuccessful gives null for a failed reply, which goes to getDataError
                // instead of the parsing below.
                JSONObject result = Json2Obj.isSuccessful(response);
                if (result == null) {
                    getMvpView().getDataError();
                } else {
                    reviewSceneList = Json2Obj.getReviewSceneList(result);
                    startPath = result.getJSONObject("result").getString("playUrl");
                    String fileName = result.getJSONObject("result").getString("fileName");
                    // Example: with model id 12 and fileName "review", the archive path is
                    // FileUrl.LESSON + "12/" + FileUrl.LESSON_ZIP, and the audio root is
                    // FileUrl.LESSON + "12/review/".
                    zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP;
                    filePath = FileUrl.LESSON + getMvpView().getModelId() + "/" + fileName + "/";
                    // Called last because the video and its callbacks read startPath, filePath and
                    // reviewSceneList, which are set just above.
                    playStartVideo();
                }
            }
        });


    }

    @Override
    public void playStartVideo() {
        if(!isViewAttached()){
            return;
        }
        // A full-screen VideoView is built and added here, on top of the root layout, so it covers
        // the scene pager until it is removed.
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        // Remote addresses are sent through the application's proxy URL; any other path is handed
        // to the VideoView unchanged.
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                // Scenes are bound as soon as the video is ready, so the pager is already filled
                // behind the video while it plays.
                bindScene();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if(!isViewAttached()){
                    return false;
                }
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                // Returning false makes VideoView go on to call its completion listener, so a
                // failed intro still leads into the first scene.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // Covers the case where onPrepared never ran, for example after a playback error,
                // so the adapter still exists before the first scene starts.
                if (adapter == null) {
                    bindScene();
                }
                // The first prompt's file name is the first question's text. Example: question
                // "apple" gives filePath + "apple.mp3".
                String mp3Path = filePath + reviewSceneList.get(0).getAskList().get(0).getQuestion() + ".mp3";
                cupScene(0, mp3Path);

            }
        });
    }

    @Override
    public void bindScene() {
        if(!isViewAttached()){
            return;
        }
        // Extracts into the model's folder; filePath names the fileName folder inside it, so the
        // audio and scene paths resolve only if the archive holds that folder.
        ZipUtil.unpack(new File(zipPath), new File(FileUrl.LESSON + getMvpView().getModelId() + "/"));
        // Swiping is turned off, so scenes change only through setCurrentItem in cupScene.
        getMvpView().getViewPager().setScrollble(false);
        adapter = new Scenes3SAdapter(reviewSceneList, getMvpView().getActivity(), filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        // From here the adapter reports taps back to this presenter.
        adapter.setSceneItemClick(this);

    }

    @Override
    public void initMediaPlay() {
        if(!isViewAttached()){
            return;
        }
        // Stops the sound if needed, then resets and releases it, and nulls the field so later
        // code can tell there is no current sound.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void cupScene(final int nextSceIndex, final String mp3path) {
        // The replay state is saved before the view check, so rereadMp3 has the newest prompt even
        // if this call returns early.
        record_mp3Path = mp3path;
        record_scenceIndex = nextSceIndex;
        if(!isViewAttached()){
            return;
        }
        setBgMusic(true);
        // The pager shows the new scene at once, and its prompt starts after the delay below.
        getMvpView().getViewPager().setCurrentItem(nextSceIndex);
        // Total 1500 ms with a 1000 ms tick interval; ticks are ignored, so this is simply a 1.5
        // second delay before the prompt.
        CountDownTimer mCountDownTimer = new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if(!isViewAttached()){
                    return;
                }
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if(!isViewAttached()){
                            return;
                        }
                        // Taps are turned back on only after the prompt has finished playing.
                        adapter.setClick(true);

                    }
                });
                mediaPlayer.start();
                // The subtitle always shows the scene's first question, matching the prompt that
                // cupScene is given.
                getMvpView().setSubTitle(reviewSceneList.get(nextSceIndex).getAskList().get(0).getQuestion());
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void clickFail() {
        if(!isViewAttached()){
            return;
        }
        // Any sound still playing is cut off so the retry sound starts at once.
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                // Taps are turned back on once the retry sound ends.
                adapter.setClick(true);

            }
        });
        mediaPlayer.start();
    }

    @Override
    public void clickSucces(ImageView imgView, final ImageView targetView, String mp3path, int scenceIndex, int
            imageIndex, ImageView modelView, final ImageView rightView) {
        // The replay state is recorded before the attach check, in the same way as cupScene.
        final AnimatorSet animset = new AnimatorSet();
        record_mp3Path = mp3path;
        record_scenceIndex = scenceIndex;
        if(!isViewAttached()){
            return;
        }
        // The flight offset is the target's screen position minus the image's. Example: image at
        // (100, 400) and target at (600, 150) gives translationX 500 and translationY -250.
        int[] location = new int[2];
        imgView.getLocationOnScreen(location);
        int[] endlocation = new int[2];
        targetView.getLocationOnScreen(endlocation);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(imgView, "translationX", 0f, endlocation[0] - location[0]);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(imgView, "translationY", 0f, endlocation[1] - location[1]);
        animset.play(moveX).with(moveY);
        animset.setDuration(1500);
        animset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Brought to the front so the moving image draws above the views it crosses.
                imgView.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!isViewAttached()){
                    return;
                }
                // At landing the dragged image is hidden and the placed model image and the praise
                // overlay are shown.
                rightView.setVisibility(View.VISIBLE);
                modelView.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);
                final AnimationBuilder animationBuilder = new AnimationBuilder();
                // A one-shot frame animation is loaded into the overlay. It is started only in the
                // praise sound's prepared callback, so the frames and the sound begin together.
                final LazyAnimationDrawable animationDrawable = animationBuilder.frames(FrameRes.getFrameArr(0), 40)
                        .cachePercent(0.4f).oneShot(true).into(rightView);
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if(!isViewAttached()){
                            return;
                        }
                        animationDrawable.start();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if(!isViewAttached()){
                            return;
                        }
                        // When the praise sound ends, the overlay animation is stopped and hidden
                        // again.
                        animationDrawable.stop();
                        rightView.setVisibility(View.GONE);
                    }
                });
                // A null path means there is no next question: the clap plays instead of the next
                // prompt.
                if (mp3path == null) {
                    playHandClap();
                } else {
                    nextGoodStart(mp3path, scenceIndex, imageIndex);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

        });
        animset.start();

    }

    @Override
    public void nextGoodStart(final String mp3Path, final int scenceIndex, final int chartIndex, ImageView view) {

    }

    /**
     * Replays the last recorded prompt path, and does nothing before any prompt has been recorded.
     */
    public void rereadMp3() {
        if (record_mp3Path == null) {
            return;
        }
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(record_mp3Path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                // Starts the field rather than the callback's argument; both point to the player
                // created just above.
                Curr3SReviewPresenter.this.mediaPlayer.start();
            }
        });
    }

    @Override
    public void playHandClap() {
        if(!isViewAttached()){
            return;
        }
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.hand_clap);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                // The clap image is shown only when the clap sound is ready and hidden when it
                // finishes, so the picture lasts as long as the sound.
                getMvpView().getHandClapImg().setVisibility(View.VISIBLE);
                mediaPlayer.start();

            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().getHandClapImg().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void nextGoodStart(final String mp3Path, final int scenceIndex, final int chartIndex) {
        // Saves the next prompt as the replay target before the delay, so a replay during the
        // pause plays the upcoming prompt.
        record_mp3Path = mp3Path;
        record_scenceIndex = scenceIndex;
        if(!isViewAttached()){
            return;
        }
        // The same 1.5 second delay as cupScene, which leaves time for the praise sound and
        // animation before the next prompt.
        CountDownTimer mCountDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if(!isViewAttached()){
                    return;
                }
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if(!isViewAttached()){
                            return;
                        }
                        adapter.setClick(true);
                    }
                });
                // Unlike cupScene, the subtitle is taken from the given ask index within the
                // scene, not always the first.
                getMvpView().setSubTitle(reviewSceneList.get(scenceIndex).getAskList().get(chartIndex).getQuestion());
                mediaPlayer.start();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void sceneFinish() {
        if(!isViewAttached()){
            return;
        }
        // Music stops before the end video, so only the video's own sound is heard.
        setBgMusic(false);
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        videoView.setVideoPath
                ("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                videoView.start();
                // The pager is hidden only once the video is ready, so the scene stays on screen
                // until the video can cover it.
                getMvpView().getViewPager().setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(!isViewAttached()){
                    return;
                }
                // The lesson is reported finished only after the end video has played to its end.
                finishExit();

            }
        });
        Log.e("SceneItemClick", "结束");
    }

    @Override
    public void finishExit() {
        if(!isViewAttached()){
            return;
        }
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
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
                JSONObject jsonObject = JSON.parseObject(response);
                // Codes "200" and "403" are both treated as finished; any other code calls
                // updataLessonError and the activity stays open.
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    // Posts a plain string event on the default bus, so that any subscriber to
                    // this string can react.
                    EventBus.getDefault().post("updataMoudle");
                    // The activity is closed from the cloud animation's jumpPause callback, not
                    // straight after the response.
                    new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if(!isViewAttached()){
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

    @Override
    public void destoryRes() {
        // Returns without releasing anything once the view is detached, so it must be called while
        // the view is still attached.
        if(!isViewAttached()){
            return;
        }
        //关闭背景音乐
        setBgMusic(false);
        //暂停音效播放
        initMediaPlay();
        //停止视频播放
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }

    }
}
