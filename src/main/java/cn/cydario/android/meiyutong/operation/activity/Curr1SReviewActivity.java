/*
 * Landscape review screen that hands the review logic to Curr1SReviewPresenter and acts as its
 * view: it supplies the pager, root layout, subtitle frame and ids, and shows toasts and subtitles
 * when the presenter calls back. The unit and model ids come from the "idData" intent extra. The
 * presenter is attached and asked for data in onCreate. onPause releases its resources and
 * detaches it, and onResume attaches the same presenter again and refetches only after such a
 * pause.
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
import cn.cydario.android.meiyutong.operation.contact.Curr1SReviewContact;
import cn.cydario.android.meiyutong.operation.model.Curr1SReviewModel;
import cn.cydario.android.meiyutong.operation.presenter.Curr1SReviewPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * @Package cn.cydario.android.meiyutong.operation.activity
 * @ClassName Curr1SReviewActivity
 */

public class Curr1SReviewActivity extends BaseActivity implements Curr1SReviewContact.Curr1SReviewV {

    ScrollViewPage viewPager;

    TextView tvSubtitle1;
    TextView tvSubtitle2;

    FrameLayout flSubtitle;
    RelativeLayout rootRelat;
    ImageView imgBack;

    private Curr1SReviewPresenter presenter;

    /**
     * Set by onPause so onResume can tell a return from the background from the first resume after
     * onCreate, which must not fetch a second time.
     */
    private boolean paused = false;

    /**
     * Found with findViewById rather than by the binding; its listener reads the presenter field
     * when tapped.
     */
    private ImageView img_replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_review);
        // Posts the plain string "stopSongPlay" on the default EventBus before audio focus is
        // requested.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        // Keeps the screen on during the review; onPause and onDestroy clear the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views are bound before the presenter is created, so getViewPager, getRootLayout and
        // getTextFrame return views rather than null if it calls them.
        unbinder = ButterKnife.bind(this);

        presenter = new Curr1SReviewPresenter(new Curr1SReviewModel());
        presenter.attachView(this);
        presenter.getReviewData();
        img_replay = (ImageView) findViewById(R.id.img_replay);
        img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.rereadMp3();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Repeats the release, flag clear and detach done in onPause, with super.onDestroy last.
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getModelId() {
        // Index 1 of the split "idData" extra is the model id and index 0, in getUnitId, the unit
        // id; a split result with fewer than two entries throws ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getUnitId() {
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
    public void setSubTitle(String res) {
        // Typographic right single quotes become ASCII apostrophes before display, so "it’s" is
        // shown as "it's".
        res = res.replace("’", "'");
        // Both text views get the same text and font, but only the first gets a stroke of width 5;
        // the frame becomes visible only once a subtitle arrives.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, res);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, res);
        TextChoose.setStrokeText(tvSubtitle1,5);
        flSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Back-image handler wired by the view binding; finishes the screen once the cloud animation
     * reaches its pause point.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                Curr1SReviewActivity.this.finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, which has already attached the presenter and
        // requested data.
        if (paused) {
            paused = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The same presenter object that onPause detached is attached again.
            presenter.attachView(this);
            presenter.getReviewData();
        }
    }
}
