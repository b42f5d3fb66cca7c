/*
 * Shows a landscape, full-screen tracing screen of four stroke views, where each finished stroke
 * reveals the next. onCreate posts an event to stop song playback, takes audio focus, keeps the
 * screen on, binds views, and has the presenter fetch trace data. The presenter can read unit,
 * module and zimu values parsed from the idData extra, plus the root layout and the last stroke
 * view, through the getters. After a lift on stroke view n, a 1.1 s timer shows view n+1 only if
 * view n is GONE by then. The back image finishes the activity after a cloud animation.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.anim.CloudsJumpAnim;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.system.AndroidAudioFocus;
import cn.cydario.android.meiyutong.assistant.system.AndroidNavigationBar;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.f.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceFContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceFModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceFPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceFActivity extends BaseActivity implements CurrTraceFContact.CurrTraceV {

    @BindView(R.id.bv1)
    BezierView_1 bv1;
    @BindView(R.id.bv2)
    BezierView_2 bv2;
    @BindView(R.id.bv3)
    BezierView_3 bv3;
    @BindView(R.id.bv4)
    BezierView_4 bv4;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.root_relat)
    RelativeLayout rootRelat;
    /**
     * Set up in onCreate and used unguarded by every later lifecycle method.
     */
    private CurrTraceFPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window orientation and system bars are set before setContentView, so the layout inflates
        // into the final screen shape.
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_trace_f);

        //事件发送，停止播放音频
        EventBus.getDefault().post("stopSongPlay");

        //获取本地音频焦点
        AndroidAudioFocus.getAudioFocus();

        //设置背景常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The result goes into the inherited unbinder field. Binding must come after
        // setContentView, since views are searched from the decor view.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrTraceFPresenter(new CurrTraceFModel());
        // Attaching first means the view is in place when getTraceDate starts the data request.
        presenter.attachView(this);

        //调用数据接口，开始数据处理
        presenter.getTraceDate();

        // bv1, bv2 and bv3 each get a listener of the same shape; only the checked and revealed
        // views differ.
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The timer starts on finger lift only. Several lifts start several timers, and
                // showing bv2 more than once has no further effect.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    //开启计时器
                    CountDownTimer timer = new CountDownTimer(1100, 1000) {

                        @Override
                        public void onTick(long l) {

                        }

                        // Checked once, about 1100 ms after the lift. If bv1 becomes GONE after
                        // that, bv2 appears only after a later lift.
                        @Override
                        public void onFinish() {

                            //没有第1个线条
                            if (bv1.getVisibility() == View.GONE) {

                                //开启第2个线条绘制
                                bv2.setVisibility(View.VISIBLE);
                            }

                        }
                    };

                    //开启计时器
                    timer.start();

                }

                // Not consuming the event lets bv1 handle the touch itself as well.
                return false;
            }
        });

        // Same delay; shows bv3 if bv2 is GONE.
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    //设置计时器
                    CountDownTimer timer = new CountDownTimer(1100, 1000) {

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                            //没有第2个线条
                            if (bv2.getVisibility() == View.GONE) {

                                //开启第3个线条
                                bv3.setVisibility(View.VISIBLE);
                            }

                        }
                    };

                    //开启计时器
                    timer.start();

                }

                return false;
            }
        });

        // Shows bv4, the final stroke view, if bv3 is GONE; bv4 has no listener of its own here.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    //设置定时器
                    CountDownTimer timer = new CountDownTimer(1100, 1000) {

                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {

                            //没有第3个线条
                            if (bv3.getVisibility() == View.GONE) {

                                //开启第4个线条
                                bv4.setVisibility(View.VISIBLE);
                            }

                        }
                    };

                    // onTick does nothing, so the 1000 ms interval has no effect; only onFinish
                    // acts.
                    timer.start();

                }

                return false;
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Adds nothing beyond the superclass behaviour.
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Repeats onPause's release, flag clearing and detach, all before super.onDestroy.
     */
    @Override
    public void onDestroy() {

        //销毁资源
        presenter.destoryRes();

        //取消常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * idData must be a String that TextChoose.splitByComma splits into at least three parts: unit id,
     * module id and zimu, at indexes 0, 1 and 2. It is parsed again on every call.
     */
    @Override
    public String getUnitId() {

        //截取unitId
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[0];
    }

    /**
     * Index 1 of the idData split, reparsed on each call.
     */
    @Override
    public String getMoudleId() {

        //截取MoudleId
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[1];
    }

    /**
     * Index 2 of the idData split, reparsed on each call.
     */
    @Override
    public String getzimu() {

        //截取zimu
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this, "idData"))[2];
    }

    /**
     * Each error callback only shows a centred toast from a string resource.
     */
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

    /**
     * Returns the bound root container; null once unbind has run.
     */
    @Override
    public RelativeLayout getRootLayout() {

        return rootRelat;
    }

    /**
     * Only the last stroke view is exposed; the other three stay internal to this activity.
     */
    @Override
    public BezierView_4 getBezierView_B4() {

        //返回贝塞尔曲线bv4
        return bv4;
    }

    //返回
    @OnClick(R.id.img_back)
    public void onClick() {

        //返回上一层,finish()
        CloudsJumpAnim cloudsJumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                // finish is deferred to the animation's pause callback, so the clouds play before
                // the screen closes.
                finish();
            }
        });

        // Every back tap creates and starts a fresh animation.
        cloudsJumpAnim.startCloudsJump();
    }

    @Override
    public void onResume() {
        // Restores keep-screen-on and reattaches without re-requesting trace data, which is
        // fetched only in onCreate. On first launch, attachView runs both in onCreate and here.
        super.onResume();

        //设置背景常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        // super comes first; then resources are released, the flag cleared and the presenter
        // detached each time the screen is backgrounded.
        super.onPause();

        //销毁资源
        presenter.destoryRes();

        //取消常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public Activity getActivity() {
        // Supplies this activity wherever an Activity is required.
        return this;
    }
}
