/*
 * Runs a dubbing screen: it plays the clip at moviePath in a VideoView, lists the lines to dub,
 * records a voice take for each line, plays takes back, and merges the takes into a finished
 * video. initUrl must run first, because it builds every file path from the view's index data and
 * creates the VideoView, the sound player, the loop handler and the editor. When the video is
 * prepared, the line list is loaded. The idle flag lets only one recording or playback run at a
 * time, and the shared video MediaPlayer is muted while either runs. Merging runs two editing
 * commands in turn, each filling half of the progress dialog, and success opens the completion
 * screen.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.dialog.DialogCallBack;
import cn.cydario.android.meiyutong.assistant.custom.dialog.ShowDialog;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.LoopHandler;
import cn.cydario.android.meiyutong.assistant.player.editing.ImpiVideoEdit;
import cn.cydario.android.meiyutong.assistant.player.editing.VideoEditing;
import cn.cydario.android.meiyutong.assistant.player.record.ImpiVoiceRecord;
import cn.cydario.android.meiyutong.assistant.player.record.VoiceRecord;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CompleteDubActivity;
import cn.cydario.android.meiyutong.operation.adapter.VoiceDubbAdapter;
import cn.cydario.android.meiyutong.operation.contact.DubbingContact;
import cn.cydario.android.meiyutong.operation.model.DubbingModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 配音界面presenter
 */
