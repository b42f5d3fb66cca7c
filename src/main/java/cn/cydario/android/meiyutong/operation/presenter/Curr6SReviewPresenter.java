/*
 * Runs a picture-matching review lesson. It fetches the scene data for the current module, plays
 * an opening video, unpacks the lesson zip and binds the scenes into a pager that cannot be
 * swiped, then plays each question's audio 1.5 seconds after switching scenes. getReviewData must
 * succeed first, because later steps read startPath, filePath and reviewSceneList. A correct tap
 * animates the picture onto its target and plays praise, then either the next question or a hand
 * clap; taps are re-enabled when the audio ends. sceneFinish plays the closing video, and
 * finishExit reports completion and closes the activity.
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
import cn.cydario.android.meiyutong.operation.adapter.Scenes6SAdapter;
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
 * Also acts as the adapter's click callback: bindScene registers this presenter, so taps on scene
 * items arrive at clickSucces and clickFail.
 */
public class Curr6SReviewPresenter extends BasePresenter<Curr2SReviewContact.Curr2SReviewV> implements Curr2SReviewContact.Curr2SReviewP, Scenes6SAdapter.SceneItemClick {

    /**
     * Holds the opening or closing video overlay while it is on screen; it is null after the
     * opening video completes or after destoryRes removes it.
     */
    private VideoView videoView;
    private List<ReviewScene> reviewSceneList;
    /**
     * Opening video location, which may be an http(s) URL or a local path.
     */
    private String startPath;
    private String zipPath;
    /**
     * Directory holding the unpacked lesson files, ending in a slash so that question names plus
     * ".mp3" can be appended directly.
     */
    private String filePath;
    private Curr2SReviewModel model;
    private Scenes6SAdapter adapter;
    /**
     * A single player shared by voice prompts and sound effects; each new clip calls initMediaPlay
     * first, so the previous clip is stopped and released before being replaced.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Looping background music player; it is non-null only while music is active.
     */
    private MediaPlayer bgPlayer;
    /**
     * Last question audio path and scene index, replayed by rereadMp3; they are saved before the
     * attached-view check in each setter.
     */
    private String record_mp3Path;
    private int record_scenceIndex;


    public Curr6SReviewPresenter(Curr2SReviewModel model) {
        this.model = model;
    }

