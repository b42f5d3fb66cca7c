/*
 * Plays a module's sentence video and reports the module as finished once playback ends.
 * getWordsDate asks the model for the module's data, and a "200" reply passes the play URL to
 * studyWords, which starts the view's time video with this presenter as the playback listener.
 * When playback starts, start hooks the ripple so the video pauses while it runs. playFinish calls
 * sendFinish, and its reply always ends in finishExit, which closes the screen after a cloud
 * animation. Every entry point and callback first checks isViewAttached, because network and
 * animation callbacks can arrive after the view has gone.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.entity.SentenceInInfo;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.player.ripple.ImpiScaleRipple;
import cn.cydario.android.meiyutong.operation.contact.CurrSentencesContact;
import cn.cydario.android.meiyutong.operation.model.CurrSentencesModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * As an ImpiTimeUp this presenter is handed to the time video in studyWords, so start, timeUp and
 * playFinish are driven by playback events.
 */
public class CurrSentencePresenter extends BasePresenter<CurrSentencesContact.CurrSentencesV>
        implements CurrSentencesContact.CurrSentencesP, ImpiTimeUp {

    private CurrSentencesModel model;
    private List<PointTimes> pointTimes;

    public CurrSentencePresenter(CurrSentencesModel model) {
        this.model = model;
    }

    @Override
    public void getWordsDate(String url) {
        // Returning early when no view is attached avoids touching a released screen; the same
        // guard repeats in each callback below.
        if(!isViewAttached()){
            return;
        }
        model.mGetSentencesDate(getMvpView().getMoudleId(), new StringCallback() {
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
                // The reply is mapped onto SentenceInInfo with Gson, and only a code equal to the
                // string "200" counts as success; any other code shows the data error.
                SentenceInInfo info = new Gson().fromJson(response,SentenceInInfo.class);
                if(info.getCode().equals("200")){
                    String playUrl = info.getResult().getPlayUrl();
                    studyWords(playUrl);
                }else{
                    getMvpView().getDataError();
                }
            }
        });
    }

    @Override
    public void studyWords(String fileUrl) {
        if(!isViewAttached()){
            return;
        }
        // A null break-point array plays the file straight through, so timeUp gets no stopping
        // points and only start and playFinish matter here.
        getMvpView().getTimeVideo().initTimeVideo(
                null,
                fileUrl,
                this
        );
    }

    @Override
    public void start() {
        if(!isViewAttached()){
            return;
        }
        // The ripple listener is set only once playback has started, so rippleStart pauses a live
        // video and rippleComper resumes it.
        getMvpView().getScaleRipple().setImpiScaleRipple(new ImpiScaleRipple() {
            @Override
            public void rippleStart() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().getTimeVideo().videoView.pause();
            }

            @Override
            public void rippleComper() {
                if(!isViewAttached()){
                    return;
                }
                getMvpView().getTimeVideo().videoView.start();
            }
        });
    }

    @Override
    public void timeUp(int time, int point) {
        if(!isViewAttached()){
            return;
        }
    }

    @Override
    public void playFinish() {
        if(!isViewAttached()){
            return;
        }
        // Finishing the video is what marks the module as done on the server.
        sendFinish();
    }

    @Override
    public void sendFinish() {
        if(!isViewAttached()){
            return;
        }
        model.mSendFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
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
                // Both "200" and "403" post the "updataMoudle" string on the default EventBus for
                // subscribers to refresh module state; any other code only shows the lesson update
                // error.
                if(jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("403")){
                    EventBus.getDefault().post("updataMoudle");
                }else {
                    getMvpView().updataLessonError();
                }
                // The screen closes on every parsed reply, whether or not the update succeeded;
                // only a network error leaves it open.
                finishExit();
            }
        });
    }

    @Override
    public void finishExit() {
        if(!isViewAttached()){
            return;
        }
        CloudsJumpAnim anim = new CloudsJumpAnim(getMvpView().getVContext(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if(!isViewAttached()){
                    return;
                }
                // The activity is finished from the animation's jumpPause callback, so it closes
                // only after the animation reaches that point.
                getMvpView().getVContext().finish();
            }
        });
        anim.startCloudsJump();
    }

    @Override
    public void destroyRes() {
        if(!isViewAttached()){
            return;
        }
        // Both the video player and the ripple hold resources, and both are released here.
        getMvpView().getTimeVideo().destory();
        getMvpView().getScaleRipple().destoryRes();
    }
}
