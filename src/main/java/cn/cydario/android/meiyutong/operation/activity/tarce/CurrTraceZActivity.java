/*
 * Runs a landscape, full-screen activity with four bezier views driven by a presenter. onCreate
 * sets up the window, posts "stopSongPlay", takes audio focus, binds the views, and then attaches
 * the presenter and asks it to load data. Touch listeners form a chain. When a finger lifts from
 * bv1, bv2 or bv3, the next view is shown 1.1 seconds later, but only if the touched view is GONE
 * by then. Getters return parts of the idData extra. onPause detaches the presenter and onResume
 * reattaches it.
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
import cn.cydario.android.meiyutong.assistant.trace.z.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.z.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.z.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.z.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceZContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceZModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceZPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceZActivity extends BaseActivity implements CurrTraceZContact.CurrTraceV{

    /**
     * Built once in onCreate. Attach and detach then follow onResume and onPause, and detach runs
     * again in onDestroy.
     */
    private CurrTraceZPresenter presenter;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.bv1)
    BezierView_1 bv1;
    @BindView(R.id.bv2)
    BezierView_2 bv2;
    @BindView(R.id.bv3)
    BezierView_3 bv3;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.root_relat)
    RelativeLayout rootRelat;
    @BindView(R.id.bv4)
    BezierView_4 bv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_trace_z);
        //切断音乐的关键字，  防止同时播放音乐
        EventBus.getDefault().post("stopSongPlay");
        //获得音频焦点  防止语音冲突
        AndroidAudioFocus.getAudioFocus();
        // The keep-screen-on flag is removed in onPause and onDestroy and added back in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must come after setContentView, since the bound views are looked up in the window
        // and a missing required id throws. The unbinder field comes from BaseActivity.
        unbinder = ButterKnife.bind(this);
        //绑定Presenter
        presenter = new CurrTraceZPresenter(new CurrTraceZModel());
        // Attaching before getTraceDate lets the presenter reach this view during the load.
        presenter.attachView(this);
        //加载数据
        presenter.getTraceDate();

        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == event.ACTION_UP) {
                    // Visibility is checked when the 1100 ms timer ends, so bv1 may turn GONE in
                    // the meantime. onTick does nothing. Each ACTION_UP creates a new timer, so
                    // repeated lifts give repeated checks, and showing bv2 twice changes nothing.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // Example: lift at t=0 and bv1 GONE at t=500 ms means bv2 appears at
                            // t=1100 ms. If bv1 is VISIBLE or INVISIBLE then, nothing changes.
                            if (bv1.getVisibility() == View.GONE){
                                bv2.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }

                // false leaves the event unconsumed, so the view still gets its own touch
                // handling.
                return false;
            }
        });

        // Next link: a GONE bv2 reveals bv3.
        bv2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv2.getVisibility() == View.GONE){
                                bv3.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }

                return false;
            }
        });

        // Final link: a GONE bv3 reveals bv4, which getBezierView_B4 also returns.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_UP) {
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (bv3.getVisibility() == View.GONE){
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
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onDestroy() {

        // This repeats the release and detach that onPause has already done. Both run before
        // super.onDestroy.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // The extra is fetched and split on every call. A non-String extra fails the cast. If
        // splitByComma gives fewer than three elements, the index in this getter or the next two
        // throws ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[1];
    }

    @Override
    public String getzimu() {
        return TextChoose.splitByComma((String) ActivityStart.getIntentExtras(this,"idData"))[2];
    }

    @Override
    public void netError() {
        // Each error callback only shows a centered toast, and the activity is not closed.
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
     * Returns the bound field, which is null if bind has not run.
     */
    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        // finish is deferred to the animation's jumpPause callback instead of running at once.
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
        // The presenter's resources are released and it is detached. onResume attaches it again
        // but does not request data again.
        super.onPause();
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reverses onPause: the screen stays on again and this view is attached to the existing
        // presenter.
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
