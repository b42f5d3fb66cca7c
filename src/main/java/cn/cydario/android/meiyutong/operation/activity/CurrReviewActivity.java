/*
 * Runs the lesson review screen in landscape, full screen with the screen kept on, and hands the
 * data loading and playback to a CurrReviewPresenter that talks back through the CurrReviewV
 * methods. onCreate binds the views, attaches the presenter and asks it for review data. onPause
 * releases the presenter's resources and detaches it, and onResume redoes the attach and load only
 * after such a pause, so each pause–resume cycle reloads the data. The unit id, model id and
 * end-video type all come from one comma-separated intent extra.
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
import cn.cydario.android.meiyutong.operation.presenter.CurrReviewPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrReviewActivity extends BaseActivity implements CurrReviewContact.CurrReviewV {

  /**
   * Filled by ButterKnife.bind through CurrReviewActivity_ViewBinding; null before binding and
   * after unbinding.
   */
  RelativeLayout rootRelat;
  ScrollViewPage viewPager;

  TextView tvSubtitle1;
  TextView tvSubtitle2;
  FrameLayout flSubtitle;
  ImageView imgBack;

  private CurrReviewPresenter presenter;
  /**
   * Set only by onPause, so onResume skips the reload on the first resume that directly follows
   * onCreate.
   */
  private boolean paused = false;
  /**
   * Looked up by hand rather than through the binding class, so it is not cleared when the binding
   * is undone.
   */
  private ImageView img_replay;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //横屏
    AndroidOrientation.windowLandscape(this);
    //去掉虚拟按键
    AndroidNavigationBar.cancel(this);
    //全屏
    AndroidStatusBar.cancel(this);
    //绑定布局
    setContentView(R.layout.activity_curr_review);
    //关闭喵学习
    EventBus.getDefault().post("stopSongPlay");
    //请求焦点
    AndroidAudioFocus.getAudioFocus();
    //禁止休眠
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    //绑定注解
    unbinder = ButterKnife.bind(this);
    //业务逻辑处理
    presenter = new CurrReviewPresenter(new CurrReviewModel());
    //关联View
    presenter.attachView(this);
    //开启业务逻辑
    presenter.getReviewData();
    //重新语音播放
    img_replay = (ImageView) findViewById(R.id.img_replay);
    // Asks the presenter to play the current audio again; the presenter must be attached for this
    // to reach the view.
    img_replay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.rereadMp3();
      }
    });
  }

  @Override
  public void onDestroy() {
    // Releases presenter resources before detaching it, so teardown still has the view available;
    // it repeats the cleanup onPause already did.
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
    // The three id getters read positions 1, 0 and 2 of the same split array, so idData must give
    // at least three parts or an ArrayIndexOutOfBoundsException follows.
    return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
  }

  @Override
  public String getUnitId() {
    return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
  }

  @Override
  public int getEndVideoType() {
    // Throws NumberFormatException if the third part is not an integer.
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
  public void setSubTitle(String msg) {
    // Swaps the typographic apostrophe for a plain one before display; a null msg throws
    // NullPointerException here.
    String temp = msg.replace("’", "\'");
    TextChoose.setTextFont(tvSubtitle1, TextChoose.a_otf_heavy, temp);
    TextChoose.setTextFont(tvSubtitle2, TextChoose.a_otf_heavy, temp);
    // Only the first of the two subtitle views, which hold the same text and font, gets the stroke
    // of width 5.
    TextChoose.setStrokeText(tvSubtitle1, 5);
    flSubtitle.setVisibility(View.VISIBLE);
  }

  /**
   * Bound to the back image by the binding class; finish is deferred to the jumpPause callback, so
   * the activity closes only when the cloud animation calls it.
   */
  public void onClick() {
    //点击返回按钮执行的动画
    CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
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
    // Stops and detaches the presenter on every pause; paused then lets onResume know it must
    // reattach and reload.
    presenter.destoryRes();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    presenter.detachView();
    paused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reattaching before getReviewData lets the presenter call back into this view while loading.
    if (paused) {
      paused = false;
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      presenter.attachView(this);
      presenter.getReviewData();
    }
  }
}
