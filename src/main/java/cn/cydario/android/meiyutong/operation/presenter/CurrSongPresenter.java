/*
 * Runs a sing-along lesson: it plays an intro video, records the learner's voice at set points of
 * the lesson video, then mixes those clips into a new movie. getNetDataRes loads the lesson data,
 * playUrlVideo plays the intro, and its finish calls initDataView, which unpacks the lesson zip
 * and sets up all file paths before startRecord plays the main video with break points. Each
 * timeUp records one clip, and playFinish reports completion. Later startCompound, startInputVoice
 * and afterCompound build the movie in two editing stages and then play or export it. rerecoding
 * and destoryRes restart or tear down this chain.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.util.Log;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.CurrSong;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.player.editing.ImpiVideoEdit;
import cn.cydario.android.meiyutong.assistant.player.editing.VideoEditing;
import cn.cydario.android.meiyutong.assistant.player.record.ImpiVoiceRecord;
import cn.cydario.android.meiyutong.assistant.player.record.VoiceRecord;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.operation.contact.CurrSongContact;
import cn.cydario.android.meiyutong.operation.model.CurrSongModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

public class CurrSongPresenter extends BasePresenter<CurrSongContact.CurrSongV> implements CurrSongContact.CurrSongP, ImpiTimeUp {

    private CurrSongModel model;
    /**
     * foldePath and the other path fields below are null until initDataView runs, so startRecord,
     * timeUp and startCompound must only run after it.
     */
    private String foldePath;
    private String audioPath;
    private String videoPath;
    private String allVideoPath;
    private String inAudioPath;
    private String outMoviePath;
    /**
     * Each entry gives a break point's position and duration, and timeUp stores the recorded
     * clip's path on it.
     */
    private List<PointTimes> pointTimesList;
    /**
     * Holds at most the one recording in progress; timeUp stops it before starting another, and
     * the record callbacks null it when they end.
     */
    private VoiceRecord voiceRecord;
    private VideoEditing videoEditing;

    public CurrSongPresenter(CurrSongModel model) {
        this.model = model;
    }

    @Override
    public void getNetDataRes() {
        if(!isViewAttached()){
            return;
        }
        model.getResPage(getMvpView().getModelId(), new StringCallback() {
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

                // Json2Obj.isSuccessful returns null for a reply it does not accept, which shows
                // the data error instead of playing.
                JSONObject data = Json2Obj.isSuccessful(response);
                if(data==null){
                    getMvpView().getDataError();
                }else{
                    CurrSong dataObj = Json2Obj.getCurrSong(data);
                    playUrlVideo(dataObj);
                }
            }
        });
    }

    @Override
    public void playUrlVideo(final CurrSong currSong) {
        if(!isViewAttached()){
            return;
        }
        // The intro URL is played with no break points and its own listener, so this presenter's
        // timeUp is not triggered until startRecord plays the main video.
        getMvpView().getTimeVideoView().initTimeVideo(null, currSong.getPlayUrl(), new ImpiTimeUp() {
            @Override
            public void start() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().hintAfter();
            }

            @Override
            public void timeUp(int time, int point) { }

            @Override
            public void playFinish() {
                if(!isViewAttached()){
                    return;
                }
                // The lesson resources are only unpacked and recording only starts after the intro
                // video has finished.
                initDataView(currSong);
            }
        });
    }

    @Override
    public void initDataView(CurrSong dataObj) {
        if(!isViewAttached()){
            return;
        }
        //加载资源
        pointTimesList = dataObj.getPointTimesList();
        // The lesson folder is FileUrl.LESSON plus the model id and a slash; the lesson zip inside
        // it is unpacked into that same folder, so file names from the lesson data resolve under
        // it.
        foldePath = FileUrl.LESSON+getMvpView().getModelId()+"/";
        String file = FileUrl.LESSON+getMvpView().getModelId()+"/"+FileUrl.LESSON_ZIP;
        ZipUtil.unpack(new File(file), new File(foldePath));

        allVideoPath = foldePath + dataObj.getFileName() + "/" + FileUrl.LESSON_S1_SONG_ALL_VIDEO;
        videoPath = foldePath + dataObj.getFileName() + "/" + FileUrl.LESSON_S1_SONG_VIDEO;
        audioPath = foldePath + dataObj.getFileName() + "/" + FileUrl.LESSON_S1_SONG_AUDIO;
        videoEditing = new VideoEditing(AppApplication.mAppContext);
        inAudioPath = foldePath + FileUrl.LESSON_S1_SONG_IN_AUDIO;
        // inAudioPath and outMoviePath sit directly in the lesson folder, while the three source
        // media paths sit in the subfolder named by the lesson's file name.
        outMoviePath = foldePath + FileUrl.LESSON_S1_SONG_OUT_MOVIE;

        //删除上次合成的视频
        File oF = new File(outMoviePath);
        if (oF.exists()) {
            oF.delete();
        }
        //开始学习
        startRecord();
    }

    @Override
    public void startRecord() {
        if(!isViewAttached()){
            return;
        }
        //加载断点资源
        int[] points = new int[pointTimesList.size()];
        for (int i = 0; i < pointTimesList.size(); i++) {
            points[i] = pointTimesList.get(i).getPoint();
        }
        getMvpView().getTimeVideoView().initTimeVideo(points, allVideoPath, this);
    }

    @Override
    public void start() {
        if(!isViewAttached()){
            return;
        }
        getMvpView().hintAfter();
        Log.e("start", "TimeVideoView");
    }

    @Override
    public void timeUp(int time, final int point) {
        if(!isViewAttached()){
            return;
        }
        Log.e("timeUp" , "time:"+time+"---time:"+point);
        // Each clip is written to the lesson folder and named by the point, so recording the same
        // point again writes the same path.
        String clipPath = foldePath + point + ".aac";

        // Stopping the previous recording first keeps recordings from overlapping when break
        // points come close together.
        if (voiceRecord != null){
            voiceRecord.stopRecord();
        }
        voiceRecord = new VoiceRecord(new ImpiVoiceRecord() {
            @Override
            public void comper(String path) {
                if(!isViewAttached()){
                    return;
                }
                // The point argument is used as an index into pointTimesList, so it must be
                // between 0 and size minus 1; the same index selects the recording duration below.
                pointTimesList.get(point).setPath(path);
                voiceRecord = null;
            }

            @Override
            public void error(String msg) {
                if(!isViewAttached()){
                    return;
                }
                // A failed recording clears that entry's path.
                pointTimesList.get(point).setPath("");
                voiceRecord = null;
            }
        }, foldePath, clipPath,null);
        voiceRecord.startRecord(pointTimesList.get(point).getDuration());
    }

    @Override
    public void playFinish() {
        if(!isViewAttached()){
            return;
        }
        Log.e("playFinish" , "TimeVideoView");
        getMvpView().showAfter();
        // Completion is reported as soon as the main video ends, while the after panel is shown;
        // building the movie waits for a later startCompound call.
        finishStudy();
    }

    @Override
    public void finishStudy() {
        if(!isViewAttached()){
            return;
        }
        model.finishMStudy(getMvpView().getModelId(), getMvpView().getUnitId(), new StringCallback() {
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
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                // As in the sentence lesson, "200" or "403" posts "updataMoudle" on EventBus and
                // any other code shows the update error; this screen stays open either way.
                if(jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")){
                    EventBus.getDefault().post("updataMoudle");
                }else {
                    getMvpView().updataLessonError();
                }
            }
        });
    }

    @Override
    public void startCompound(final int afterDo) {
        if(!isViewAttached()){
            return;
        }
        // An existing movie is reused as it is; it is deleted at the start of each study
        // run.
        if(new File(outMoviePath).exists()){
            afterCompound(afterDo);
        }else {
            //音频和音频的合成需要的参数
            List<VoiceItem> items = new ArrayList<>();
            // Only points whose clip file exists are mixed, each spanning from its point to point
            // plus duration, so a point that failed to record leaves the original audio in its
            // place.
            for(PointTimes time:pointTimesList){
                if(new File(time.getPath()).exists()){
                    items.add(new VoiceItem(time.getPoint(), (time.getPoint()+time.getDuration()), time.getPath()));
                }
            }

            getMvpView().getDownDialog().show();
            // Stage one mixes the recorded clips over the lesson audio into inAudioPath; stage two
            // in startInputVoice joins that audio with the video into outMoviePath.
            String[] cmd1 = videoEditing.audioAndAudio2Audio(audioPath, inAudioPath, items);
            videoEditing.startCompare(cmd1, new ImpiVideoEdit() {
                @Override
                public void progress(int progressInt) {
                    if(!isViewAttached()){
                        return;
                    }
                    int all = getMvpView().getTimeVideoView().getDuration();
                    // The progress is scaled by 50000 over the video duration; for example,
                    // progressInt 40 with a duration of 80000 gives 40*50000/80000 = 25.
                    progressInt =  progressInt*50000/all;
                    getMvpView().getDownDialog().setTv_progress(progressInt);
                }

                @Override
                public void success() {
                    if(!isViewAttached()){
                        return;
                    }
                    // Stage two starts only after stage one succeeds; a failure shows the compound
                    // error and closes the dialog.
                    startInputVoice(afterDo);
                }

                @Override
                public void fail() {
                    if(!isViewAttached()){
                        return;
                    }
                    getMvpView().compoundError();
                    getMvpView().getDownDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void startInputVoice(final int afterDo) {
        if(!isViewAttached()){
            return;
        }
        // The mixed audio from stage one replaces the video's sound, and the result goes to
        // outMoviePath, which later calls reuse.
        String[] cmd = videoEditing.audioAndVideo2Video(inAudioPath, videoPath, outMoviePath);
        videoEditing.startCompare(cmd, new ImpiVideoEdit() {
            @Override
            public void progress(int progressInt) {
                if(!isViewAttached()){
                    return;
                }
                int all = getMvpView().getTimeVideoView().getDuration();
                progressInt =  progressInt*50000/all;
                // Adding 50 continues the dialog's progress from where stage one's scaled values
                // left off.
                getMvpView().getDownDialog().setTv_progress(50+progressInt);
            }

            @Override
            public void success() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().getDownDialog().dismiss();
                afterCompound(afterDo);
            }

            @Override
            public void fail() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().compoundError();
                getMvpView().getDownDialog().dismiss();
            }
        });
    }

    @Override
    public void afterCompound(int afterDo) {
        if(!isViewAttached()){
            return;
        }
        // afterDo 0 plays the new movie in the same view with a listener that ignores all events,
        // 1 exports it, and any other value does nothing.
        switch (afterDo){
            case 0:
                getMvpView().getTimeVideoView().initTimeVideo(null, outMoviePath, new ImpiTimeUp() {
                    @Override
                    public void start() {}

                    @Override
                    public void timeUp(int time, int point) {}

                    @Override
                    public void playFinish() {}
                });
                break;
            case 1:
                // FileUtil.updateVideoToPhone is given only the movie path.
                FileUtil.updateVideoToPhone(outMoviePath);
                break;
        }
    }

    @Override
    public void rerecoding() {
        if(!isViewAttached()){
            return;
        }
        CloudsJumpAnim anim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                getMvpView().hintAfter();
                // Deleting the movie makes the next startCompound rebuild it from the new
                // recordings instead of reusing the old one.
                new File(outMoviePath).delete();
                startRecord();
            }
        });
        anim.setTt(1000);
        anim.startCloudsJump();
    }

    @Override
    public void destoryRes() {
        if(!isViewAttached()){
            return;
        }
        // Teardown stops the recorder, kills any running edit command and destroys the player;
        // videoEditing is null until initDataView runs, so it is checked.
        if(voiceRecord != null) {
            voiceRecord.stopRecord();
        }
        voiceRecord = null;
        if(videoEditing!=null){
            videoEditing.killRunning();
        }
        getMvpView().getTimeVideoView().destory();
    }

}
