/*
 * Presenter for a voice lesson detail screen. getVoiceData fetches the lesson through VoiceModel,
 * stores the parsed result in voiceDetail and hands off to viewBindData, which fills the view's
 * text, rating, like icon, three horizontal lists and video player. loveVoice, toShare and the
 * three download methods all act on the same lesson. loveVoice and the downloads read voiceDetail,
 * so getVoiceData must have succeeded first. The downloads form a chain: full movie, then video,
 * then audio, then DubbingActivity. Every network callback checks isViewAttached before touching
 * the view, because responses can arrive after the screen is gone.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.util.Log;
import android.view.View;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.EShare;
import cn.cydario.android.meiyutong.assistant.entity.Guess;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.VoiceDetail;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUtil;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.DubbingActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.VoiceActivity;
import cn.cydario.android.meiyutong.operation.adapter.GuessAdapter;
import cn.cydario.android.meiyutong.operation.adapter.LableAdapter;
import cn.cydario.android.meiyutong.operation.adapter.RecentAdapter;
import cn.cydario.android.meiyutong.operation.contact.VoiceContact;
import cn.cydario.android.meiyutong.operation.model.VoiceModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

public class VoicePresenter extends BasePresenter<VoiceContact.VoiceV> implements VoiceContact.VoiceP{

    /**
     * Issues the network requests. This presenter only supplies callbacks and reacts to their
     * results.
     */
    private VoiceModel voiceModel;
    /**
     * Stays null until a successful getVoiceData response. viewBindData, loveVoice's success
     * branch and all three download methods dereference it.
     */
    public VoiceDetail voiceDetail;
    /**
     * Set while a like request is pending, so repeated taps send no extra requests. It is cleared
     * on a missing login, on error or on response.
     */
    private boolean isLoveing = false;

    public VoicePresenter(VoiceModel voiceModel) {
        this.voiceModel = voiceModel;
    }

    @Override
    public void getVoiceData() {

        // When the view is detached, no request is sent, because getVoiceId needs the view.
        if (!isViewAttached()){
            return;
        }

        voiceModel.getVoiceMData(getMvpView().getVoiceId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure is reported as netError. A reply the server rejects is
                // reported as getDataError in onResponse.
                if (!isViewAttached()){
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()){
                    return;
                }
                // isSuccessful yields null for a response it does not accept; otherwise it yields
                // the parsed object that getVoiceDetail reads.
                JSONObject o = Json2Obj.isSuccessful(response);
                if(null == o){
                    getMvpView().getDataError();
                }else {
                    // voiceDetail is assigned before viewBindData runs, because binding reads
                    // every field from it.
                    voiceDetail = Json2Obj.getVoiceDetail(o);
                    viewBindData();
                }
            }
        });
    }

    @Override
    public void viewBindData() {
        if (!isViewAttached()){
            return;
        }

        // Fills the header from voiceDetail. Binding reads all of these fields, so running it
        // while voiceDetail is null fails on the first access.
        getMvpView().getVoiceTitle().setText(voiceDetail.getVoiceTitle());
        // The level arrives as a string and is parsed, so "4.5" shows four and a half stars. A
        // non-numeric value makes parseFloat throw.
        getMvpView().getRatingBar().setRating(Float.parseFloat(voiceDetail.getVoiceLevel()));
        // Shows the play count followed by the localized play label, for example 120 becomes "120
        // " plus that label.
        getMvpView().getNumTv().setText(voiceDetail.getVoiceNum() + " "
                +AppApplication.mAppContext.getString(R.string.play));
        getMvpView().getDescTv().setText(voiceDetail.getVoiceDes());
        // Only the exact string "1" counts as liked. Any other value, including "0", shows the
        // empty heart.
        getMvpView().getLoveImage().setImageDrawable(AppApplication.mAppContext.getDrawable(
                voiceDetail.getIsLike().equals("1") ? R.drawable.like_true : R.drawable.like_false));

        //设置标签布局
        ShowRecyclerView.setRecyclerView(getMvpView().getTypeRecy(),
                ShowRecyclerView.HORIZONTAL, ShowRecyclerView.ANIM_FADE,
                true,new LableAdapter(R.layout.item_anim_lable,
                        TextChoose.arry2listString(TextChoose.splitByComma(voiceDetail.getVoiceLabel()))));

        //设置相近课程布局
        ShowRecyclerView.setRecyclerView(getMvpView().getNearRecy(),
                ShowRecyclerView.HORIZONTAL, ShowRecyclerView.ANIM_FADE,
                true,new RecentAdapter(R.layout.item_recent, voiceDetail.getRecentList()));

        //设置猜你喜欢布局
        GuessAdapter adapter = new GuessAdapter(R.layout.item_guess, voiceDetail.getGuessList());
        // The adapter is kept in a local variable so the click listener below can be attached
        // after the list is set up.
        ShowRecyclerView.setRecyclerView(getMvpView().getLoveRecy(),
                ShowRecyclerView.HORIZONTAL, ShowRecyclerView.ANIM_FADE,
                true, adapter);

        // Tapping a recommended item opens another VoiceActivity for that item's id, so detail
        // screens can stack on one another.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (!isViewAttached()){
                    return;
                }

                // The clicked row is cast to Guess because this adapter was built from
                // getGuessList.
                ActivityStart.startTo(getMvpView().getActivity(), VoiceActivity.class, "voiceId",
                        ((Guess)adapter.getData().get(position)).getGussId());
            }
        });

        // isFull is set before initCustomVideo so the player is configured with it. Playback then
        // starts at position 0 with the full-play URL.
        getMvpView().getNormalVideo().isFull = true;
        getMvpView().getNormalVideo().initCustomVideo(voiceDetail.getPlayAllUrl(),
                voiceDetail.getVoiceImage(), voiceDetail.getVoiceTitle(), false);
        getMvpView().getNormalVideo().startPlay(0);
    }

    @Override
    public void loveVoice(boolean love) {
        if (!isViewAttached()){
            return;
        }
        // Drops a tap while an earlier like request has not yet answered.
        if (isLoveing){
            return;
        }
        isLoveing = true;
        LoginUser loginUser = UserDo.getLoginUser();
        // With no stored login, the guard is released right away, so the user can tap again after
        // signing in. The login screen is opened instead of sending anything.
        if (loginUser == null){
            isLoveing = false;
            ActivityStart.startTo(getMvpView().getActivity(), LoginActivity.class);
        }else {
            // The love argument and the user go to the model. The icon below flips from the local
            // isLike value, not from this argument or the reply body.
            voiceModel.loveMVoice(love, getMvpView().getVoiceId(), loginUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    if (!isViewAttached()){
                        return;
                    }

                    // The guard is released only after the attach check, so a reply that arrives
                    // after the view is gone leaves it set.
                    isLoveing = false;
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {

                    if (!isViewAttached()){
                        return;
                    }

                    isLoveing = false;
                    JSONObject o = Json2Obj.isSuccessful(response);
                    if (null == o){
                        getMvpView().getDataError();
                    }else {
                        // Toggles the local state. If isLike was "1" it becomes "0" with the empty
                        // heart; otherwise it becomes "1" with the filled heart.
                        if (voiceDetail.isLike.equals("1")){
                            //取消喜欢
                            voiceDetail.setIsLike("0");
                            getMvpView().getLoveImage().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.like_false));
                        }else {
                            voiceDetail.setIsLike("1");
                            getMvpView().getLoveImage().setImageDrawable(AppApplication.mAppContext.getDrawable(R.drawable.like_true));
                        }

                    }
                }
            });
        }
    }

    @Override
    public void toShare() {
        if (!isViewAttached()){
            return;
        }
        // Sharing requires a login, like liking does.
        LoginUser loginUser = UserDo.getLoginUser();
        if (loginUser == null){
            ActivityStart.startTo(getMvpView().getActivity(), LoginActivity.class);
        }else {
            // The share screen gets a fixed image resource and the value 1, regardless of which
            // lesson is open.
            ActivityStart.startTo(getMvpView().getActivity(), ShareActivity.class, "ShareActivity",
                    new EShare(R.drawable.mine_share_courseimage, 1));
        }
    }

    @Override
    public boolean isNeedLoad(String voiceId, String nfName, String finalName) {
        if (!isViewAttached()){
            return false;
        }
        //检查文件夹
        String dir = FileUrl.VOICE+voiceId+"/";
        String partialPath = FileUrl.VOICE+voiceId+"/"+nfName;
        String finalPath = FileUrl.VOICE+voiceId+"/"+finalName;

        File dirF = new File(dir);
        if (!dirF.exists()){
            dirF.mkdirs();
        }
        File partialFile = new File(partialPath);
        if (partialFile.exists()){
            // Removes a partial file left by an interrupted run, so a new download never starts
            // from stale bytes.
            partialFile.delete();
        }

        File finalFile = new File(finalPath);
        // Only a completed download is renamed to the final name, so the final file's existence
        // means the content is complete.
        return !finalFile.exists();
    }

    @Override
    public void downLoadMovie(final String voiceId) {

        if (!isViewAttached()){
            return;
        }

        // When the movie is already present, the chain skips straight to the video step. Otherwise
        // the movie is downloaded under the partial name and the chain continues from onAfter.
        if (!isNeedLoad(voiceId, FileUrl.VOICE_MOVIE_NF, FileUrl.VOICE_MOVIE)){
            downLoadVideo(voiceId);
        }else {
            voiceModel.downLoadFile(voiceDetail.getPlayAllUrl(),
                    new FileCallBack(FileUrl.VOICE+voiceId+"/", FileUrl.VOICE_MOVIE_NF) {
                        // onAfter runs after a failed request as well. This flag stops a failed
                        // download from being renamed and the chain from continuing.
                        private boolean failed = false;

                        @Override
                        public void onBefore(Request request, int id) {
                            if (!isViewAttached()){
                                return;
                            }

                            // The movie is the first step in the chain, so this step opens the
                            // progress dialog.
                            getMvpView().getDownDialog().show();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Set before the attach check, so onAfter sees the failure even when
                            // the view is gone.
                            failed = true;
                            if (!isViewAttached()){
                                return;
                            }

                            // Passes the directory key and both file names, so the view can report
                            // the error or retry this step.
                            getMvpView().downLoadError(voiceId, FileUrl.VOICE_MOVIE_NF, FileUrl.VOICE_MOVIE);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if (!isViewAttached()){
                                return;
                            }
                            // progress is a fraction, so 0.42 becomes 42 in the dialog.
                            getMvpView().getDownDialog().setTv_progress((int) (progress*100));
                        }

                        @Override
                        public void onAfter(int id) {
                            if (!isViewAttached() || failed){
                                return;
                            }

                            // Renames the partial file to the final name. If the rename fails, the
                            // step is reported as an error and the chain stops; if it succeeds,
                            // the video step starts.
                            if (!FileUtil.renameFile(FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_MOVIE_NF,
                                    FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_MOVIE)){
                                getMvpView().downLoadError(voiceId, FileUrl.VOICE_MOVIE_NF, FileUrl.VOICE_MOVIE);
                            }else {
                                downLoadVideo(voiceId);
                            }

                            Log.e("onAfter", "onAfter");
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            if (!isViewAttached()){
                                return;
                            }

                            Log.e("onResponse", "onResponse");
                        }
                    });
        }

    }

    @Override
    public void downLoadVideo(final String voiceId) {

        if (!isViewAttached()){
            return;
        }

        // When the video is already present, the audio step runs next. The same
        // partial-then-rename pattern applies here with the video URL.
        if (!isNeedLoad(voiceId, FileUrl.VOICE_VIDEO_NF, FileUrl.VOICE_VIDEO)){
            downLoadAudio(voiceId);
        }else {
            voiceModel.downLoadFile(voiceDetail.getPlayUrl(),
                    new FileCallBack(FileUrl.VOICE+voiceId+"/", FileUrl.VOICE_VIDEO_NF) {
                        private boolean failed = false;

                        @Override
                        public void onBefore(Request request, int id) {

                            if (!isViewAttached()){
                                return;
                            }

                            // The dialog may already be open from the movie step, so it is shown
                            // only if it is not already on screen. The title then changes for this
                            // step.
                            if (!getMvpView().getDownDialog().isShowing()){
                                getMvpView().getDownDialog().show();
                            }
                            getMvpView().getDownDialog().setTvTitle(AppApplication.mAppContext
                                    .getString(R.string.readly_go));
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            failed = true;
                            if (!isViewAttached()){
                                return;
                            }

                            getMvpView().downLoadError(voiceId, FileUrl.VOICE_VIDEO_NF, FileUrl.VOICE_VIDEO);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if (!isViewAttached()){
                                return;
                            }

                            getMvpView().getDownDialog().setTv_progress((int) (progress*100));
                        }

                        @Override
                        public void onAfter(int id) {

                            // Skipped on failure, so a half-written partial file never receives
                            // the final name.
                            if (!isViewAttached() || failed){
                                return;
                            }

                            if (!FileUtil.renameFile(FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_VIDEO_NF,
                                    FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_VIDEO)){
                                getMvpView().downLoadError(voiceId, FileUrl.VOICE_VIDEO_NF, FileUrl.VOICE_VIDEO);
                            }else {
                                // After a successful rename the chain continues with the audio
                                // step.
                                downLoadAudio(voiceId);
                            }

                            Log.e("onAfter", "onAfter");
                        }

                        @Override
                        public void onResponse(File response, int id) {

                            if (!isViewAttached()){
                                return;
                            }

                            Log.e("onResponse", "onResponse");
                        }
                    });
        }
    }

    @Override
    public void downLoadAudio(final String voiceId) {

        if (!isViewAttached()){
            return;
        }

        // The test is inverted compared with the two earlier steps. A download happens only when
        // the audio is missing; otherwise the else branch goes straight to dubbing.
        if (isNeedLoad(voiceId, FileUrl.VOICE_AUDIO_NF, FileUrl.VOICE_AUDIO)){
            voiceModel.downLoadFile(voiceDetail.getVoiceMp3(),
                    new FileCallBack(FileUrl.VOICE+voiceId+"/", FileUrl.VOICE_AUDIO_NF) {
                        private boolean failed = false;

                        @Override
                        public void onBefore(Request request, int id) {

                            if (!isViewAttached()){
                                return;
                            }

                            if (!getMvpView().getDownDialog().isShowing()){
                                getMvpView().getDownDialog().show();
                            }

                            // The audio step sets its own dialog title, distinct from the video
                            // step's.
                            getMvpView().getDownDialog().setTvTitle(AppApplication.mAppContext
                                    .getString(R.string.now_start));
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            failed = true;
                            if (!isViewAttached()){
                                return;
                            }

                            getMvpView().downLoadError(voiceId, FileUrl.VOICE_AUDIO_NF, FileUrl.VOICE_AUDIO);
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if (!isViewAttached()){
                                return;
                            }

                            getMvpView().getDownDialog().setTv_progress((int) (progress*100));

                        }

                        @Override
                        public void onAfter(int id) {

                            if (!isViewAttached() || failed){
                                return;
                            }

                            // The final rename of the chain. On success, all three files exist
                            // under their final names.
                            if (!FileUtil.renameFile(FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_AUDIO_NF,
                                    FileUrl.VOICE+voiceId+"/"+FileUrl.VOICE_AUDIO)){
                                getMvpView().downLoadError(voiceId, FileUrl.VOICE_AUDIO_NF, FileUrl.VOICE_AUDIO);
                            }else {
                                // The dialog is closed before the dubbing screen opens with this
                                // voiceId.
                                getMvpView().getDownDialog().dismiss();
                                ActivityStart.startTo(getMvpView().getActivity(), DubbingActivity.class,
                                        "voiceId", voiceId);
                            }

                            Log.e("onAfter", "onAfter");
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            if (!isViewAttached()){
                                return;
                            }

                            Log.e("onResponse", "onResponse");
                        }
                    });
        }else {
            // The audio is already on disk, so the dialog is dismissed without a download. The
            // dubbing screen opens with the id read from the view, not with the argument.
            getMvpView().getDownDialog().dismiss();
            ActivityStart.startTo(getMvpView().getActivity(), DubbingActivity.class,
                    "voiceId", getMvpView().getVoiceId());
        }
    }
}