public class DubbingPresenter extends BasePresenter<DubbingContact.DubbingV>
        implements DubbingContact.DubbingP, MediaPlayer.OnPreparedListener,
        BaseQuickAdapter.OnItemClickListener, VoiceDubbAdapter.DubbItemClick {


    private VideoEditing videoEditing;//视频编辑

    private DubbingModel model;//model

    private VoiceDubbAdapter adapter;//adapter

    private LoopHandler loopHandler;//循环播放视频handler

    private VoiceRecord voiceRecord;//录音控制

    /**
     * Set false by imgAduioClick and imgSoundClick and set true again in their finish or error
     * callbacks; item clicks, new recordings, playback and syntheticVideo do nothing while it is
     * false.
     */
    private boolean idle = true;//防多点击锁

    /**
     * Set in initUrl, like the other path fields below; each is the index-data folder under
     * FileUrl.VOICE plus a fixed FileUrl name.
     */
    private String inPath;//输入视频地址

    private String outPath;//输出视频地址

    private String foldeUrl;//文件夹路径

    private String moviePath;//无声视频地址

    private String videoPath;//原声视频地址

    private String audioPath;//原声音频地址

    /**
     * Null until the VideoView first calls onPrepared; recording, playback and merging mute it
     * with setVolume(0, 0) and restore it with setVolume(1, 1).
     */
    public MediaPlayer videoMediaPlayer;//视频信息控制类

    /**
     * Reused for every take playback; releaseResource releases it, so it cannot be used after
     * that.
     */
    public MediaPlayer soundMediaPlayer;//音频信息控制类

    public VideoView videoView;//视频播放控件


    public DubbingPresenter(DubbingModel model) {
        this.model = model;

    }

    @Override
    public void initUrl() {
        if (!isViewAttached()) return;
        // Recordings are written into this folder; for index data 12 it is FileUrl.VOICE + "12/".
        foldeUrl = FileUrl.VOICE + getMvpView().getIntexData() + "/";
        moviePath = FileUrl.VOICE
                + getMvpView().getIntexData()
                + "/"
                + FileUrl.VOICE_MOVIE;

        videoPath = FileUrl.VOICE
                + getMvpView().getIntexData()
                + "/"
                + FileUrl.VOICE_VIDEO;

        audioPath = FileUrl.VOICE
                + getMvpView().getIntexData()
                + "/"
                + FileUrl.VOICE_AUDIO;

        inPath = FileUrl.VOICE
                + getMvpView().getIntexData()
                + "/"
                + FileUrl.VOICE_IN_MOVIE;

        outPath = FileUrl.VOICE
                + getMvpView().getIntexData()
                + "/"
                + FileUrl.VOICE_OUT_MOVIE;

        // The VideoView is created in code and handed to the view to place, and removeVideoView in
        // releaseResource takes it out again.
        videoView = new VideoView(getMvpView().getThisActivity());
        getMvpView().addVideoView(videoView);

        // The listener is set before the video path, so onPrepared can fire for this load.
        videoView.setOnPreparedListener(this);

        // Remote paths are routed through the application's proxy URL, and local paths are given
        // to the VideoView directly.
        if (moviePath.contains("http://") || moviePath.contains("https://")) {
            String proxyUrl = AppApplication.getProxy(getMvpView().getThisActivity()).getProxyUrl(moviePath);
            videoView.setVideoPath(proxyUrl);
        } else {
            videoView.setVideoPath(moviePath);
        }

        // The loop handler gets the VideoView, and setPlaySection later gives it the start and end
        // times of the chosen line.
        loopHandler = new LoopHandler(videoView);

        soundMediaPlayer = new MediaPlayer();

        videoEditing = new VideoEditing(AppApplication.mAppContext);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!isViewAttached()) return;
        // Kept so that other methods can mute or unmute the video's sound.
        videoMediaPlayer = mp;
        videoView.start();
        // The line list is fetched only when no adapter exists yet, so a later prepare call does
        // not fetch it again.
        if (adapter == null) getDubData();
    }

    @Override
    public void getDubData() {
        if (!isViewAttached()) return;
        model.getDubMData(getMvpView().getIntexData(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The view is checked again inside the callbacks because it may have detached
                // while the request was running.
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // A null result from isSuccessful is treated as a failed response and reported
                // through getDataError.
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                } else {
                    bindData(Json2Obj.getVoiceItem(object));
                }
            }
        });
    }

    @Override
    public void bindData(List<VoiceItem> list) {
        if (!isViewAttached()) return;
        // The presenter is passed in as the DubbItemClick callback, so the record and play buttons
        // on each row call imgAduioClick and imgSoundClick.
        adapter = new VoiceDubbAdapter(R.layout.item_voice_dubbing, list, this);
        ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),
                ShowRecyclerView.VERTICAL,
                ShowRecyclerView.ANIM_UP,
                true,
                adapter);
        adapter.setOnItemClickListener(this);
        // The play section starts on the first line until the user taps another row.
        loopHandler.setPlaySection(list.get(0).getStartTime(),
                list.get(0).getEndTime());

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (!isViewAttached()) return;
        if (!idle) return;
        adapter.setNowChecked(position);
        baseQuickAdapter.notifyDataSetChanged();
        getMvpView().getRecycler().smoothScrollToPosition(position);
        // The row's times define the new section, which keeps the video on the chosen line.
        VoiceItem item = (VoiceItem) baseQuickAdapter.getData().get(position);
        loopHandler.setPlaySection(item.getStartTime(), item.getEndTime());
    }

    @Override
    public void imgAduioClick(ImageView iv_dubb, ImageView iv_voice, ProgressBar bar, int position
            , VoiceItem voiceItem) {
        if (!isViewAttached()) return;
        if (!idle) return;
        idle = false;
        // The video is muted so its sound does not mix into the microphone take; both callbacks
        // below unmute it.
        videoMediaPlayer.setVolume(0, 0);
        voiceRecord = new VoiceRecord(new ImpiVoiceRecord() {
            @Override
            public void error(String message) {
                if (!isViewAttached()) return;
                // An empty path marks the line as not recorded, so syntheticVideo and completeDub
                // skip it.
                voiceItem.setFilePath("");
                adapter.notifyDataSetChanged();
                videoMediaPlayer.setVolume(1, 1);
                voiceRecord = null;
                idle = true;
            }

            @Override
            public void comper(String path) {
                if (!isViewAttached()) return;
                voiceItem.setFilePath(path);
                adapter.notifyDataSetChanged();
                videoMediaPlayer.setVolume(1, 1);
                voiceRecord = null;
                idle = true;
            }
        }, foldeUrl, foldeUrl + position + ".aac", bar);

        // The recording length equals the line's length; for a line from 3000 to 7500 it is 4500.
        // Each take goes to foldeUrl plus the row position plus ".aac", so row 2 gives ".../2.aac"
        // and a new take replaces the old one.
        voiceRecord.startRecord(voiceItem.getEndTime() - voiceItem.getStartTime());
    }

    @Override
    public void imgSoundClick(ImageView iv_dubb, final ImageView iv_voice, ProgressBar bar, int position
            , final VoiceItem voiceItem) {
        if (!isViewAttached()) return;
        if (!idle) return;
        idle = false;
        // The listeners are set again on every click so that they refer to this row's icon.
        soundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!isViewAttached()) return;
                // The video is muted only once the take actually starts, and the icon's frame
                // animation runs while it plays.
                mp.start();
                ((AnimationDrawable) iv_voice.getDrawable()).start();
                videoMediaPlayer.setVolume(0, 0);
            }
        });
        soundMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!isViewAttached()) return;
                ((AnimationDrawable) iv_voice.getDrawable()).stop();
                iv_voice.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.voice_animation_audio));
                videoMediaPlayer.setVolume(1, 1);
                idle = true;
            }
        });
        soundMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!isViewAttached()) return false;
                ((AnimationDrawable) iv_voice.getDrawable()).stop();
                iv_voice.setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.voice_animation_audio));
                videoMediaPlayer.setVolume(1, 1);
                idle = true;
                // Returning false tells MediaPlayer the error was not handled, so it also calls
                // the completion listener.
                return false;
            }
        });
        try {
            if (soundMediaPlayer.isPlaying()) soundMediaPlayer.stop();
            // setDataSource needs the Idle state, which reset gives after any earlier take.
            soundMediaPlayer.reset();
            soundMediaPlayer.setDataSource(voiceItem.getFilePath());
            soundMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A take that cannot be opened frees the lock at once, because no callback will run.
            idle = true;
        }
    }

    @Override
    public void syntheticVideo() {
        if (!isViewAttached()) return;
        List<String> list = new ArrayList<>();
        // Only rows with a non-empty file path are collected, since these are the lines with a
        // take.
        for (VoiceItem item : adapter.getData()) {
            if (!item.getFilePath().equals("")) list.add(item.getFilePath());
        }
        // Nothing happens when no line is recorded or a recording or playback is running.
        if (list.size() > 0 && idle) {
            videoMediaPlayer.setVolume(0, 0);
            if (list.size() < adapter.getData().size()) {
                // With missing lines the user must confirm first; for 8 lines with 5 recorded, the
                // dialog shows 3 between the two residue strings.
                new ShowDialog(getMvpView().getThisActivity(),
                        AppApplication.mAppContext.getString(R.string.dialog),
                        AppApplication.mAppContext.getString(R.string.residue1)
                                + (adapter.getData().size() - list.size())
                                + AppApplication.mAppContext.getString(R.string.residue2),
                        AppApplication.mAppContext.getString(R.string.yes),
                        AppApplication.mAppContext.getString(R.string.cancle),
                        R.drawable.ic_dialog).normalDialog(new DialogCallBack() {
                    @Override
                    public void backTrue() {
                        if (!isViewAttached()) return;
                        startCompound();
                    }

                    @Override
                    public void backFlase() {
                        if (!isViewAttached()) return;
                        // When the user cancels, the video sound is restored, because it was muted
                        // above.
                        videoMediaPlayer.setVolume(1, 1);
                    }
                });
            } else {
                startCompound();
            }
        }
    }

    @Override
    public void startCompound() {
        if (!isViewAttached()) return;
        //前50进度
        String[] argvCut = videoEditing.audioAndAudio2Audio(audioPath,
                inPath, adapter.getData());
        // The first command is built from audioPath, inPath and every row, recorded or not; its
        // success starts the second command in startInputVoice.
        getMvpView().getDownDialog().show();
        videoEditing.startCompare(argvCut, new ImpiVideoEdit() {
            @Override
            public void success() {
                if (!isViewAttached()) return;
                startInputVoice();
            }

            @Override
            public void fail() {
                if (!isViewAttached()) return;
                getMvpView().compoundError();
                getMvpView().getDownDialog().dismiss();
                // A failed merge closes the screen after reporting the error.
                getMvpView().getThisActivity().finish();
            }

            @Override
            public void progress(int progress) {
                if (!isViewAttached()) return;
                // This stage fills the first half of the dialog; with a duration of 60000 and a
                // progress of 30, it shows 30 * 50000 / 60000 = 25.
                getMvpView().getDownDialog().setTv_progress(progress * 50000 / videoView.getDuration());
            }
        });
    }

    @Override
    public void startInputVoice() {
        if (!isViewAttached()) return;
        // The second command is built from inPath, which the first stage wrote, videoPath and
        // outPath.
        String[] argvInput = videoEditing.audioAndVideo2Video(inPath,
                videoPath, outPath);
        videoEditing.startCompare(argvInput, new ImpiVideoEdit() {
            @Override
            public void success() {
                if (!isViewAttached()) return;
                videoMediaPlayer.setVolume(1, 1);
                getMvpView().getDownDialog().dismiss();
                completeDub();
            }

            @Override
            public void fail() {
                if (!isViewAttached()) return;
                getMvpView().compoundError();
                getMvpView().getDownDialog().dismiss();
                getMvpView().getThisActivity().finish();
            }

            @Override
            public void progress(int progress) {
                if (!isViewAttached()) return;
                // The same scaling plus 50 puts this stage in the second half, so the same
                // progress of 30 shows 75.
                getMvpView().getDownDialog().setTv_progress(progress * 50000 / videoView.getDuration() + 50);
            }
        });
    }

    @Override
    public void completeDub() {
        if (!isViewAttached()) return;
        //合成完毕
        int sentenceTotal = 0;
        // sentenceTotal and wordTotal total getSentence and getWord over recorded rows only.
        int wordTotal = 0;
        for (VoiceItem item : adapter.getData()) {
            if (!item.getFilePath().equals("")) {
                sentenceTotal += item.getSentence();
                wordTotal += item.getWord();
            }
        }
        // All results go in one string under "videoPath", as outPath, sentences and words joined
        // by commas; for example, ".../out,5,22".
        ActivityStart.startTo(getMvpView().getThisActivity(),
                CompleteDubActivity.class, "videoPath", outPath + "," + sentenceTotal + "," + wordTotal);
        getMvpView().getThisActivity().finish();
    }

    @Override
    public void releaseResource() {
        if (!isViewAttached()) return;
        // Pending loop messages are removed so the handler does not touch the VideoView after it
        // is gone.
        loopHandler.removeMessages(LoopHandler.WHAT);
        if (soundMediaPlayer.isPlaying()) soundMediaPlayer.stop();
        soundMediaPlayer.reset();
        // The sound player is stopped, reset and released, so this method must be the last call on
        // it.
        soundMediaPlayer.release();
        getMvpView().removeVideoView();

        // A recording still running is stopped, and any editing command is killed, so no callback
        // runs on a closed screen.
        if (voiceRecord != null) voiceRecord.stopRecord();
        videoEditing.killRunning();

    }
}
