/*
 * Drives the landscape trace screen for the x set of BezierView_1..BezierView_4, which appear one
 * at a time. onCreate prepares the window and audio, binds the views, attaches a
 * CurrTraceXPresenter and calls getTraceDate. A finger release on each of the first three views
 * starts a 1.1 s timer that reveals the next view if the touched one has become GONE. The
 * presenter reads the "idData" parts, the root layout and bv4 through the contract getters, and it
 * signals failures through toast callbacks. onPause and onDestroy release and detach the
 * presenter, and onResume reattaches it.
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
import cn.cydario.android.meiyutong.assistant.trace.x.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.x.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.x.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.x.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceXContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceXModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceXPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * View implementation of CurrTraceXContact.CurrTraceV, through which the presenter talks to this
 * screen.
 */
public class CurrTraceXActivity extends BaseActivity implements CurrTraceXContact.CurrTraceV{

    // Bound by CurrTraceXActivity_ViewBinding
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    /**
     * Shown last, by bv3's timer; the presenter gets it from getBezierView_B4.
     */
    BezierView_4 bv4;
    ImageView imgBack;
    /**
     * Root layout exposed to the presenter by getRootLayout.
     */
    RelativeLayout rootRelat;

    /**
     * One instance for the activity's lifetime; only its attachment follows the pause and resume
     * cycle.
     */
    private CurrTraceXPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(CurrTraceXActivity.this);
        AndroidNavigationBar.cancel(CurrTraceXActivity.this);
        AndroidStatusBar.cancel(CurrTraceXActivity.this);

        setContentView(R.layout.activity_trace_x);
        // A String event, delivered by type to String subscribers, which must inspect its text to
        // react.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        // This flag is balanced by clearFlags in onPause and onDestroy and set again in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Requires the content view set above; the result is stored in BaseActivity's unbinder
        // field.
        unbinder = ButterKnife.bind(CurrTraceXActivity.this);

        presenter = new CurrTraceXPresenter(new CurrTraceXModel());
        // The presenter must have its view before getTraceDate answers; onResume attaches again
        // right after creation.
        presenter.attachView(CurrTraceXActivity.this);
        // The only data request; later resumes do not repeat it.
        presenter.getTraceDate();

        // Each release on bv1 launches a separate 1100 ms timer with a 1000 ms interval and an
        // empty onTick. At its end bv2 is shown only if bv1 is GONE. A still-visible bv1 means
        // waiting for another release, and duplicate timers just repeat an unchanged VISIBLE.
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (bv1.getVisibility() == View.GONE) {
                                bv2.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                // Not consuming the event lets bv1 handle the touch itself as well.
                return false;
            }
        });
        // Next step: bv2 gone after 1.1 s makes bv3 visible.
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (bv2.getVisibility() == View.GONE) {
                                bv3.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                return false;
            }
        });

        // Last step: bv3 gone makes bv4 visible; bv4 has no listener, so the reveal sequence ends
        // there.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (bv3.getVisibility() == View.GONE) {
                                bv4.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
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
        // Runs the onPause release steps again after onPause has already run them, and only then
        // calls super.onDestroy.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // Reads and splits the "idData" extra afresh on each call. It must be a String of at least
        // three comma-separated fields, e.g. "12,3,7" gives "12" here, "3" from getMoudleId and
        // "7" from getzimu; a value of another type fails the cast.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrTraceXActivity.this, "idData"))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrTraceXActivity.this, "idData"))[1];
    }

    @Override
    public String getzimu() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(CurrTraceXActivity.this, "idData"))[2];
    }

    @Override
    public void netError() {
        // Each error callback shows a different string resource as a centred toast.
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

    /**
     * Hands the final view of the chain to the presenter.
     */
    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    /**
     * Runs when img_back is clicked through the binding; the activity closes only once the
     * animation invokes jumpPause.
     */
    public void onClick() {
        new CloudsJumpAnim(CurrTraceXActivity.this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        // super runs first here, and the presenter is released and detached on every pause, not
        // only when leaving.
        super.onPause();
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the keep-screen-on flag again after onPause cleared it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reattaches the existing presenter but does not call getTraceDate again.
        presenter.attachView(CurrTraceXActivity.this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
