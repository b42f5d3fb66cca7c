/*
 * Runs a landscape, full-screen tracing screen whose four Bezier views are revealed one after
 * another as the learner finishes each one. onCreate sets up the window, posts a "stopSongPlay"
 * event, takes audio focus and keeps the screen on. It then binds the views, attaches a presenter
 * built on its model and asks it for trace data. The presenter calls back through the view methods
 * for the three ids parsed from the "idData" intent extra, the root layout, the last Bezier view
 * and error toasts. Pausing releases presenter resources and detaches it; resuming only
 * re-attaches it.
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
import cn.cydario.android.meiyutong.assistant.trace.o.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.o.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.o.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.o.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceOContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceOModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceOPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceOActivity extends BaseActivity implements CurrTraceOContact.CurrTraceV {
    /**
     * Created in onCreate and used by every later lifecycle method, so it is non-null from
     * onCreate onward.
     */
    private CurrTraceOPresenter presenter;
    /**
     * These fields are package-private so CurrTraceOActivity_ViewBinding can assign them when
     * ButterKnife.bind runs; they are null before binding and after unbind.
     */
    ImageView imgBack;
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    RelativeLayout rootRelat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //windows横屏
        AndroidOrientation.windowLandscape(this);
        //androidnavigation全屏透明goneNavigation
        AndroidNavigationBar.cancel(this);
        //androidstatusbar全屏透明透明goneStatus
        AndroidStatusBar.cancel(this);
        // The layout must be in place before ButterKnife.bind, because binding looks the views up
        // in the window's decor view.
        setContentView(R.layout.activity_trace_o);
        //stopmusic
        EventBus.getDefault().post("stopSongPlay");
        //up AudioFocus
        AndroidAudioFocus.getAudioFocus();
        //keeplight
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding assigns bv1 to bv4, imgBack and rootRelat, so it must come before the touch
        // listeners below, which dereference bv1 to bv3.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrTraceOPresenter(new CurrTraceOModel());
        // The view is attached before getTraceDate so the presenter has a view to report data or
        // errors to.
        presenter.attachView(this);
        presenter.getTraceDate();
        // The views form a chain bv1, bv2, bv3, bv4, where each listener can reveal the next view
        // once its own view has gone.
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift starts a timer, and each lift starts its own, so repeated
                // lifts give repeated checks.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With 1100 ms in total and a 1000 ms interval, onTick fires at the start and
                    // near 1000 ms, and onFinish fires near 1100 ms; only onFinish does any work.
                    CountDownTimer countDownTimer = new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // bv2 is shown only if something has set bv1 to GONE by the time the
                            // delay ends; otherwise the lift has no effect.
                            if (bv1.getVisibility() == View.GONE) {
                                bv2.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    countDownTimer.start();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still receives every event.
                return false;
            }
        });

        // Same pattern one step later: after a lift, bv3 is revealed if bv2 has gone.
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CountDownTimer countDownTimer = new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv2.getVisibility() == View.GONE) {
                                bv3.setVisibility(View.VISIBLE);
                            }

                        }
                    };
                    countDownTimer.start();
                }
                return false;
            }
        });
        // Last link of the chain: bv4 is revealed if bv3 has gone, and bv4 gets no listener here.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    CountDownTimer countDownTimer = new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv3.getVisibility() == View.GONE) {
                                bv4.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    countDownTimer.start();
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
        // Releases presenter resources and drops the keep-screen-on flag before detaching and
        // calling super; onPause has already done the same steps once.
        presenter.destoryRes();
        //cancel keeplight
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getUnitId() {
        // "idData" must be a String with at least three comma-separated parts; for "u1,m2,A" this
        // returns "u1", getMoudleId returns "m2" and getzimu returns "A".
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
        ShowToast.showCenter(this.getString(R.string.net_error));

    }

    @Override
    public void getDataError() {
        ShowToast.showCenter(this.getString(R.string.get_data_error));

    }

    @Override
    public void updataLessonError() {
        ShowToast.showCenter(this.getString(R.string.updata_lesson_error));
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
     * Bound to the img_back image by the view binding; the screen closes only when the cloud
     * animation calls jumpPause.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                CurrTraceOActivity.this.finish();
            }
        }).startCloudsJump();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Presenter resources are released on every pause; onResume does not call getTraceDate
        // again.
        presenter.destoryRes();
        //cancel keeplight
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On first start this runs right after onCreate's own attachView, so the view is attached
        // twice in a row.
        presenter.attachView(this);
    }
}
