/*
 * Runs a bubble-popping word game screen. getPopGameData fetches the module's data, upResData
 * builds the group list and unpacks the downloaded zip, and playStarVideo may show an intro video
 * before startPop shows three bubbles per group with a spoken question. A correct click bursts its
 * bubble and hands the group index to popHandler.successPop, a wrong one shakes; nextPop loads
 * later groups, and finishPop either moves to the next game or plays an end video before
 * finishStudy reports completion. The background music player, the single foreground audio player
 * and the video belong to this presenter; destroyRes stops them and notes what was running, and
 * attachView starts it again.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.anim.PopHandler;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrGamePopContact;
import cn.cydario.android.meiyutong.operation.model.CurrGamePopModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class CurrGamePopPresenter extends BasePresenter<CurrGamePopContact.CurrGamePopV> implements CurrGamePopContact.CurrGamePopP, PopHandler.ImpiPop, MediaPlayer.OnCompletionListener {

    /**
     * Does the network work: getPopGameRes for the game data and studyFinish for the completion
     * report.
     */
    private CurrGamePopModel model;
    /**
     * Filled by upResData and indexed by group position in startPop and nextPop, so it must be set
     * before the game starts.
     */
    private List<PopGroup> popGroupList;
    /**
     * Looping background music; null whenever the music is off, which setBgMusic and destroyRes
     * rely on.
     */
    private MediaPlayer bgPlayer;
    /**
     * The one foreground player for question, burst and error sounds; each playAudio call releases
     * the previous player before making a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The full-screen intro or end video while it is shown, null otherwise; both its completion
     * listener and destroyRes remove it and set it back to null.
     */
    private VideoView videoView;
    // The end of the video on screen, kept by destroyRes when a pause removes it, for attachView.
    private MediaPlayer.OnCompletionListener videoDone, cutVideo;
    /**
     * Created in startPop, so it stays null until the game begins.
     */
    private PopHandler popHandler;
    /**
     * The bubble views from the view; setPopClick reads one Pop per view, so each group needs at
     * least this many pops.
     */
    private ImageView[] imageViews;
    /**
     * Whether the music played, the bubbles floated and the last burst was still to end the game
     * when destroyRes stopped them on a pause.
     */
    private boolean resumeMusic;
    private boolean resumeFloat;
    private boolean resumeFinish;

    public CurrGamePopPresenter(CurrGamePopModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGamePopContact.CurrGamePopV view) {
        // Must run before the resume steps, because each of them returns early while no view is
        // attached.
        super.attachView(view);
        // The music, the bubbles' float and the game's end that destroyRes stopped go on when the
        // screen resumes.
        if (resumeMusic) {
            setBgMusic(true);
        }
        if (resumeFloat) {
            popHandler.sendEmptyMessage(PopHandler.FLOAT);
        }
        if (resumeFinish) {
            finishPop();
        }
        // A video that destroyRes removed counts as played to its end.
        if (cutVideo != null) cutVideo.onCompletion(null);
        // Cleared so a later attach does not run the same video ending a second time.
        cutVideo = null;
    }

    @Override
    public void setBgMusic(boolean state) {
        if (!isViewAttached()) {
            return;
        }
        if (state) {
            if (bgPlayer != null) {
                return;
            }
            bgPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.game_bg_music3);
            bgPlayer.setLooping(true);
            // Plays at 0.2 of full volume on both channels so it stays under the spoken questions.
            bgPlayer.setVolume(0.2f, 0.2f);
            bgPlayer.start();
        } else {
            if (bgPlayer == null) {
                return;
            }
            if (bgPlayer.isPlaying()) {
                bgPlayer.stop();
            }
            bgPlayer.reset();
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    @Override
    public void getPopGameData() {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().setPopImageRes();
        model.getPopGameRes(getMvpView().getMoudleId(), new StringCallback() {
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
                JSONObject jsonObject = Json2Obj.isSuccessful(response);
                Log.e("fsdsdf", String.valueOf(jsonObject));
                if (jsonObject == null) {
                    getMvpView().getDataError();
                } else {
                    upResData(jsonObject);
                }
            }
        });
    }

    @Override
    public void upResData(JSONObject jsonObject) {
        if (!isViewAttached()) {
            return;
        }
        String savePath = FileUrl.LESSON + getMvpView().getMoudleId() + "/popGame/";
        JSONObject obj = jsonObject.getJSONObject("result");
        String fileName = obj.getString("fileName");
        String saveCardPath = savePath + fileName + "/";
        popGroupList = Json2Obj.getPopGroupList(jsonObject, saveCardPath);
        File srcFile = new File(savePath + FileUrl.LESSON_ZIP);
        File file = new File(savePath);
        ZipUtil.unpack(srcFile, file);
        playStarVideo();
    }

    @Override
    public void playAudio(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (!isViewAttached()) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(url));
        if (mediaPlayer == null) {
            return;
        }
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playAudio(int rawId, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (!isViewAttached()) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, rawId);
        if (onCompletionListener != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
        mediaPlayer.start();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) {
            return;
        }
        if (!getMvpView().isFristGame()) {
            startPop();
            return;
        }

        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);

        // An android.resource URI made from the package name and the raw resource id, which
        // VideoView can open as a path.
        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video);
        videoView.start();
        videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                // The game starts before the video view is removed, so the bubbles are already set
                // up when the overlay goes.
                startPop();
                if (videoView != null) {
                    videoView.stopPlayback();
                    getMvpView().getRootLayout().removeView(videoView);
                    videoView = null;
                }
            }
        });
    }

    @Override
    public void startPop() {
        if (!isViewAttached()) {
            return;
        }
        setBgMusic(true);
        imageViews = getMvpView().getPopImage();
        popHandler = new PopHandler(popGroupList, imageViews, this);

        final PopGroup popGroup = popGroupList.get(0);
        final List<Pop> popList = popGroup.getPopList();
        // Assumes every group has at least three pops, one word image per bubble.
        getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath());
        setPopClick(0, popList);
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }

                getMvpView().setSubTitle(popGroup.getQuestion());
                // This presenter is the completion listener, so onCompletion hides the text frame
                // when the question audio ends.
                playAudio(popGroupList.get(0).getQuestionMp3(), CurrGamePopPresenter.this);
                popHandler.sendEmptyMessage(PopHandler.FLOAT);
            }
        }.start();

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().getTextFrame().setVisibility(View.GONE);
    }

    @Override
    public void nextPop(final int popsition) {
        if (!isViewAttached()) {
            return;
        }
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                final PopGroup popGroup = popGroupList.get(popsition);
                List<Pop> popList = popGroup.getPopList();
                getMvpView().setPopImages(popList.get(0).getWordPath(), popList.get(1).getWordPath(), popList.get(2).getWordPath());
                setPopClick(popsition, popList);
                getMvpView().setSubTitle(popGroup.getQuestion());
                playAudio(popGroupList.get(popsition).getQuestionMp3(), CurrGamePopPresenter.this);
            }
        }.start();

    }

    @Override
    public void setPopClick(final int popsition, List<Pop> popList) {
        if (!isViewAttached()) {
            return;
        }
        for (int i = 0; i < imageViews.length; i++) {
            if (popList.get(i).isTrue()) {
                final int pos = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().setPopBom(pos);
                        playAudio(R.raw.pop_bom, null);
                        // Passes the group index rather than the bubble index, so the handler can
                        // tell which group has been answered.
                        popHandler.successPop(popsition);
                    }
                });
            } else {
                final int pos = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isViewAttached()) {
                            return;
                        }
                        imageViews[pos].startAnimation(AnimationUtils.loadAnimation(getMvpView().getActivity(), R.anim.translate_pop));
                        playAudio(R.raw.card_turn_error, null);
                    }
                });
            }
        }

    }

    @Override
    public void finishPop() {
        if (!isViewAttached()) {
            return;
        }
        setBgMusic(false);
        if (!getMvpView().isLastGame()) {
            getMvpView().toNextGame();
            getMvpView().getActivity().finish();
            return;
        }
        videoView = new VideoView(getMvpView().getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        getMvpView().getRootLayout().addView(videoView, layoutParams);

        videoView.setVideoPath("android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video);
        videoView.start();
        videoView.setOnCompletionListener(videoDone = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) {
                    return;
                }
                finishStudy();
                if (videoView != null) {
                    videoView.stopPlayback();
                    getMvpView().getRootLayout().removeView(videoView);
                    videoView = null;
                }
            }
        });
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached()) {
            return;
        }
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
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
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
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
            }
        });
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) {
            return;
        }
        // Runs on every pause too, so what plays is noted first for attachView to start again.
        resumeMusic = bgPlayer != null;
        setBgMusic(false);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (videoView != null) {
            cutVideo = videoDone;
            videoView.stopPlayback();
            getMvpView().getRootLayout().removeView(videoView);
            videoView = null;
        }
        // the handler only exists once the game has started
        if (popHandler != null) {
            // Read before the queue is cleared, since clearing it would make every check false.
            resumeFloat = popHandler.hasMessages(PopHandler.FLOAT);
            // successPop posts the step to finishPop as a runnable, which the queue holds as what 0
            resumeFinish = popHandler.hasMessages(0);
            // A null token removes every pending message and runnable, so nothing in the game
            // moves while the screen is paused.
            popHandler.removeCallbacksAndMessages(null);
        }
    }
}
