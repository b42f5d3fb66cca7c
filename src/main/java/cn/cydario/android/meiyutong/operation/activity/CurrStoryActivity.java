/*
 * Runs a story lesson with role choice and recording in a full-screen landscape activity that acts
 * as the view of CurrStoryPresenter. onCreate prepares the window, posts "stopSongPlay", binds the
 * views and asks the presenter to set up the video view. The presenter then moves the screen
 * between stages through the callbacks here: everything hidden, the role list with a start button,
 * subtitles, and the controller bar with a next button. Clicks go back to the presenter
 * (readlyVoice, startCompound, rerecoding) or leave through a cloud animation, and download
 * failures delete the partial and finished files. The unit id, module id and play URL are elements
 * 0 to 2 of the "idData" extra.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cn.cydario.android.meiyutong.operation.contact.CurrStoryContact;
import cn.cydario.android.meiyutong.operation.model.CurrStoryModel;
import cn.cydario.android.meiyutong.operation.presenter.CurrStoryPresenter;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CurrStoryActivity extends BaseActivity implements CurrStoryContact.CurrStoryV {


    /**
     * Created in onCreate after view binding; onDestroy uses it without a null check.
     */
    private CurrStoryPresenter currStoryPresenter;
    @BindView(R.id.time_up_video)
    TimeUpVideoView timeUpVideo;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.recycler_choose)
    RecyclerView recyclerChoose;
    @BindView(R.id.img_start)
    ImageView imgStart;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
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
     * Built lazily by getDownDialog and reused; it stays null until it is first requested.
     */
    private DownLoadDialog dialog;

    @Override
    public DownLoadDialog getDownDialog() {
        // Unlike the song screen's dialog, this one sets no progress, only the image and the
        // down_load_lesson title.
        if (dialog == null) {
            dialog = new DownLoadDialog(this);
            dialog.setImageRes(R.drawable.voice_loading);
            dialog.setTvTitle(getString(R.string.down_load_lesson));
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {//横屏,,关闭系统虚拟按键栏,状态栏
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_story);
        EventBus.getDefault().post("stopSongPlay");//通知暂停在线播放
        AndroidAudioFocus.getAudioFocus();//获取音频焦点
        // The screen-on flag is added here and cleared in onDestroy before the presenter detaches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unbinder = ButterKnife.bind(this);//注入view
        // Created after ButterKnife.bind, so getVideoView, getRoleRecy and the other getters
        // return bound views.
        currStoryPresenter = new CurrStoryPresenter(new CurrStoryModel());
        currStoryPresenter.attachView(this);
        // Unlike the sentence screen, setup starts from initVideoView with no argument passed from
        // this activity.
        currStoryPresenter.initVideoView();
    }

    @Override
    public void onDestroy() {
        // Released while the presenter is still attached; detachView comes after.
        currStoryPresenter.destoryRes();//销毁对象
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        currStoryPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Deletes the partial download at partialPath and the finished file at finishedPath, each only
     * if it exists. The dialog is dismissed only if it was ever created; then the error toast is
     * shown. moduleId is not read here.
     */
    @Override
    public void downLoadError(String moduleId, String partialPath, String finishedPath) {
        // A path whose file is missing is skipped, so the method also handles a failure that
        // happened before anything was written.
        File partialFile = new File(partialPath);
        if (partialFile.exists()) {
            partialFile.delete();
        }
        File finishedFile = new File(finishedPath);
        if (finishedFile.exists()) {
            finishedFile.delete();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        ShowToast.showImgCenter(getString(R.string.down_load_voice_error), R.drawable.down_load_error);

    }

    @Override
    public TimeUpVideoView getVideoView() {
        return timeUpVideo;
    }

    @Override
    public String getUnitId() {
        // Each getter splits "idData" again on every call. getPlayUrl needs at least three
        // elements, or its index throws ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public String getModuleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getPlayUrl() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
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
    public void setSubTitle(String subtitle) {
        // Made visible before the text is set, because hintSubTitle and hintAllView leave it GONE.
        tvSubtitle.setVisibility(View.VISIBLE);
        // The text is drawn in the a_otf_heavy font that TextChoose supplies.
        TextChoose.setTextFont(tvSubtitle, TextChoose.a_otf_heavy, subtitle);
    }

    @Override
    public void hintSubTitle() {
        tvSubtitle.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView getRoleRecy() {
        return recyclerChoose;
    }

    @Override
    public void hintAllView() {
        // Returns the screen to its empty stage, in which the controller bar, next button, start
        // button, role list and subtitle are all GONE.
        linearController.setVisibility(View.GONE);//隐藏操作栏
        imgNext.setVisibility(View.GONE);//隐藏下一步按钮
        imgStart.setVisibility(View.GONE);
        recyclerChoose.setVisibility(View.GONE);//隐藏角色选择列表
        hintSubTitle();
    }

    @Override
    public void showStart() {
        // The role list and start button are shown together, and the start button fades in with
        // the curr_ok drawable.
        recyclerChoose.setVisibility(View.VISIBLE);
        imgStart.setVisibility(View.VISIBLE);
        ShowImage.fadeShowLocatImage(R.drawable.curr_ok, imgStart, 1);
    }

    @Override
    public void showAfter() {
        // A 600 ms fade from transparent to opaque for the controller bar; the next button fades
        // in separately.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(600);
        linearController.setVisibility(View.VISIBLE);
        linearController.startAnimation(alphaAnimation);
        imgNext.setVisibility(View.VISIBLE);
        ShowImage.fadeShowLocatImage(R.drawable.curr_next, imgNext, 1);
    }

    @Override
    public void cloudFinish() {
        // finish() waits for the animation's jumpPause callback.
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void compoundError() {
        ShowToast.showCenter(getString(R.string.compare_error));
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    @OnClick({R.id.img_back, R.id.img_start, R.id.linear_my_work, R.id.linear_save_album, R.id.linear_rerecoding, R.id.img_next})
    public void onClick(View view) {
        // Back and next both end with cloudFinish, and start passes control to the presenter's
        // readlyVoice.
        switch (view.getId()) {
            case R.id.img_back:
                cloudFinish();
                break;
            case R.id.img_start:
                currStoryPresenter.readlyVoice();
                break;
            case R.id.linear_my_work:
                // 0 and 1 are the only values the view passes to startCompound, from the my-work
                // and save-album buttons.
                currStoryPresenter.startCompound(0);//点击合成视频按钮
                break;
            case R.id.linear_save_album:
                currStoryPresenter.startCompound(1);//点击合成视频按钮
                break;
            case R.id.linear_rerecoding:
                currStoryPresenter.rerecoding();//重新录制
                break;
            case R.id.img_next:
                cloudFinish();
                break;

        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
