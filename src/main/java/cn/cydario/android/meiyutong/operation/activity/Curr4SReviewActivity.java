/*
 * Shows a full-screen landscape review lesson and serves as the view for Curr4SReviewPresenter,
 * which uses Curr2SReviewModel. The presenter gets the pager, root layout, subtitle frame and
 * hand-clap image from here, takes the unit and model ids from the "idData" extra, and pushes
 * subtitles and error messages back. onCreate stops song playback over EventBus, takes audio focus
 * and keeps the screen on, then binds views and loads data. Pausing frees presenter resources and
 * detaches it; resuming after a pause reattaches and reloads. Tapping back plays a cloud animation
 * and finishes when that animation calls back.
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
import cn.cydario.android.meiyutong.assistant.custom.image.ShowImage;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.custom.viewpage.ScrollViewPage;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.Curr2SReviewContact;
import cn.cydario.android.meiyutong.operation.model.Curr2SReviewModel;
import cn.cydario.android.meiyutong.operation.presenter.Curr4SReviewPresenter;

import org.greenrobot.eventbus.EventBus;

public class Curr4SReviewActivity extends BaseActivity implements Curr2SReviewContact.Curr2SReviewV {

    /**
     * Filled in by Curr4SReviewActivity_ViewBinding during ButterKnife.bind, which writes them
     * directly. They stay null until then.
     */
    ScrollViewPage viewPager;
    TextView tvSubtitle1;
    TextView tvSubtitle2;
    FrameLayout flSubtitle;
    RelativeLayout rootRelat;

    ImageView imagHandClap;
    ImageView imgBack;
    /**
     * Found with findViewById in onCreate because the binding class does not cover it.
     */
    private ImageView img_replay;

    private Curr4SReviewPresenter presenter;

    /**
     * Tells onResume whether onPause has run. Because it starts false, the first resume does not
     * repeat onCreate's data load.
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
        // Must run before getReviewData, since the presenter reads these views through the getters
        // below.
        unbinder = ButterKnife.bind(this);

        presenter = new Curr4SReviewPresenter(new Curr2SReviewModel());
        // Attach comes first so the presenter can call back while loading.
        presenter.attachView(this);
        presenter.getReviewData();

        //重播按钮
        img_replay = (ImageView) findViewById(R.id.img_replay);
        img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the current audio through the presenter without reloading the lesson.
                presenter.rereadMp3();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Frees presenter resources, drops the screen flag and detaches before the base class
        // tears down.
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
        // The "idData" String extra is split with splitByComma: index 1 is the model id and index 0
        // the unit id. It is parsed again on every call.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getUnitId() {
        // Element 0 of the same "idData" split that getModelId uses.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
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

        // The same text and font go into both overlapping views. Only tvSubtitle1 then gets
        // setStrokeText with width 5. The curly apostrophe was already swapped for a plain one.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setStrokeText(tvSubtitle1, 5);

        // The subtitle frame becomes visible only once its text is set.
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView getHandClapImg() {
        // Reloads the hand-clap drawable into the image on each call.
        ShowImage.showlocatImage(R.drawable.hand_clap, imagHandClap);
        return imagHandClap;
    }

    /**
     * Called from the back image's binding. The activity ends in jumpPause, after CloudsJumpAnim
     * reaches that point, not right away.
     */
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(Curr4SReviewActivity.this, new CloudsJumpAnim.ImplJumpDo() {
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
        // Does the same cleanup as onDestroy each time the activity leaves the foreground.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches and reloads only when a pause came before. The flag is cleared first so each
        // pause leads to one reload.
        if (paused) {
            paused = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            presenter.attachView(this);
            presenter.getReviewData();
        }
    }

    @Override
    public Activity getActivity() {
        return Curr4SReviewActivity.this;
    }
}
