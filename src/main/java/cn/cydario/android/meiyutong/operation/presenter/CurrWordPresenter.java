/*
 * Plays a word lesson video that stops at server-given time points for the learner to speak.
 * getWordsDate loads the points, studyWords starts the video with their start times, and at each
 * point timeUp hands the point's duration and an indexed .aac path to the scale-ripple view; the
 * ripple callbacks set in start pause and resume the video. When the video ends, completion is
 * sent, and once a reply is parsed a cloud animation closes the activity.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.PointTimes;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.player.anim.ImpiTimeUp;
import cn.cydario.android.meiyutong.assistant.player.ripple.ImpiScaleRipple;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.contact.CurrWordsContact;
import cn.cydario.android.meiyutong.operation.model.CurrWordsModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CurrWordPresenter extends BasePresenter<CurrWordsContact.CurrWordsV>
        implements CurrWordsContact.CurrWordsP, ImpiTimeUp {

    private CurrWordsModel model;

    public CurrWordPresenter(CurrWordsModel model) {
        this.model = model;
    }

    @Override
    public void getWordsDate(String url) {
        // The url argument is not read; the request uses the view's module id.
        if (!isViewAttached()) return;
        model.mGetWordsDate(getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                final JSONObject object = Json2Obj.isSuccessful(response);
                if (object == null) {
                    getMvpView().getDataError();
                    return;
                }
                // The parsed points replace pointTimes and playback starts at once.
                pointTimes = Json2Obj.getGamePointTimeList(object);
                studyWords();
            }
        });

    }

    /**
     * 背景音乐加视频（时间点）
     */


    private List<PointTimes> pointTimes;// 重点时间


    @Override
    public void studyWords() {
        if (!isViewAttached()) return;
        int[] times = new int[pointTimes.size()];
        for (int i = 0; i < pointTimes.size(); i++) {
            times[i] = pointTimes.get(i).getPoint();
        }
        // A first point of 0 makes the whole array null, so no point callbacks fire: points [0,
        // 4000] trigger nothing, while [1500, 4000] trigger both.
        getMvpView().getTimeVideo().initTimeVideo(times[0] == 0 ? null : times,
                getMvpView().getPlayUrl(), this);
    }

    /**
     * 时间控制
     */
    @Override
    public void start() {
        if (!isViewAttached()) return;
        // The ripple listener is attached when playback starts, so the video pauses while a ripple
        // runs and resumes when it completes.
        getMvpView().getScaleRipple().setImpiScaleRipple(new ImpiScaleRipple() {
            @Override
            public void rippleStart() {
                if (!isViewAttached()) return;
                getMvpView().getTimeVideo().videoView.pause();
            }

            @Override
            public void rippleComper() {
                if (!isViewAttached()) return;
                getMvpView().getTimeVideo().videoView.start();
            }
        });
    }

    /**
     * 录音
     *
     * @param time
     * @param position
     */
    @Override
    public void timeUp(int time, int position) {
        if (!isViewAttached()) return;
        // Clips go under the module folder, named by point index, e.g. index 1 records to that
        // folder's 1.aac, using the point's duration.
        String sign = FileUrl.LESSON + getMvpView().getMoudleId() + "/";
        String childPath = sign + position + ".aac";
        getMvpView().getScaleRipple()
                .startDo(pointTimes.get(position).getDuration(), sign, childPath);

    }

    @Override
    public void playFinish() {
        if (!isViewAttached()) return;
        sendFinish();
    }

    /**
     * 发送任务完成
     */
    @Override
    public void sendFinish() {
        if (!isViewAttached()) return;
        model.mSendFinish(getMvpView().getUnitId(), getMvpView().getMoudleId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                // Codes 200 and 403 post the module update event and others report an error; in
                // both cases finishExit runs. A network error skips it, so the activity stays
                // open.
                final JSONObject object = JSON.parseObject(response);
                if (object.getString("code").equals("200") || object.getString("code").equals("403")) {
                    EventBus.getDefault().post("updataMoudle");
                } else {
                    getMvpView().updataLessonError();
                }
                finishExit();
            }
        });
    }

    /**
     * 播放动画后退出
     */
    @Override
    public void finishExit() {
        if (!isViewAttached()) return;
        new CloudsJumpAnim(getMvpView().getVContext(), new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                if (!isViewAttached()) return;
                // The activity finishes at the animation's pause point, not at its end.
                getMvpView().getVContext().finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void destroyRes() {
        if (!isViewAttached()) return;
        getMvpView().getTimeVideo().destory();
        getMvpView().getScaleRipple().destoryRes();
    }
}
