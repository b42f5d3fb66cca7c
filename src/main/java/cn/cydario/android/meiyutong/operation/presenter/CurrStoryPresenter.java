/*
 * Runs a role-play lesson. An intro video plays first, and when it ends the role list is fetched
 * and shown for the learner to pick from, with spoken prompts. Once roles are checked, readlyVoice
 * matches the joined role ids to one role. That role's zip is downloaded and renamed unless a
 * finished copy exists, then unpacked, and the full video plays with point times; at each point
 * timeUp records one clip and stores its path on that PointTimes. When the video ends, completion
 * is reported, and startCompound later mixes the clips into the song audio and combines that with
 * the video, either replaying or saving the result. The paths, fileName, pointTimes and
 * videoEditing set in readlyVoice and initPath are shared by every later step, so those two must
 * run first.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.media.MediaPlayer;
import android.util.Log;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.Role;
import cn.cydario.android.meiyutong.assistant.entity.VoiceItem;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.player.editing.ImpiVideoEdit;
import cn.cydario.android.meiyutong.assistant.player.editing.VideoEditing;
import cn.cydario.android.meiyutong.assistant.player.record.ImpiVoiceRecord;
import cn.cydario.android.meiyutong.assistant.player.record.VoiceRecord;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.RolesAdapter;
import cn.cydario.android.meiyutong.operation.contact.CurrStoryContact;
import cn.cydario.android.meiyutong.operation.model.CurrStoryModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.zeroturnaround.zip.ZipUtil;

/**
 * 先获取到视频时间点，然后播放到对应时间点，录音一个音频
 * 以点为单位录音
 **/
