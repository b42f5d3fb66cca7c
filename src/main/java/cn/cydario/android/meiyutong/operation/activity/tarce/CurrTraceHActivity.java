/*
 * Runs the tracing screen for the letter H using the four BezierView views from the trace.h
 * package. Setup in onCreate is window flags, then layout, then binding, then presenter attach and
 * getTraceDate, then touch listeners. The listeners chain bv1 to bv2 to bv3 to bv4: a lift on one
 * view starts a 1.1 s delay, after which the next view is shown if the current one is GONE. The
 * presenter receives ids from the 'idData' extra and the root layout and bv4 through the
 * CurrTraceV getters. The presenter is released and detached on pause and attached again on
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
import cn.cydario.android.meiyutong.assistant.trace.h.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.h.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.h.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.h.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceHContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceHModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceHPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 字母H的书写轨迹
 */
public class CurrTraceHActivity extends BaseActivity implements  CurrTraceHContact.CurrTraceV {


    // Bound in CurrTraceHActivity_ViewBinding
    ImageView imgBack;
    /**
     * These fields are package-private so that CurrTraceHActivity_ViewBinding can assign them.
     * They hold null before bind and after unbind.
     */
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    RelativeLayout rootRelat;

    /**
     * A single instance is made in onCreate and reused across every pause and resume.
     */
    private CurrTraceHPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);               //锁定横屏
        AndroidNavigationBar.cancel(this);                      //隐藏虚拟按键盘
        AndroidStatusBar.cancel(this);                          //隐藏状态栏
        // The layout has to exist before ButterKnife.bind, because the binding finds its views in
        // the decor view and throws on any missing id.
        setContentView(R.layout.activity_trace_h);

        // Sends the String "stopSongPlay" on the default EventBus, so subscribers taking a String
        // can stop audio before focus is requested.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The result is stored in the inherited unbinder field.
        unbinder = ButterKnife.bind(this);

        presenter = new CurrTraceHPresenter(new CurrTraceHModel());
        // Attaching comes before getTraceDate, so any callback from the load already has this
        // view.
        presenter.attachView(this);
        presenter.getTraceDate();


        // Registered after binding; before it bv1 is null.
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // 1100 ms total and 1000 ms ticks with an empty onTick, so onFinish simply
                    // runs about 1.1 s after the lift. Repeated lifts each start a separate timer.
                    new CountDownTimer(1100,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            // The next view appears only if bv1 has been set GONE within that
                            // delay. Nothing in this activity hides bv1.
                            if(bv1.getVisibility()==View.GONE){
                                bv2.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                // false lets the event continue to bv1's own touch handling instead of stopping at
                // this listener.
                return false;
            }
        });

        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    new CountDownTimer(1100,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            // bv3 is revealed only when bv2 is GONE at the end of its delay.
                            if(bv2.getVisibility()==View.GONE){

                                bv3.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                return false;
            }
        });

        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){

                        // Final step of the chain. bv4 itself has no listener here and is exposed
                        // through getBezierView_B4.
                        new CountDownTimer(1100,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                if(bv3.getVisibility()==View.GONE){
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

        // Releases before detaching, then calls super.onDestroy last; onPause follows the same
        // order.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // The three id getters re-read 'idData' on each call and index the split result at 0, 1
        // and 2. An array shorter than three entries makes getzimu throw
        // ArrayIndexOutOfBoundsException.
        String idData = (String) ActivityStart.getIntentExtras(this,"idData");
        return TextChoose.splitByComma(idData)[0];
    }

    @Override
    public String getMoudleId() {
        String idData = (String) ActivityStart.getIntentExtras(this,"idData");
        return TextChoose.splitByComma(idData)[1];
    }

    @Override
    public String getzimu() {
        String idData = (String) ActivityStart.getIntentExtras(this,"idData");
        return TextChoose.splitByComma(idData)[2];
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
    public void updataLessonError() {
        ShowToast.showCenter(getString(R.string.updata_lesson_error));
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rootRelat;
    }

    /**
     * Returns the bound view directly; after unbind this returns null.
     */
    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Bound to the img_back click. finish is deferred until CloudsJumpAnim calls jumpPause.
     */
    public void onClick() {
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

        // This runs on every pause; onResume attaches the presenter again.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //解绑Activity
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reattaches without calling getTraceDate again, so no new load starts on resume.
        presenter.attachView(this);
    }
}
