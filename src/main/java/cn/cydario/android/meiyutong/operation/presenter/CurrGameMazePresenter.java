/*
 * Runs a video maze game: it fetches the module's game data, unpacks the downloaded archive and
 * plays one video that pauses at each fork so the child can pick a card. The video player calls
 * back into this presenter through ImpiTimeUp: start builds the card adapter, timeUp shows the
 * cards for one fork, and playFinish moves on to the next game or, after the last one, reports the
 * unit as studied. upZipRes must fill mazeGameList and playUrl before startPlayGame runs. nowNum,
 * mazeGameList and the single mediaPlayer are shared by all these callbacks.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.MazeCard;
import cn.cydario.android.meiyutong.assistant.entity.MazeGame;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.adapter.MazeCardAdapter;
import cn.cydario.android.meiyutong.operation.contact.CurrGameMazeContact;
import cn.cydario.android.meiyutong.operation.model.CurrGameMazeModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class CurrGameMazePresenter extends BasePresenter<CurrGameMazeContact.CurrGameMazeV> implements CurrGameMazeContact.CurrGameMazeP, ImpiTimeUp {

    private CurrGameMazeModel model;
    /**
     * One entry per fork, in the same order as the player's stop times, so the position timeUp
     * receives indexes straight into this list.
     */
    private List<MazeGame> mazeGameList;
    private MazeCardAdapter adapter;
    /**
     * At most one sound plays at a time: each path stops and releases the old player before
     * creating a new one.
     */
    private MediaPlayer mediaPlayer;
    private String playUrl;
    /**
     * Count of forks answered correctly; it reaches mazeGameList.size() once the maze is solved.
     */
    private int nowNum = 0;
    /**
     * Set by destroyRes when game data had been loaded, then read and cleared by attachView.
     */
    private boolean videoStopped;

    public CurrGameMazePresenter(CurrGameMazeModel model) {
        this.model = model;
    }

    @Override
    public void attachView(CurrGameMazeContact.CurrGameMazeV view) {
        super.attachView(view);
        // destroyRes stopped the video on a pause. Once every fork is answered the rest counts as
        // played; before that the maze starts again from its first fork.
        if (!videoStopped) return;
        videoStopped = false;
        if (nowNum >= mazeGameList.size()) {
            playFinish();
        } else {
            // Resetting nowNum keeps the count in step with the video, which restarts from its
            // first stop time.
            nowNum = 0;
            getMvpView().getViewRecycler().setVisibility(View.GONE);
            startPlayGame();
        }
    }

    @Override
    public void getMazeGameData() {
        if (!isViewAttached()) return;
        model.getMazeGameRes(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // A successful response goes straight on to unpacking and playing; a failed call
                // or an unsuccessful result only tells the view.
                JSONObject obj = Json2Obj.isSuccessful(response);
                if (obj == null) {
                    getMvpView().getDataError();
                } else {
                    upZipRes(obj);
                }
            }
        });
    }

    @Override
    public void upZipRes(JSONObject obj) {
        if (!isViewAttached()) return;
        // The module's archive sits in this folder and is unpacked into the same folder; fileName
        // from the result names the subfolder that holds the maze video and the card media.
        String filePath = FileUrl.LESSON + getMvpView().getMoudleId() + "/mazeGame/";
        String fileName = obj.getJSONObject("result").getString("fileName");
        ZipUtil.unpack(new File(filePath + FileUrl.LESSON_ZIP), new File(filePath));
        playUrl = filePath + fileName + "/" + FileUrl.LESSON_S1_SONG_ALL_VIDEO;
        // Card media paths are built on the same subfolder as playUrl, so both must use this base
        // path.
        mazeGameList = Json2Obj.getMazeGameCardList(obj, filePath + fileName + "/");
        playStarVideo();
    }

    @Override
    public void playStarVideo() {
        if (!isViewAttached()) return;
        // Only the first game is preceded by the bundled start video, whose playFinish chains into
        // startPlayGame; its other two callbacks do nothing.
        if (!getMvpView().isFristGame()) {
            startPlayGame();
        } else {
            getMvpView().getTimeVideo().initTimeVideo(null, "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_start_video, new ImpiTimeUp() {
                @Override
                public void start() {

                }

                @Override
                public void timeUp(int time, int position) {
                }

                @Override
                public void playFinish() {
                    startPlayGame();
                }
            });
        }
    }

    @Override
    public void startPlayGame() {
        if (!isViewAttached()) return;
        //开始游戏
        int[] timeArray = new int[mazeGameList.size()];
        for (int i = 0; i < timeArray.length; i++) {
            timeArray[i] = mazeGameList.get(i).getPoint();
        }
        // Passing this makes start, timeUp and playFinish below the callbacks for the maze video.
        getMvpView().getTimeVideo().initTimeVideo(timeArray, playUrl, this);
    }

    @Override
    public void start() {
        if (!isViewAttached()) return;
        //游戏开始
        adapter = new MazeCardAdapter(R.layout.item_maze_card, new ArrayList<MazeCard>());
        adapter.setClickJudge(new MazeCardAdapter.ClickJudge() {
            @Override
            public void clickSucces() {
                if (!isViewAttached()) return;
                // With three forks, the third correct pick raises nowNum to 3, equal to the list
                // size, so the clap sound plays instead of the usual one.
                nowNum++;
                //正确播放音乐
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (nowNum >= mazeGameList.size()) {
                    mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.hand_clap);
                } else {
                    mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.good);
                }
                mediaPlayer.start();
                // Hiding the cards and resuming the video carries play on to the next fork's stop
                // time or to the end, where playFinish is called.
                getMvpView().getViewRecycler().setVisibility(View.GONE);
                getMvpView().getTimeVideo().videoView.start();
            }

            @Override
            public void clickFailed() {
                if (!isViewAttached()) return;
                //点击错误播放音乐
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // A wrong pick leaves the cards shown and the video paused, so the same fork can
                // be tried again.
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.card_turn_error);
                mediaPlayer.start();
            }
        });
        ShowRecyclerView.setRecyclerView(getMvpView().getViewRecycler(), adapter, 3);


    }

    @Override
    public void timeUp(int time, final int position) {
        // The video stays paused while the cards are shown; only a correct pick resumes it.
        getMvpView().getViewRecycler().setVisibility(View.VISIBLE);
        getMvpView().getTimeVideo().videoView.pause();
        //播放要寻找的音乐
        new CountDownTimer(600, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) return;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // The fork's prompt plays 600 ms after the cards appear; MediaPlayer.create
                // returns null when the file cannot be opened, hence the check before start.
                mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, Uri.parse(mazeGameList.get(position).getFileName()));
                if (mediaPlayer != null) mediaPlayer.start();
            }
        }.start();



        //跟换数据集
        adapter.getData().clear();
        List<MazeCard> tempList = mazeGameList.get(position).getMazeCardList();
        for (MazeCard card : tempList) {
            adapter.addData(card);
        }
        // The previous fork's cards are cleared and replaced by this fork's own set before the
        // list is redrawn.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void playFinish() {
        if (!isViewAttached()) return;
        //视频播放完成，如果不是最后一首，跳回主界面幻化到下一首，否则提交课程完成
        if (!getMvpView().isLastGame()) {
            getMvpView().toNextGame();
            // Games before the last only hand over to the next game and close this screen; only
            // the last game plays the end video and reports the study.
            getMvpView().getActivity().finish();
        } else {
            getMvpView().getTimeVideo().initTimeVideo(null, "android.resource://" + getMvpView().getActivity().getPackageName() + "/" + R.raw.game_end_video, new ImpiTimeUp() {
                @Override
                public void start() {

                }

                @Override
                public void timeUp(int time, int position) {
                }

                @Override
                public void playFinish() {
                    // The study is reported only after the bundled end video has played through.
                    finishStudy();
                }
            });
        }
    }

    @Override
    public void finishStudy() {
        if (!isViewAttached()) return;
        model.studyFinish(getMvpView().getMoudleId(), getMvpView().getUnitId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject obj = JSON.parseObject(response);
                // Both 200 and 403 count as accepted and post the module refresh event; any other
                // code reports an error, and in every case the cloud animation runs and closes the
                // activity when it pauses.
                if (!obj.getString("code").equals("200") && !obj.getString("code").equals("403")) {
                    getMvpView().updataLessonError();
                } else {
                    EventBus.getDefault().post("updataMoudle");
                }
                new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
                    @Override
                    public void jumpPause() {
                        if (!isViewAttached()) return;
                        getMvpView().getActivity().finish();
                    }
                }).startCloudsJump();
            }
        });
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) return;
        //销毁资源
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Runs on every pause too, so a stopped game is noted for attachView.
        videoStopped = mazeGameList != null;
        getMvpView().getTimeVideo().destory();
    }
}