public class CurrStoryPresenter extends BasePresenter<CurrStoryContact.CurrStoryV>
        implements CurrStoryContact.CurrStoryP, ImpiTimeUp, RolesAdapter.ItemCheckTure {

    /**
     * M层接口
     */
    private CurrStoryModel model;

    public CurrStoryPresenter(CurrStoryModel model) {
        this.model = model;
    }


    ////////////////////////////////////////////////////////////////

    /**
     * 初始化首屏视频播放
     */
    @Override
    public void initVideoView() {
        if (!isViewAttached()) return;
        // With a null time array and empty start and timeUp handlers, only the end of this intro
        // video moves the flow on.
        getMvpView().getVideoView().initTimeVideo(null, getMvpView().getPlayUrl(), new ImpiTimeUp() {
            @Override
            public void start() {

            }

            @Override
            public void timeUp(int time, int index) {

            }

            @Override
            public void playFinish() {
                if (!isViewAttached()) return;
                // Pending messages on the view's timeHandler are cleared before roles load, so
                // nothing queued for the intro runs after it ends.
                getMvpView().getVideoView().timeHandler.removeCallbacksAndMessages(null);
                getStoryData();
            }
        });
    }

    /**
     * 获得故事的题目
     */
    @Override
    public void getStoryData() {
        if (!isViewAttached()) return;
        model.getDataByNet(getMvpView().getModuleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // Json2Obj.isSuccessful yields null for a rejected response; that case reports a
                // data error and leaves roleList unset, so readlyVoice keeps returning early.
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                    return;
                }

                // The full list, combined roles included, is kept because readlyVoice matches the
                // chosen combination against it; bindRoles shows only single roles.
                roleList = Json2Obj.getRoleList(object);
                bindRoles();
                getMvpView().showStart();
            }
        });
    }


    /**
     * 欢迎
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops, resets and releases any current prompt player and nulls the field, so the next prompt
     * starts from a released state; with no player it does nothing.
     */
    @Override
    public void initMediaPlay() {
        if (!isViewAttached()) return;

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * readlyVoice reads the checked state from this adapter, so bindRoles must have run first.
     */
    private RolesAdapter adapter;//实例化一个适配器

    private List<Role> roleList;   //角色列表

    @Override
    public void bindRoles() {
        if (!isViewAttached()) return;

        // A role id containing '&' names a combination; only single roles are listed, e.g. ids A,
        // B and A&B show A and B, and A&B is found again later from the checked ids.
        List<Role> newList = new ArrayList<>();
        for (Role role : roleList) {
            //过滤掉带符号“&” 的组合角色
            if (!role.getRoleId().contains("&")) {
                newList.add(role);
            }
        }
        adapter = new RolesAdapter(R.layout.item_roles_choose, newList);
        ShowRecyclerView.setRecyclerView(getMvpView().getRoleRecy(),
                ShowRecyclerView.HORIZONTAL,
                ShowRecyclerView.ANIM_SCALER,
                true,
                adapter);


        //绑定点击事件 --- 单选主动通知刷新
        adapter.setItemCheckTure(this);

        // The previous prompt is released before the question prompt is created, so this field
        // never holds two live players.
        initMediaPlay();
        mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.who_are_you);
        getMvpView().setSubTitle("Who are you ?");
        mediaPlayer.start();

    }


    /**
     * 角色被选中，播放选中角色的音频
     *
     * @param role
     */
    @Override
    public void checkTure(Role role) {
        if (!isViewAttached()) return;
        // Releasing first also leaves mediaPlayer null, which is the state the check after the
        // name branches relies on; MediaPlayer.create can also return null if creation fails.
        initMediaPlay();
        if (role.getRoleName().equals("Bobby")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_bobby);
        } else if (role.getRoleName().equals("Vicky")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_vicky);
        } else if (role.getRoleName().equals("Tom")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_tom);
        } else if (role.getRoleName().equals("Jenny")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_jenny);
        } else if (role.getRoleName().equals("Father")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_father);
        } else if (role.getRoleName().equals("Mother")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_mother);
        } else if (role.getRoleName().equals("Teacher")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_teacher);
        } else if (role.getRoleName().equals("Yuki")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_yuki);
        } else if (role.getRoleName().equals("Emma")) {
            mediaPlayer = MediaPlayer.create(AppApplication.mAppContext, R.raw.now_you_are_emma);
        }
        // 未知角色名时没有对应音频
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    // 选择角色以后准备语音
    @Override
    public void readlyVoice() {
        // Returns before the role list has arrived, since roleList and adapter are both set only
        // by the getStoryData response.
        if (roleList == null) return;
        if (!isViewAttached()) return;
        List<Role> check = adapter.getData();
        String roleChooseStrings = "";
        // Checked role ids are joined with '&' in adapter order: checking A then B gives "A&B",
        // checking only A gives "A", and checking none leaves the string empty.
        for (Role role : check) {
            if (role.isChecked()) {
                if (roleChooseStrings.equals("")) {
                    roleChooseStrings = roleChooseStrings.concat(role.getRoleId());
                } else {
                    roleChooseStrings = roleChooseStrings.concat("&").concat(role.getRoleId());
                }
            }
        }

        // Only an exact id match goes on, so a combination whose id lists its roles in a different
        // order than the adapter does matches nothing and no download starts.
        for (Role role : roleList) {
            if (!role.getRoleId().equals(roleChooseStrings)) continue;
            fileName = role.getRoleFileName();
            pointTimes = role.getPointTimes();
            foldePath = FileUrl.LESSON + getMvpView().getModuleId() + "/"
                    + role.getRoleId() + "/";
            loadFilePath = FileUrl.LESSON + getMvpView().getModuleId() + "/"
                    + role.getRoleId() + "/"
                    + FileUrl.LESSON_ZIP_NF;
            finishFilePath = FileUrl.LESSON + getMvpView().getModuleId() + "/"
                    + role.getRoleId() + "/"
                    + FileUrl.LESSON_ZIP;

            // downLoadRes and isDownRes read the paths assigned just above, so they must be set
            // before this call.
            downLoadRes(role);
            getMvpView().hintAllView();
            break;
        }

    }


    private String foldePath;   // 资源解压文件夹

    private String loadFilePath;  // 资源下载文件夹

    private String finishFilePath;  //下载完成的

    /**
     * 文件不存在返回 ：true
     */
    @Override
    public boolean isDownRes(String moduleId) {
        // Returns true when no finished zip exists. It also creates the unpack folder and deletes
        // any partial file at loadFilePath so a new download does not start on a leftover. The
        // moduleId argument is not read; the paths come from readlyVoice.
        if (!isViewAttached()) return false;
        File foldeF = new File(foldePath);
        if (!foldeF.exists()) {
            foldeF.mkdirs();
        }
        File loadFile = new File(loadFilePath);
        if (loadFile.exists()) {
            loadFile.delete();
        }
        File finishFile = new File(finishFilePath);
        if (finishFile.exists()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void downLoadRes(Role role) {
        if (!isViewAttached()) return;

        if (isDownRes(getMvpView().getModuleId())) {
            // The target folder plus the partial-download name gives exactly loadFilePath, which
            // is renamed to finishFilePath only after a successful transfer.
            model.getZipMPage(role.getRoleZip(), new FileCallBack(foldePath, FileUrl.LESSON_ZIP_NF) {
                @Override
                public void onBefore(Request request, int id) {
                    if (!isViewAttached()) return;
                    getMvpView().getDownDialog().show();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    if (!isViewAttached()) return;
                    // The fraction is scaled to a whole percent by truncation, e.g. 0.375 shows as
                    // 37.
                    getMvpView().getDownDialog().setTv_progress((int) (progress * 100));
                }

                // Lets onAfter tell a failed download from a finished one, so the rename runs only
                // if onError was not called.
                private boolean failed;

                @Override
                public void onError(Call call, Exception e, int id) {
                    failed = true;
                    if (!isViewAttached()) return;
                    getMvpView().downLoadError(getMvpView().getModuleId(), loadFilePath, finishFilePath);
                }

                @Override
                public void onResponse(File response, int id) {

                }

                @Override
                public void onAfter(int id) {
                    if (failed || !isViewAttached()) return;
                    // A failed rename is reported like a failed download; on success the dialog
                    // closes, the navigation and status bars are cancelled and unpacking starts.
                    if (!FileUtil.renameFile(loadFilePath, finishFilePath)) {
                        getMvpView().downLoadError(getMvpView().getModuleId(), loadFilePath, finishFilePath);
                    } else {
                        getMvpView().getDownDialog().dismiss();
                        AndroidNavigationBar.cancel(getMvpView().getActivity());
                        AndroidStatusBar.cancel(getMvpView().getActivity());
                        initPath();
                    }
                }
            });
        } else {
            // An existing finished zip skips the download and goes straight to unpacking.
            initPath();
        }


    }


    ///////////////////////////////////////////////////////////////

    /**
     * 准备合成必要资源 ---- 开始链接声音和视频
     */
    private String allVideoPath;//视频路径

    private String videoPath;

    private String audioPath;

    private String inAudioPath;

    private String outMoviePath;

    private String fileName;

    private VideoEditing videoEditing;//合成的实例对象


    @Override
    public void initPath() {
        if (!isViewAttached()) return;// 解压文件
        // Unpacking runs on every call, even when the zip was unpacked before. The song files sit
        // in a subfolder named by the role's fileName, while the mixed audio and output movie go
        // straight into foldePath.
        ZipUtil.unpack(new File(finishFilePath), new File(foldePath));
        allVideoPath = foldePath + fileName + "/" + FileUrl.LESSON_S1_SONG_ALL_VIDEO;
        videoPath = foldePath + fileName + "/" + FileUrl.LESSON_S1_SONG_VIDEO;
        audioPath = foldePath + fileName + "/" + FileUrl.LESSON_S1_SONG_AUDIO;
        videoEditing = new VideoEditing(AppApplication.mAppContext);

        inAudioPath = foldePath + FileUrl.LESSON_S1_SONG_IN_AUDIO;
        outMoviePath = foldePath + FileUrl.LESSON_S1_SONG_OUT_MOVIE;
        // An old output movie must go, because startCompound reuses any file at outMoviePath
        // instead of composing anew.
        File outF = new File(outMoviePath);
        if (outF.exists()) {
            outF.delete();
        }
        startPlay();
    }


    /**
     * 开始播放 By time  --- 到达时间点时开始录制
     */
    private List<PointTimes> pointTimes;// 重点时间


    @Override
    public void startPlay() {
        if (!isViewAttached()) return;
        // Only each point's start goes to the video view; the position later passed to timeUp
        // indexes pointTimes, so this array keeps the list's order.
        int[] times = new int[pointTimes.size()];
        for (int i = 0; i < pointTimes.size(); i++) {
            times[i] = pointTimes.get(i).getPoint();
        }
        getMvpView().getVideoView().initTimeVideo(times, allVideoPath, this);
    }

    /**
     * 播放开始
     */
    @Override
    public void start() {
        if (!isViewAttached()) return;
        Log.e("start", "TimeVideoView");
    }

    private VoiceRecord voiceRecord;

    /**
     * 时间触发,开始录制声音
     *
     * @param time
     * @param position
     */
    @Override
    public void timeUp(int time, final int position) {
        if (!isViewAttached()) return;
        Log.e("timeUp", "time:" + time + "---time:" + position);
        // Each point records to its own file named by index, e.g. point 2 goes to foldePath +
        // "2.aac".
        String childPath = foldePath + position + ".aac";

        // A recorder still running from the previous point is stopped first, so only one recording
        // runs at a time.
        if (voiceRecord != null) {
            voiceRecord.stopRecord();
        }
        voiceRecord = new VoiceRecord(new ImpiVoiceRecord() {
            @Override
            public void error(String errorInfo) {
                if (!isViewAttached()) return;
                // The stored path is cleared on error; startCompound mixes only points whose path
                // names an existing file, so this point is left out.
                pointTimes.get(position).setPath("");
                voiceRecord = null;
            }

            @Override
            public void comper(String path) {
                if (!isViewAttached()) return;
                pointTimes.get(position).setPath(path);
                voiceRecord = null;
            }
        }, foldePath, childPath, null);
        //设置录制时长
        voiceRecord.startRecord(pointTimes.get(position).getDuration());
    }

    /**
     * 视频播放完毕
     */
    @Override
    public void playFinish() {
        if (!isViewAttached()) return;
        Log.e("playFinish", "TimeVideoView");
        // Only the after-screen and the completion report happen here; composing is not started.
        getMvpView().showAfter();
        finishStudy();
    }


    /**
     * 完成任务
     */
    @Override
    public void finishStudy() {
        if (!isViewAttached()) return;
        model.finishMStudy(getMvpView().getModuleId(),
                getMvpView().getUnitId(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isViewAttached()) return;
                        getMvpView().netError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isViewAttached()) return;
                        // Codes 200 and 403 both count as done and post the "updataMoudle" event;
                        // any other code reports an update error.
                        final JSONObject object = JSON.parseObject(response);
                        if (object.getString("code").equals("200") || object.getString("code").equals("403")) {
                            EventBus.getDefault().post("updataMoudle");
                        } else {
                            getMvpView().updataLessonError();
                        }
                    }
                });
    }

    /**
     * 合成时校验,分为100步 --- 画面50，音频50
     * typeM 0 ，合成后播放
     * typeM 1 , 保存至相册
     *
     * @param typeM
     */

    @Override
    public void startCompound(final int typeM) {
        if (!isViewAttached()) return;

        // An existing output movie is used directly, so composing runs once per recording;
        // initPath and rerecoding delete it to force a new one.
        if (new File(outMoviePath).exists()) {
            afterCompound(typeM);
            return;
        }

        final List<VoiceItem> times = new ArrayList<>();
        // Each recorded point becomes a VoiceItem from its start to start plus duration, e.g.
        // point 5000 with duration 3000 gives 5000 to 8000 with its clip path.
        for (PointTimes p : pointTimes) {
            File file = new File(p.getPath());
            if (file.exists()) {
                times.add(new VoiceItem(p.getPoint(), p.getPoint() + p.getDuration(), p.getPath()));
            }
        }

        getMvpView().getDownDialog().show();

        // Step one mixes the clips into the song audio and writes inAudioPath; its success starts
        // step two in startInputVoice.
        String[] command = videoEditing.audioAndAudio2Audio(audioPath, inAudioPath, times);
        videoEditing.startCompare(command, new ImpiVideoEdit() {
            @Override
            public void success() {
                if (!isViewAttached()) return;
                startInputVoice(typeM);
            }

            @Override
            public void fail() {
                if (!isViewAttached()) return;
                getMvpView().compoundError();
                getMvpView().getDownDialog().dismiss();
            }

            @Override
            public void progress(int process) {
                if (!isViewAttached()) return;
                // Maps this step onto 0 to 50 with integer math: with duration 60000, process 30
                // gives 30 * 50000 / 60000 = 25 and process 60 gives 50.
                getMvpView().getDownDialog().setTv_progress(process * 50000 / getMvpView().getVideoView().getDuration());
            }
        });
    }

    /**
     * 开始合成视频，声音 1  ---- 声音叠加， 声音 2 ---- 声音视频合成
     * typeM 0 ，合成后播放
     * typeM 1 , 保存至相册
     */
    @Override
    public void startInputVoice(final int typeM) {
        if (!isViewAttached()) return;
        // Step two combines the mixed audio at inAudioPath with videoPath into outMoviePath, the
        // file startCompound then treats as finished.
        String[] command = videoEditing.audioAndVideo2Video(inAudioPath, videoPath, outMoviePath);
        videoEditing.startCompare(command, new ImpiVideoEdit() {
            @Override
            public void success() {
                if (!isViewAttached()) return;
                getMvpView().getDownDialog().dismiss();
                afterCompound(typeM);
            }

            @Override
            public void fail() {
                if (!isViewAttached()) return;
                getMvpView().compoundError();
                getMvpView().getDownDialog().dismiss();
            }

            @Override
            public void progress(int process) {
                if (!isViewAttached()) return;
                // The same scaling plus 50 fills the second half of the bar, e.g. process 30 of
                // duration 60000 shows 75.
                getMvpView().getDownDialog()
                        .setTv_progress((process * 50000 / getMvpView().getVideoView().getDuration()) + 50);
            }
        });

    }

    @Override
    public void afterCompound(int typeM) {
        if (!isViewAttached()) return;
        // typeM 1 saves the movie to the phone and 0 replays it with empty handlers; any other
        // value does nothing.
        switch (typeM) {
            case 1:
                //保存至相册
                FileUtil.updateVideoToPhone(outMoviePath);
                break;
            case 0:
                getMvpView().getVideoView().initTimeVideo(null, outMoviePath, new ImpiTimeUp() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void timeUp(int i, int i1) {

                    }

                    @Override
                    public void playFinish() {

                    }
                });
                break;
        }
    }


    /**
     * 重新录制
     */
    @Override
    public void rerecoding() {
        if (!isViewAttached()) return;

        // The old output is deleted and playback restarts only at the animation's pause point.
        // Earlier clip paths stay on pointTimes until each point records again.
        CloudsJumpAnim cloudsAnim = new CloudsJumpAnim(getMvpView().getActivity(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                getMvpView().hintAllView();
                File outF = new File(outMoviePath);
                if (outF.exists()) {
                    outF.delete();
                }
                startPlay();
            }
        });
        cloudsAnim.setTt(1000);
        cloudsAnim.startCloudsJump();
    }

    // 销毁资源
    @Override
    public void destoryRes() {
        if (!isViewAttached()) return;
        // Order: stop the recorder, then kill any running edit, then tear down the video view,
        // then release the prompt player.
        if (voiceRecord != null) {
            voiceRecord.stopRecord();
        }
        voiceRecord = null;

        // videoEditing is null until initPath has run, hence the check.
        if (videoEditing != null) {
            videoEditing.killRunning();
        }

        getMvpView().getVideoView().destory();

        // Releasing the prompt player last also leaves the field null.
        initMediaPlay();
    }
}
