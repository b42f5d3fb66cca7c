/*
 * Runs a landscape review screen whose content comes from Curr6SReviewPresenter. onCreate prepares
 * the window, binds the views, attaches the presenter and asks it for review data. The presenter
 * then calls back through the Curr2SReviewV methods: it reads the unit and module ids from the
 * "idData" intent extra, gets the view pager, root layout, subtitle frame and clap image, and
 * shows subtitles or error toasts. onPause frees the presenter's resources and detaches it, and
 * onResume attaches it again and reloads only when the paused flag shows a pause happened.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import cn.cydario.android.meiyutong.operation.presenter.Curr6SReviewPresenter;

import org.greenrobot.eventbus.EventBus;

public class Curr6SReviewActivity extends BaseActivity implements Curr2SReviewContact.Curr2SReviewV {


    @BindView(R.id.view_pager)
    ScrollViewPage viewPager;
    @BindView(R.id.tv_subtitle1)
    TextView tvSubtitle1;
    @BindView(R.id.tv_subtitle2)
    TextView tvSubtitle2;
    @BindView(R.id.fl_subtitle)
    FrameLayout flSubtitle;
    @BindView(R.id.root_relat)
    RelativeLayout rootRelat;
    @BindView(R.id.imag_hand_clap)
    ImageView imagHandClap;
    @BindView(R.id.img_back)
    ImageView imgBack;

    private Curr6SReviewPresenter presenter;

    /**
     * Set by onPause so that onResume reloads only after a pause. The first onResume after
     * onCreate skips the reload because onCreate has already fetched the data.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_curr_review);
        // Posted as a plain String event on the default bus before this screen's own audio begins.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding has to come after setContentView, because the annotated views are looked up in
        // the inflated layout. The returned unbinder goes into the inherited field.
        unbinder = ButterKnife.bind(this);
        presenter = new Curr6SReviewPresenter(new Curr2SReviewModel());
        // The view is attached before getReviewData so that callbacks made during the fetch can
        // reach this activity.
        presenter.attachView(this);
        presenter.getReviewData();
        // img_replay has no @BindView, so it is looked up by hand, and its click calls
        // presenter.rereadMp3.
        img_replay = (ImageView) findViewById(R.id.img_replay);
        img_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.rereadMp3();
            }
        });
    }

    private ImageView img_replay;


    @Override
    public void onDestroy() {
        // Resources are freed before detachView, while the presenter still holds this view.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除常亮标志位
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
        // TextChoose.splitByComma splits "idData": index 0 is the unit id and index 1 the module id.
        // An extra with fewer than two parts throws ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    @Override
    public String getUnitId() {
        // Index 0 of the comma-split "idData" extra, so "u1,m2" gives "u1".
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
    public void setSubTitle(String Subtitle) {
        // Curly apostrophes become straight ones before the text is styled, so "it’s" is shown as
        // "it's".
        String s = Subtitle.replace("’", "'");
        // Both TextViews get the same styled text, and only tvSubtitle1 also gets a stroke of
        // width 5, so the two differ only by that outline.
        TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, s);
        TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, s);
        TextChoose.setStrokeText(tvSubtitle1, 5);
        // 显示字幕
        flSubtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public ImageView getHandClapImg() {
        // The local clap drawable is loaded on every call, so each caller gets the view already
        // showing it.
        ShowImage.showlocatImage(R.drawable.hand_clap, imagHandClap);
        return imagHandClap;
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        // finish runs from the jumpPause callback when the clouds animation reaches that point,
        // not at the click itself.
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same teardown as onDestroy, which onResume reverses once paused is set.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除常亮标志位
        presenter.detachView();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            presenter.attachView(this);
            presenter.getReviewData();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
