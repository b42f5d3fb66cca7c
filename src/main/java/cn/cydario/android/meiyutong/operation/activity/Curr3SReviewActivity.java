/*
 * Runs a full-screen landscape review lesson as the view side of Curr3SReviewPresenter. The
 * presenter pulls the pager, root layout, subtitle frame and hand-clap image from this activity,
 * reads the unit and model ids from the "idData" extra, and calls back to show subtitles or error
 * toasts. onCreate sets up the window, posts "stopSongPlay" on the default EventBus and asks for
 * audio focus before it binds views and starts the presenter. onPause frees the presenter's
 * resources and detaches it. onResume reattaches and reloads only after a pause. The back image
 * plays a cloud animation and finishes the activity from its callback.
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
import android.widget.Toast;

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
import cn.cydario.android.meiyutong.operation.presenter.Curr3SReviewPresenter;

import org.greenrobot.eventbus.EventBus;

public class Curr3SReviewActivity extends BaseActivity implements Curr2SReviewContact.Curr2SReviewV {

    /**
     * These package-private fields are set by Curr3SReviewActivity_ViewBinding when
     * ButterKnife.bind runs. They are null before that and after unbind.
     */
    ScrollViewPage viewPager;
    TextView tvSubtitle1;
    TextView tvSubtitle2;
    FrameLayout flSubtitle;
    RelativeLayout rootRelat;
    ImageView imagHandClap;
    ImageView imgBack;
    /**
     * The replay button is not in the binding, so onCreate looks it up by hand once the layout is
     * set.
     */
    private ImageView img_replay;

    private Curr3SReviewPresenter presenter;

    /**
     * Starts false, so the onResume that follows onCreate does not call getReviewData a second
     * time. onPause sets it so the next onResume reloads.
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
        // Bind before the presenter starts, because getViewPager, getRootLayout and the other
        // getters return these bound fields.
        unbinder = ButterKnife.bind(this);

        presenter = new Curr3SReviewPresenter(new Curr2SReviewModel());
        // The view is attached before getReviewData so the presenter has a view to call back.
        presenter.attachView(this);
        presenter.getReviewData();

        //重播按钮
        img_replay = (ImageView) findViewById(R.id.img_replay);
        img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(Curr3SReviewActivity.this, "curr3", Toast.LENGTH_SHORT).show();
                presenter.rereadMp3();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Presenter resources are released and the keep-screen-on flag is cleared before the view
        // is detached. super.onDestroy runs last.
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
        // "idData" must be a String extra whose splitByComma split holds the unit id at index 0 and
        // the model id at index 1. It is read and split again on every call.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getUnitId() {
        // The unit id is element 0 of the same comma split of "idData" that getModelId reads from.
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

        // Both stacked TextViews get the same text and font. The curly apostrophe has already been
        // replaced with a plain one. Only tvSubtitle1 gets setStrokeText with width 5.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, subTitle);
        TextChoose.setStrokeText(tvSubtitle1, 5);

        // The frame is shown only after both text views hold the new subtitle.
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView getHandClapImg() {
        // The hand-clap drawable is loaded into the view on every call before the view is
        // returned.
        ShowImage.showlocatImage(R.drawable.hand_clap, imagHandClap);
        return imagHandClap;
    }

    /**
     * Called by the binding when img_back is tapped. finish is not called here; it waits until
     * CloudsJumpAnim calls jumpPause.
     */
    public void onClick() {
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(Curr3SReviewActivity.this, new CloudsJumpAnim.ImplJumpDo() {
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
        // This mirrors onDestroy so that playback resources are freed whenever the screen leaves
        // the foreground.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading happens only after a real pause. The setup onPause removed is restored in
        // reverse: screen flag, then view, then data.
        if (paused) {
            paused = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            presenter.attachView(this);
            presenter.getReviewData();
        }
    }

    @Override
    public Activity getActivity() {
        return Curr3SReviewActivity.this;
    }
}
