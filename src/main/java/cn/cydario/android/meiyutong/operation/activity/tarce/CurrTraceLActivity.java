/*
 * Shows a landscape tracing screen whose four stroke views, bv1 to bv4, are revealed in turn after
 * a touch ends, once the previous one is GONE. onCreate configures the window, posts
 * "stopSongPlay" on EventBus, takes audio focus, binds the views through ButterKnife, then creates
 * the presenter, attaches this activity and calls getTraceDate. The contract methods return ids
 * cut from the idData extra, the root layout and bv4, and show toasts on errors. onPause and
 * onResume pair the keep-screen-on flag with detaching and reattaching the presenter. The back
 * image finishes the screen after a cloud animation.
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
import cn.cydario.android.meiyutong.assistant.trace.l.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.l.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.l.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.l.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceLContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceLModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceLPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceLActivity extends BaseActivity implements CurrTraceLContact.CurrTraceV {

    /**
     * Package-private so CurrTraceLActivity_ViewBinding can assign them directly; null until
     * ButterKnife.bind runs in onCreate and nulled again by unbind.
     */
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    ImageView imgBack;
    RelativeLayout rootRelat;

    private CurrTraceLPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // Must come before ButterKnife.bind, because the binding searches the window's decor view
        // for these ids and throws if any is missing.
        setContentView(R.layout.activity_trace_l);

        //停止播放音乐
        EventBus.getDefault().post("stopSongPlay");

        //获得焦点
        AndroidAudioFocus.getAudioFocus();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fills the view fields and wires img_back to onClick; the Unbinder goes into the field
        // inherited from BaseActivity. The listeners below dereference bv1 to bv3, so they must
        // follow this call.
        unbinder = ButterKnife.bind(this);

        presenter = new CurrTraceLPresenter(new CurrTraceLModel());
        presenter.attachView(this);

        presenter.getTraceDate();

        /**
         * 松手后若当前笔画已完成（已隐藏），显示下一笔
         */
        bv1.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern for bv1 to bv3. On ACTION_UP a timer starts, and the next view is shown
            // only if the lifted one has already been set to GONE by code outside this listener.
            // So bv2 follows bv1, bv3 follows bv2 and bv4 follows bv3; bv4 has no listener here.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // onTick is empty, so only onFinish matters, about 1100 ms after the lift.
                    // Every lift starts its own timer, and each one repeats the same GONE check
                    // when it finishes.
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
                // False leaves the event unconsumed, so the stroke view's own touch handling still
                // receives it.
                return false;
            }
        });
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
        // Repeats the presenter release, flag clear and detach that onPause performs, all before
        // super.onDestroy.
        presenter.destoryRes();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Reads idData again on each call and returns piece 0 of splitByComma; the next two getters
     * return pieces 1 and 2. If the pieces are ["u","m","z"], they return "u", "m" and "z". A
     * non-String extra throws ClassCastException, and fewer than three pieces makes a later getter
     * throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public String getUnitId() {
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
     * Called by the img_back click set up in the binding; finish runs only when CloudsJumpAnim
     * calls jumpPause, not at once.
     */
    public void onClick() {
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        // Releases presenter resources, lets the screen sleep and detaches the view; onResume
        // re-adds the flag and reattaches but does not call getTraceDate again.
        super.onPause();
        presenter.destoryRes();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.attachView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