    @Override
    public void setBgMusic(boolean isPlay) {
        if (!isViewAttached()) {
            return;
        }
        // Starting is idempotent: a second true call returns early, so only one looping player
        // ever exists. Volume is 0.2 on both channels.
        if (isPlay) {
            if (bgPlayer != null) {
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music2);
            bgPlayer.setLooping(true);
            bgPlayer.setVolume(0.20f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            // After reset and release the field is nulled, so a later setBgMusic(true) creates a
            // fresh player instead of reusing a released one.
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getReviewData() {
        if (!isViewAttached()) {
            return;
        }
        model.getReviewRes(getMvpView().getModelId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // Json2Obj.isSuccessful yields null for an unsuccessful reply, which is reported
                // through getDataError instead of being parsed.
                JSONObject rep = Json2Obj.isSuccessful(response);
                if (rep == null) {
                    getMvpView().getDataError();
                } else {
                    reviewSceneList = Json2Obj.getReviewSceneList(rep);
                    startPath = rep.getJSONObject("result").getString("playUrl");
                    String fileName = rep.getJSONObject("result").getString("fileName");
                    // Both paths sit under LESSON plus the module id. For example, module "7" with
                    // fileName "unit1" gives LESSON + "7/unit1/" as filePath, next to the lesson
                    // zip in LESSON + "7/".
                    zipPath = FileUrl.LESSON + getMvpView().getModelId() + "/" + FileUrl.LESSON_ZIP;
                    filePath = FileUrl.LESSON + getMvpView().getModelId() + "/" + fileName + "/";
                    // Called only after the fields above are set, since playStartVideo
                    // dereferences startPath at once.
                    playStartVideo();
                }
            }
        });
    }

    @Override
    public void playStartVideo() {
        if (!isViewAttached()) {
            return;
        }
        //播放开场动画
        videoView = new VideoView(getMvpView().getActivity());
        // Match-parent size plus all four parent-alignment rules make the video cover the whole
        // root layout, hiding the pager behind it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);

        //播放网络或者本地路径的视频
        if (startPath.contains("http://") || startPath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getActivity()).getProxyUrl(startPath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(startPath);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // Binding scenes as soon as the video is prepared lets the pager be ready behind
                // the overlay before playback ends.
                bindScene();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) {
                    return false;
                }
                ShowToast.showCenter(getMvpView().getActivity().getString(R.string.play_error));
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // Stops playback and removes the overlay, then clears the field so destoryRes does
                // not try to remove it again.
                videoView.stopPlayback();
                getMvpView().getRootLayout().removeView(videoView);
                videoView = null;
                // bindScene normally already ran in onPrepared; the null check avoids unpacking
                // the zip and replacing the adapter a second time.
                if (adapter == null) {
                    bindScene();
                }

                //第一场景音频地址
                String path = filePath + reviewSceneList.get(0).getAskList().get(0).getQuestion() + ".mp3";

                //延迟跳转到场景
                cupScene(0, path);
            }
        });
    }

    @Override
    public void bindScene() {
        if (!isViewAttached()) {
            return;
        }
        // Unpacks synchronously into the module directory, creating the filePath subdirectory that
        // the adapter and all prompt paths read from.
        ZipUtil.unpack(new File(zipPath), new File(FileUrl.LESSON + getMvpView().getModelId() + "/"));
        // Swiping is disabled, so scenes change only through setCurrentItem in cupScene.
        getMvpView().getViewPager().setScrollble(false);

        adapter = new Scenes6SAdapter(reviewSceneList, getMvpView().getActivity(), filePath);
        getMvpView().getViewPager().setAdapter(adapter);
        adapter.setSceneItemClick(this);
    }

    @Override
    public void initMediaPlay() {
        if (!isViewAttached()) {
            return;
        }
        // Does nothing when no clip exists; otherwise it stops the player only if it is playing,
        // then resets, releases and nulls it.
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
    public void cupScene(int nextSceIndex, String mp3path) {
        record_mp3Path = mp3path;
        record_scenceIndex = nextSceIndex;
        if (!isViewAttached()) {
            return;
        }
        // Starts the background music on the first scene; on later scenes the call returns early
        // because the player already exists.
        setBgMusic(true);
        getMvpView().getViewPager().setCurrentItem(nextSceIndex);
        // A 1500 ms timer with a 1000 ms tick, used only for its onFinish, delays the prompt and
        // subtitle by 1.5 seconds after the page switch; onTick is intentionally empty.
        CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Taps are re-enabled only when the prompt has finished playing.
                        adapter.setClick(true);
                    }
                });
                mediaPlayer.start();
                // The subtitle always shows the first question of the new scene, matching the
                // audio path the caller built.
                getMvpView().setSubTitle(reviewSceneList.get(nextSceIndex).getAskList().get(0).getQuestion());
            }
        };
        countDownTimer.start();
    }

    @Override
    public void clickFail() {
        if (!isViewAttached()) {
            return;
        }
        initMediaPlay();
        // Plays the bundled try-again clip; taps stay blocked until it completes.
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.try_again);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                adapter.setClick(true);
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void clickSucces(final ImageView imgView,ImageView targetView, String mp3path, int scenceIndex, int imageIndex, ImageView modelview, ImageView rightView) {

        this.record_mp3Path = mp3path;
        this.record_scenceIndex = scenceIndex;
        if (!isViewAttached()) {
            return;
        }

        //点击正确,图片从原先位置移动到word栏
        final int[] location = new int[2];
        // The delta between the two on-screen positions gives the travel distance. For example, an
        // image at (100, 400) and a target at (300, 50) animate translationX 0→200 and
        // translationY 0→-350.
        imgView.getLocationOnScreen(location);
        int[] location2 = new int[2];
        targetView.getLocationOnScreen(location2);

        ObjectAnimator translationX = ObjectAnimator.ofFloat(imgView, "translationX", 0, location2[0] - location[0]);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imgView, "translationY", 0, location2[1] - location[1]);

        AnimatorSet set = new AnimatorSet();
        set.play(translationX).with(translationY);
        // Both translations run together for 1500 ms.
        set.setDuration(1500);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Bringing the image to the front keeps it drawn above sibling views while it
                // moves across them.
                imgView.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isViewAttached()) {
                    return;
                }

                //替换图片,然后添加动画
                rightView.setVisibility(View.VISIBLE);
                modelview.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);

                // Builds a one-shot frame animation from frame set 0 into rightView; it is started
                // only when the praise sound is prepared, and it is stopped and hidden when the
                // sound completes.
                final LazyAnimationDrawable animationDrawable = new AnimationBuilder()
                        .frames(FrameRes.getFrameArr(0), 40)
                        .cachePercent(0.4f)
                        .oneShot(true)
                        .into(rightView);


                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        if (!isViewAttached()) {
                            return;
                        }
                        animationDrawable.start();
                        mp.start();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isViewAttached()) {
                            return;
                        }
                        animationDrawable.stop();
                        rightView.setVisibility(View.GONE);

                    }
                });
                // A null mp3path means there is no further question, so a hand clap plays;
                // otherwise the next prompt is scheduled with the same scene and image indices.
                if (mp3path == null) {
                    playHandClap();
                } else {
                    nextGoodStart(mp3path,scenceIndex,imageIndex);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        set.start();
    }

    /**
     * Replays the most recently recorded prompt; it returns when no prompt has been recorded yet.
     */
    public void rereadMp3() {
        if (record_mp3Path == null) {
            return;
        }
        //重读
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(record_mp3Path));
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                mediaPlayer.start();
            }
        });
    }

    @Override
    public void playHandClap() {
        if (!isViewAttached()) {
            return;
        }
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.hand_clap);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // The hand-clap image is visible only while the clap sound plays and is hidden
                // again on completion.
                getMvpView().getHandClapImg().setVisibility(View.VISIBLE);
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().getHandClapImg().setVisibility(View.GONE);
            }
        });
    }


    /**
     * Contract overload with an empty body; this class routes its own calls to the three-argument
     * form.
     */
    @Override
    public void nextGoodStart(String mp3Path, int scenceIndex, int imageIndex, ImageView imageView) {

    }

    /**
     * Works like cupScene without changing the page: after 1.5 seconds it plays mp3Path, sets the
     * subtitle to the ask at imageIndex in the same scene, and re-enables taps when the audio
     * ends.
     */
    @Override
    public void nextGoodStart(String mp3Path, final int scenceIndex, final int imageIndex) {
        this.record_mp3Path = mp3Path;
        this.record_scenceIndex = scenceIndex;
        if (!isViewAttached()) {
            return;
        }
        CountDownTimer countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                initMediaPlay();
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mp3Path));
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if(!isViewAttached()){
                            return;
                        }
                        adapter.setClick(true);
                    }
                });
                getMvpView().setSubTitle(reviewSceneList.get(scenceIndex).getAskList().get(imageIndex).getQuestion());
                mediaPlayer.start();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void sceneFinish() {
        if (!isViewAttached()) {
            return;
        }
        // Background music stops before the closing video, which is loaded from a raw resource
        // through an android.resource URI built from the package name.
        setBgMusic(false);
        //播放结束动画
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, params);
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.review_end_video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                videoView.start();
                // The pager is hidden only once the closing video is prepared and playing.
                getMvpView().getViewPager().setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // Finishing the video triggers the completion report, so the lesson is reported
                // only after the closing video has played through.
                finishExit();
            }
        });
        Log.e("SceneItemClick", "结束");
    }

    @Override
    public void finishExit() {
        if (!isViewAttached()) {
            return;
        }
        model.finishLesson(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject rep = JSON.parseObject(response);
                // Both "200" and "403" count as done; any other code goes to updataLessonError. On
                // success, the "updataMoudle" string is posted to EventBus subscribers, and the
                // activity closes when the cloud animation reaches jumpPause.
                if (rep.getString("code").equals("200") || rep.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                    CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                        @Override
                        public void jumpPause() {
                            if (!isViewAttached()) {
                                return;
                            }
                            getMvpView().getActivity().finish();
                        }
                    });
                    cloudsJumpAnim.startCloudsJump();
                } else {
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    @Override
    public void destoryRes() {
        // Does nothing once the view is detached, so it must run while the view is still attached,
        // or the players and overlay are left in place.
        if (!isViewAttached()) {
            return;
        }
        // Releases both players and removes any video overlay still showing.
        setBgMusic(false);
        initMediaPlay();
        if (videoView != null) {
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
    }


}
