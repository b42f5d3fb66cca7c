/*
 * Plays a song lesson and lets the user act on the result, in a full-screen landscape activity
 * that serves as the view of CurrSongPresenter. onCreate prepares the window, posts
 * "stopSongPlay", binds the views and asks the presenter for network data. The presenter then
 * drives the screen through the callbacks here, hiding or fading in the controller bar and the
 * next button and showing toasts. Controller clicks go back to the presenter as startCompound or
 * rerecoding, while the next and return buttons end the lesson through a cloud animation. The unit
 * and model ids come from the first two elements of the "idData" extra.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrSongContact;
import cn.cydario.android.meiyutong.operation.model.CurrSongModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrSongPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrSongActivity extends BaseActivity implements CurrSongContact.CurrSongV {

    private CurrSongPresenter presenter;
    @BindView(R.id.time_video)
    TimeUpVideoView timeUpVideoView;
    @BindView(R.id.retrun_img)
    ImageView retrunImg;
    @BindView(R.id.linear_my_work)
    LinearLayout linearMyWork;
    @BindView(R.id.linear_save_album)
    LinearLayout linearSaveAlbum;
    @BindView(R.id.linear_rerecoding)
    LinearLayout linearRerecoding;
    @BindView(R.id.linear_controller)
    LinearLayout linearController;
    @BindView(R.id.img_next)
    ImageView imgNext;
    /**
     * Built lazily by getDownDialog and reused afterwards; it stays null until it is first
     * requested.
     */
    private DownLoadDialog dialog;

    @Override
    public DownLoadDialog getDownDialog() {
        // Built once with progress 0, the voice_loading image and the compare_video title; later
        // calls return the same instance.
        if (dialog == null) {
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTv_progress(0);
            dialog.setTvTitle(getString(R.string.compare_video));
        }
        return dialog;
    }

    @Override
    public String getUnitId() {
        // Both id getters split the "idData" extra again on each call. Element 0 is the unit id
        // and element 1 the model id, so the array needs at least two elements.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getModelId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public TimeUpVideoView getTimeVideoView() {
        return timeUpVideoView;
    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(getString(R.string.get_data_error));
    }

    @Override
    public void netError() {
        ShowToast.showCenter(getString(R.string.net_error));
    }

    @Override
    public void hintAfter() {
        // GONE rather than INVISIBLE, so the hidden controls take up no layout space.
        linearController.setVisibility(View.GONE);
        imgNext.setVisibility(View.GONE);
    }

    @Override
    public void showAfter() {
        // Fades from fully transparent to opaque over 600 ms. The bar is made visible before the
        // animation starts so there is something to draw.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        linearController.setVisibility(View.VISIBLE);
        linearController.startAnimation(alphaAnimation);
        imgNext.setVisibility(View.VISIBLE);
        // The next button uses its own fade of the curr_next drawable instead of the alpha
        // animation.
        ShowImage.fadeShowLocatImage(R.drawable.curr_next, imgNext, 1);
    }

    @Override
    public void compoundError() {
        ShowToast.showCenter(getString(R.string.compare_error));
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    @Override
    public void finishLesson() {
        // finish() waits for the animation's jumpPause callback, so the activity stays open while
        // the clouds play.
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//横屏,,关闭系统虚拟按键栏,状态栏
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_song);
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();//获取音频焦点
        // Keeps the screen on during playback; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before the presenter is attached, because getTimeVideoView returns a
        // field that is null until this line.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrSongPresenter(new CurrSongModel());
        presenter.attachView(this);
        presenter.getNetDataRes();
    }

    @Override
    public void onDestroy() {
        // Released before detachView, so the presenter can still reach this view while cleaning
        // up.
        presenter.destoryRes();//销毁对象
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @OnClick({R.id.linear_my_work, R.id.linear_save_album, R.id.linear_rerecoding, R.id.img_next, R.id.retrun_img})
    public void onClick(View view) {
        // One handler serves every bound click, and an id that is not listed does nothing.
        switch (view.getId()) {
            case R.id.linear_my_work:
                // The save-album button makes the same presenter call; the argument 0 or 1 is the
                // only difference the view passes.
                presenter.startCompound(0);//点击合成视频按钮
                break;
            case R.id.linear_save_album:
                presenter.startCompound(1);//点击合成视频按钮
                break;
            case R.id.linear_rerecoding:
                presenter.rerecoding();//重新录制
                break;
            // Next and return behave the same way: both end the lesson with the cloud animation.
            case R.id.img_next:
                finishLesson();
                break;
            case R.id.retrun_img:
                finishLesson();
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
