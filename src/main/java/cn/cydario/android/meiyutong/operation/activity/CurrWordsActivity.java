/*
 * Shows a lesson's words full screen in landscape. onCreate hides the system bars, posts a stop
 * message for background audio on EventBus, takes audio focus, keeps the screen on, binds the
 * views and hands control to a CurrWordPresenter that loads word data for the play URL. The
 * presenter-facing getters read the unit id, module id and play URL from the comma-separated
 * "idData" intent extra and expose the video and ripple views. Errors are shown as centered
 * toasts. onDestroy releases the presenter's resources and detaches it before the activity is torn
 * down.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.player.ripple.ScaleRipple;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrWordsContact;
import cn.cydario.android.meiyutong.operation.model.CurrWordsModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrWordPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * CurrWordsActivity 当前课程单词
 */

public class CurrWordsActivity extends BaseActivity implements CurrWordsContact.CurrWordsV {

    /**
     * These view fields are filled by the view binding. They are null before bind and after
     * unbind.
     */
    TimeUpVideoView timeUpVideo;

    ImageView imgBack;

    ScaleRipple scaleRipple;

    private CurrWordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);

        // setContentView must come before ButterKnife.bind, because the binding looks up views
        // from the window's decor view.
        setContentView(R.layout.activity_curr_words);
        // ✔️通知后台停止音频播放
        EventBus.getDefault().post("stopSongPlay");

        // ✔️开启音频焦点监听
        AndroidAudioFocus.getAudioFocus();

        // ✔️开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Keeps the Unbinder returned by bind in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        // A fresh model and presenter are made for each activity instance, and the view is
        // attached before the data load starts.
        presenter = new CurrWordPresenter(new CurrWordsModel());
        presenter.attachView(this);
        presenter.getWordsDate(getPlayUrl());
    }

    @Override
    protected void onDestroy() {
        // Resources are released first, then the keep-screen-on flag is cleared and the view
        // detached. super.onDestroy runs last.
        presenter.destroyRes();
        // ✔️取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // idData holds unit id, module id and play URL separated by commas. For "u1,m2,p3" this
        // returns "u1". Fewer parts than the index makes the array access throw.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        // This is the second part of the same split, "m2" in the example above. Each getter
        // re-reads and re-splits the extra on every call.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getPlayUrl() {
        // This is the third part, "p3" in the example. onCreate passes it straight to the
        // presenter's data request.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
    }

    @Override
    public TimeUpVideoView getTimeVideo() {
        return timeUpVideo;
    }

    @Override
    public ScaleRipple getScaleRipple() {
        return this.scaleRipple;
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    /**
     * back 点击事件
     */
    public void onClick() {
        // Finishing is deferred to jumpPause, so the activity closes when the animation reaches
        // that callback, not at the tap.
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {

            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public Activity getVContext() {
        return this;
    }
}
