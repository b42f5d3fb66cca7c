/*
 * Runs one tracing exercise in a full-screen landscape window. onCreate binds four stroke views,
 * creates a presenter over its model and asks it to load trace data. The activity implements the
 * view interface through which the presenter can get the ids, the root layout and the last stroke
 * view, and report errors. Strokes are revealed in a chain: when a touch on one stroke view ends,
 * a 1.1 second timer checks whether that view has gone and, if so, shows the next. The presenter
 * and the keep-screen-on flag are attached in onCreate and onResume, and released in onPause and
 * onDestroy.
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
import cn.cydario.android.meiyutong.assistant.trace.j.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.j.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.j.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.j.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceJContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceJModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceJPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceJActivity extends BaseActivity implements CurrTraceJContact.CurrTraceV{

    /**
     * Stroke views in drawing order; bv2, bv3 and bv4 are made visible by the touch chain in
     * onCreate once the view before each one is GONE.
     */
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
     * Created in onCreate; onPause, onResume and onDestroy all dereference it.
     */
    private CurrTraceJPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //因为用了横屏（假）  有的不需要
        AndroidOrientation.windowLandscape(this);
        //隐藏底部Navigation bar
        AndroidNavigationBar.cancel(this);
        //隐藏顶部Status bar
        AndroidStatusBar.cancel(this);
        // The content must be set before ButterKnife.bind, which looks the bound views up in the
        // window's decor view.
        setContentView(R.layout.activity_trace_j);
        // Posts a plain String on the default bus; subscribers that take String events receive
        // this text.
        EventBus.getDefault().post("stopSongPlay");
        AndroidAudioFocus.getAudioFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding comes before the presenter is created, so any getter it calls back returns a
        // view rather than null.
        unbinder = ButterKnife.bind(this);
        //初始化Presenter
        presenter = new CurrTraceJPresenter(new CurrTraceJModel());
        // The view is attached before getTraceDate, so results or errors the presenter delivers
        // can reach this activity.
        presenter.attachView(this);

        //初始化
        presenter.getTraceDate();

        //			设置监听器，实现点一笔画一笔
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift does anything; the other listed actions just fall through to
                // return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The timer runs 1100 ms with a 1000 ms interval and an empty onTick, so
                        // only onFinish matters, about 1.1 s after the lift. A lift that finds bv1
                        // still visible shows nothing, and a later lift starts a new timer.
                        new CountDownTimer(1100, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // Example: a lift at t=0 after which bv1 turns GONE shows bv2 at
                                // about t=1.1 s; if bv1 is still visible then, bv2 is left
                                // unchanged.
                                if (bv1.getVisibility() == View.GONE) {
                                    bv2.setVisibility(View.VISIBLE);
                                }
                            }

                        }.start();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Returning false leaves the event unconsumed, so the stroke view's own
                // onTouchEvent still receives the whole gesture.
                return false;
            }
        });
        // Same rule one step on: once bv2 is GONE after a lift, bv3 is shown.
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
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
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return false;
            }
        });

        // Last link in the chain: once bv3 is GONE, bv4 is shown. bv4 gets no listener here and is
        // handed to the presenter through getBezierView_B4.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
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
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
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
        // onPause does the same work and runs before onDestroy in a normal finish, so destoryRes
        // and detachView must tolerate a second call.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // The idData extra must be a String that splitByComma splits into at least three parts: unit
        // id, module id and zimu. It is re-read on every call. A non-String extra throws
        // ClassCastException, and fewer parts throw ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[0];
    }

    @Override
    public String getMoudleId() {
        // Part 1 of the same idData split described at getUnitId.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[1];
    }

    @Override
    public String getzimu() {
        // Part 2 of that split.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[2];
    }

    /**
     * Each error callback shows one centered toast from its string resource and changes no screen
     * state.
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

    @Override
    public RelativeLayout getRootLayout() {
        return rootRelat;
    }

    /**
     * bv4 is the only stroke view this activity exposes through the view interface.
     */
    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    /**
     * The activity finishes only when the cloud animation calls jumpPause, not at the tap itself.
     * The binding's debounced listener drops rapid repeat taps.
     */
    @OnClick(R.id.img_back)
    public void onClick() {
        CloudsJumpAnim jumpAnim = new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        });
        jumpAnim.startCloudsJump();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resources are released and the view detached on every pause. Coming back relies on
        // onResume reattaching, and getTraceDate is not called again.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On first start this follows the attach in onCreate, so attachView is called twice before
        // any detach.
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
