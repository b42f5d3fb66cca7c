/*
 * Runs a landscape, full-screen review lesson as the view for Curr5SReviewPresenter and
 * CurrReviewModel. It exposes the pager, root layout and subtitle frame, and parses the unit id,
 * model id and an integer end-video type from the "idData" extra. onCreate stops song playback
 * through EventBus, takes audio focus, keeps the screen on, binds views and starts loading.
 * onPause releases presenter resources and detaches it, and onResume reloads after a pause. The
 * back image finishes the activity once the cloud animation calls back.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.CurrReviewContact;
import cn.cydario.android.meiyutong.operation.model.CurrReviewModel;
import cn.cydario.android.meiyutong.operation.presenter.Curr5SReviewPresenter;

import org.greenrobot.eventbus.EventBus;

public class Curr5SReviewActivity extends BaseActivity implements CurrReviewContact.CurrReviewV {

    /**
     * Set directly by Curr5SReviewActivity_ViewBinding when ButterKnife.bind runs, so they are
     * null before binding.
     */
    RelativeLayout rootRelat;
    ScrollViewPage viewPager;
    TextView tvSubtitle1;
    TextView tvSubtitle2;
    FrameLayout flSubtitle;
    ImageView imgBack;

    /**
     * Looked up by hand in onCreate because the binding class does not include it.
     */
    private ImageView img_replay;

    private Curr5SReviewPresenter presenter;

    /**
     * False at start, so the onResume right after onCreate does not load data a second time.
     * onPause sets it.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_review);
        EventBus.getDefault().post("stopSongPlay");

        AndroidAudioFocus.getAudioFocus();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views must be bound before getReviewData, because the presenter reads them through the
        // getters.
        unbinder = ButterKnife.bind(this);

        presenter = new Curr5SReviewPresenter(new CurrReviewModel());
        presenter.attachView(this);
        presenter.getReviewData();

        //重播按钮
        img_replay = (ImageView) findViewById(R.id.img_replay);
        img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the presenter to play the current audio again.
                presenter.rereadMp3();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Resources are freed and the view is detached before the base class is destroyed.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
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
    public String getModelId() {
        // "idData" is split with splitByComma: 0 is the unit id, 1 the model id and 2 the end video
        // type.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getUnitId() {
        // The unit id is element 0 of the comma split.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    @Override
    public int getEndVideoType() {
        // Element 2 must be a decimal integer, for example "12,34,2" split into three parts gives
        // 2. Text that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2]);
    }

    @Override
    public ScrollViewPage getViewPager() {
        return viewPager;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootRelat;
    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    @Override
    public FrameLayout getTextFrame() {
        return flSubtitle;
    }

    @Override
    public void setSubTitle(String subTitle) {
        //a_otf_heavy
        subTitle = subTitle.replace("’", "'");

        // Both views get the same text and font, but only tvSubtitle1 gets setStrokeText with
        // width 5. The curly apostrophe was already replaced with a plain one.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        // The frame is shown only after both text views hold the new subtitle.
        flSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * The binding calls this on a back tap. finish waits for the animation's jumpPause callback.
     */
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(Curr5SReviewActivity.this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        });
        cloudsJumpAnim.startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same cleanup as onDestroy, so audio and other presenter resources do not outlive the
        // visible screen.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattach and reload only when a pause has come first. The flag is cleared first.
        if (paused) {
            paused = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            presenter.attachView(this);
            presenter.getReviewData();
        }
    }

    @Override
    public Activity getActivity() {
        return Curr5SReviewActivity.this;
    }
}
