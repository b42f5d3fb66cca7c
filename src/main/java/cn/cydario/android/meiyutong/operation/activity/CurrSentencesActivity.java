/*
 * Plays a sentence lesson in a full-screen landscape activity that acts as the view of
 * CurrSentencePresenter. onCreate sets up the window, posts a "stopSongPlay" event, binds the
 * views and then passes element 2 of the "idData" extra to the presenter. The presenter reaches
 * the video view, the ripple button and the error toasts back through the interface methods here.
 * Leaving runs a cloud animation whose callback finishes the activity, and onDestroy releases the
 * presenter's resources before detaching it.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import cn.cydario.android.meiyutong.operation.contact.CurrSentencesContact;
import cn.cydario.android.meiyutong.operation.model.CurrSentencesModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrSentencePresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrSentencesActivity extends BaseActivity implements CurrSentencesContact.CurrSentencesV {
    @BindView(R.id.time_up_video)
    TimeUpVideoView timeUpVideo;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.scale_ripple)
    ScaleRipple scaleRipple;//播放按钮

    /**
     * Created and attached in onCreate; onDestroy calls it without a null check.
     */
    private CurrSentencePresenter presenter;

    /**
     * Returns element 0 of the array that TextChoose.splitByComma makes from the "idData" extra. The
     * extra is parsed again on every call.
     */
    @Override//获取单元id
    public String getUnitId() {
        return TextChoose.splitByComma
                ((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    /**
     * Element 1 of the same split of "idData", parsed again on every call, like getUnitId.
     */
    @Override//获取模块id
    public String getMoudleId() {
        return TextChoose.splitByComma
                ((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override//获取播放地址
    public String getPlayUrl() {
        // Element 2 of the split array, so the array needs at least three elements or this index
        // throws ArrayIndexOutOfBoundsException. onCreate calls this method, so a short "idData"
        // fails at start-up.
        return TextChoose.splitByComma((String) ActivityStart.
                getIntentExtras(CurrSentencesActivity
                        .this, "idData"))[2];
    }

    @Override
    public TimeUpVideoView getTimeVideo() {
        return this.timeUpVideo;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//横屏,,关闭系统虚拟按键栏,状态栏
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // setContentView must come before ButterKnife.bind, which looks up the ids in this layout.
        setContentView(R.layout.activity_curr_words);
        // Posted as a plain String on the default bus, before the presenter is asked to load
        // anything.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();//获取音频焦点
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The bound fields stay null until this line, so the presenter is created only after it
        // and the getters it can reach return bound views.
        unbinder = ButterKnife.bind(this);//注入view
        presenter = new CurrSentencePresenter(new CurrSentencesModel());//绑定view,model,presenter
        presenter.attachView(this);
        // Loading starts from the URL in element 2 of "idData".
        presenter.getWordsDate(getPlayUrl());
    }

    @Override
    protected void onDestroy() {
        // Resources are released while the presenter still holds this view, and detaching comes
        // after.
        presenter.destroyRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        // finish() runs only when the animation reaches its jumpPause callback, not on the click
        // itself.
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
