/*
 * Drives a landscape, full-screen tracing exercise that reveals its four Bezier views in sequence,
 * using the u-set views, layout, model and presenter. onCreate prepares the window, binds views,
 * builds the presenter around a fresh model, attaches this activity and requests trace data. Unit,
 * module and zimu ids come from the comma-split "idData" extra, and network or data failures
 * appear as toasts. Lifting a finger from a view starts a timer that reveals the next view once
 * the current one is gone. The presenter is released and detached on pause and reattached on
 * resume.
 */
package cn.cydario.android.meiyutong.operation.activity.tarce;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.trace.u.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.u.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.u.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.u.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceUContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceUModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceUPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceUActivity extends BaseActivity implements CurrTraceUContact.CurrTraceV {
  /**
   * Package-private so the generated binding can write them directly. They hold null before
   * binding and after unbind.
   */
  BezierView_1 bv1;
  BezierView_2 bv2;
  BezierView_3 bv3;
  BezierView_4 bv4;
  ImageView imgBack;
  RelativeLayout rootRelat;
  private CurrTraceUPresenter presenter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AndroidOrientation.windowLandscape(this);
    AndroidNavigationBar.cancel(this);
    AndroidStatusBar.cancel(this);
    // Views must be in place before ButterKnife.bind below, or the required lookups throw.
    setContentView(R.layout.activity_trace_u);
    // Sends the "stopSongPlay" String event on the default EventBus; its subscribers decide what
    // it does.
    EventBus.getDefault().post("stopSongPlay");
    AndroidAudioFocus.getAudioFocus();
    // Paired with the clear in onPause and onDestroy, and the re-add in onResume, so the screen
    // stays on only while this activity is in front.
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    unbinder = ButterKnife.bind(this);
    presenter = new CurrTraceUPresenter(new CurrTraceUModel());
    // Attached again by onResume, which follows onCreate immediately.
    presenter.attachView(this);
    presenter.getTraceDate();
    // The listener returns false, so the view's own touch handling runs as well. After a lift, a
    // 1100 ms timer checks bv1, and only if it is GONE does bv2 become visible. If bv1 is merely
    // INVISIBLE or still shown at that moment, nothing happens until a later lift.
    bv1.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Only onFinish does work, about 1.1 s after the lift. Several lifts start several
          // timers, and setting the same view visible again has no further effect.
          CountDownTimer timer = new CountDownTimer(1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
              if (bv1.getVisibility() == View.GONE) {
                bv2.setVisibility(View.VISIBLE);
              }
            }
          };
          timer.start();
        }
        return false;
      }
    });
    // bv2 gone after a lift reveals bv3, one step further in the chain.
    bv2.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          CountDownTimer timer = new CountDownTimer(1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
              if (bv2.getVisibility() == View.GONE) {
                bv3.setVisibility(View.VISIBLE);
              }
            }
          };
          timer.start();
        }
        return false;
      }
    });
    // The final step reveals bv4, the view the contract hands out through getBezierView_B4.
    bv3.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          CountDownTimer timer = new CountDownTimer(1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
              if (bv3.getVisibility() == View.GONE) {
                bv4.setVisibility(View.VISIBLE);
              }
            }
          };
          timer.start();
        }
        return false;
      }
    });
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onDestroy() {
    // These repeat what onPause already did, since onPause always runs before onDestroy.
    presenter.destoryRes();
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public String getUnitId() {
    // idData is split by TextChoose.splitByComma; entry 0 is the unit id. The split must give at least
    // three entries, or these getters throw. The split is redone on every call.
    return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
  }

  @Override
  public String getMoudleId() {
    return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
  }

  @Override
  public String getzimu() {
    return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
  }

  @Override
  public void netError() {
    // Error callbacks only show a centered toast and do not retry or close the screen.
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
  public RelativeLayout getRootLayout() {
    return rootRelat;
  }

  @Override
  public BezierView_4 getBezierView_B4() {
    return bv4;
  }

  /**
   * Called by the binding when img_back is tapped. finish happens in the jumpPause callback, so
   * the screen closes only when the animation reaches that point.
   */
  public void onClick() {
    CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
      @Override
      public void jumpPause() {
        //关闭当前界面
        finish();
      }
    });
    cloudsJumpAnim.startCloudsJump();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Because onResume does not call getTraceDate, trace data is loaded only once, in onCreate,
    // even after the presenter's resources are released here.
    presenter.destoryRes();
    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    presenter.detachView();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    presenter.attachView(this);
  }

  @Override
  public Activity getActivity() {
    return this;
  }
}
