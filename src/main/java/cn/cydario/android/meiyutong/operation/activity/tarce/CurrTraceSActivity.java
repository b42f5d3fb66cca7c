/*
 * Shows the S tracing screen. onCreate forces landscape full screen, posts an EventBus string that
 * stops background music, keeps the screen on, binds four BezierView layers, a back image and the
 * root layout, then creates a CurrTraceSPresenter and asks it for trace data. The presenter reads
 * the unit, module and letter through getUnitId, getMoudleId and getzimu, and reaches the root
 * layout and fourth layer through getters. A finger lift on one of the first three layers starts a
 * 1.1 s timer, after which the next layer is shown if the lifted one has become GONE. Pause
 * detaches the presenter and resume attaches it again without reloading, and the back image closes
 * the screen after a cloud animation.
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
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.s.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceSContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceSModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceSPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 进入S描红页面
 */

public class CurrTraceSActivity extends BaseActivity implements CurrTraceSContact.CurrTraceV {
    /**
     * CurrTraceSActivity_ViewBinding sets these fields during ButterKnife.bind and nulls them in
     * unbind.
     */
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    ImageView imgBack;
    RelativeLayout rootRelat;
    /**
     * Built once in onCreate. onPause, onResume and onDestroy call it unchecked, so it must exist
     * before they run.
     */
    private CurrTraceSPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横屏
        AndroidOrientation.windowLandscape(this);
        //取消底部虚拟按键
        AndroidNavigationBar.cancel(this);
        //取消状态栏
        AndroidStatusBar.cancel(this);
        //设置layout
        setContentView(R.layout.activity_trace_s);
        // 通知 停止播放背景音乐
        EventBus.getDefault().post("stopSongPlay");
        //设置音量键控制对象
        AndroidAudioFocus.getAudioFocus();
        //防止app在运行界面休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Needs setContentView first, since the binding searches the decor view. Must run before
        // the listeners below, which use bv1 to bv3.
        unbinder = ButterKnife.bind(this);


        // attachView precedes getTraceDate so that the presenter can already reach getUnitId and
        // the error callbacks while loading.
        presenter = new CurrTraceSPresenter(new CurrTraceSModel());
        presenter.attachView(this);
        presenter.getTraceDate();

        //辅助BezierView1描红
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // With 1100 ms total and 1000 ms interval, onFinish runs once about 1.1 s
                    // after the lift, and onTick is empty. Each ACTION_UP starts its own timer.
                    new CountDownTimer(1100L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Only a bv1 that is GONE when the timer ends makes bv2 visible.
                            // Otherwise nothing changes until a later lift checks again.
                            if (bv1.getVisibility() == View.GONE) {
                                //切换View
                                bv2.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                // Not consuming the event lets bv1's own onTouchEvent keep handling the touch.
                return false;
            }
        });

        //辅助BezierView2描红
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Same check one step on: if bv2 is GONE about 1.1 s after a lift, bv3 is
                    // shown.
                    new CountDownTimer(1100L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv2.getVisibility() == View.GONE) {
                                //切换View
                                bv3.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                return false;
            }
        });

        //辅助BezierView3描红
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // bv3 going GONE reveals bv4. bv4 has no listener here; the presenter gets it
                    // from getBezierView_B4.
                    new CountDownTimer(1100L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv3.getVisibility() == View.GONE) {
                                //切换View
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

    /**
     * Normally comes after onPause, so the presenter is released and detached a second time here.
     */
    @Override
    public void onDestroy() {
        //销毁
        presenter.destoryRes();
        //清除防止休眠
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // The idData extra is split by TextChoose.splitByComma. Index 0 is the unit, 1 the module, 2
        // the letter. The extra is parsed anew on each call and must be a String yielding at least
        // three parts.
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
        // Each error callback only shows a centred toast with a string resource.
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
        // Null once the binding has been unbound.
        return rootRelat;
    }

    /**
     * Among the trace layers, only bv4 has a getter here.
     */
    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    /**
     * Wired to the img_back click by the ViewBinding class. finish waits for CloudsJumpAnim to
     * call jumpPause.
     */
    public void onClick() {
        //动画
        CloudsJumpAnim cloudsJumpAnim;
        cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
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
        // Resources are released and the view is detached on every pause; onResume attaches it
        // again.
        presenter.destoryRes();
        //清除防止休眠
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        // Also runs right after onCreate, so on first start attachView is called twice. Data is
        // requested only in onCreate, not here.
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    /**
     * Returns this activity to callers that need an Activity instance through the view contract.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
