/*
 * Runs the letter-A tracing screen in landscape fullscreen. It posts a request over EventBus to
 * stop music, takes audio focus, keeps the screen on and binds the four stroke views and the back
 * button. It then creates a presenter on a CurrTraceAModel, which loads the trace data;
 * getTraceDate is called only in onCreate. The first three strokes are chained so each one reveals
 * the next once it hides. The fourth stroke is handed to the presenter, together with the root
 * layout, through the view interface. The presenter frees its resources and is detached in
 * onPause, and is attached again in onResume.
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
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.a.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceAContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceAModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceAPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 字母A描红页：四个BezierView依次描写，上一笔隐藏后才显示下一笔；最后一笔由presenter接手
 */
public class CurrTraceAActivity extends BaseActivity implements CurrTraceAContact.CurrTraceV {

    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    ImageView imgBack;
    RelativeLayout rootRelat;

    private CurrTraceAPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        setContentView(R.layout.activity_trace_a);

        //停止播放音乐
        EventBus.getDefault().post("stopSongPlay");
        //获得焦点
        AndroidAudioFocus.getAudioFocus();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Binding must follow setContentView, because the lookup starts from the decor view. It
        // must also come before showNextWhenGone, which needs bv1 to bv4 to be non-null.
        unbinder = ButterKnife.bind(this);

        presenter = new CurrTraceAPresenter(new CurrTraceAModel());
        presenter.attachView(this);
        presenter.getTraceDate();

        // These calls chain stroke 1 to stroke 2, 2 to 3, and 3 to 4; nothing here reveals bv1 or
        // watches bv4.
        showNextWhenGone(bv1, bv2);
        showNextWhenGone(bv2, bv3);
        showNextWhenGone(bv3, bv4);
    }

    /**
     * 松手1.1秒后，若这一笔已描完（视图已隐藏），显示下一笔
     */
    private void showNextWhenGone(final View stroke, final View next) {
        stroke.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only onFinish matters; a 1100 ms timer with a 1000 ms interval gives the
                    // stroke time to hide itself after the finger lifts.
                    new CountDownTimer(1100, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The next stroke appears only if the traced one has set itself GONE
                            // by then; otherwise nothing changes until another touch ends.
                            if (stroke.getVisibility() == View.GONE) {
                                next.setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
                // Returning false lets the stroke view's own touch handling still receive every
                // event, including this ACTION_UP.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Attaching again undoes the detach done in onPause, so the presenter can reach this view
        // after the screen returns.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onDestroy() {
        // The same release and detach as in onPause run again, so the presenter is left detached
        // whichever lifecycle path ends the screen.
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * "idData" = 单元id,模块id,视频地址,字母
     */
    @Override
    public String getUnitId() {
        // Each getter reads idData again and splits it on commas; for "12,34,v,A" this returns
        // "12". If the split has too few fields, the index throws.
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[0];
    }

    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[1];
    }

    @Override
    public String getzimu() {
        // Reads the third comma-separated field of idData.
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[2];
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
        // The presenter gets the root layout and the last stroke through these getters, which it
        // needs in order to handle the fourth stroke.
        return rootRelat;
    }

    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 返回键：云朵动画遮住屏幕后关闭
     */
    public void onClick() {
        // The binding's debounced back-button listener calls this. The screen closes only when the
        // cloud animation reports jumpPause.
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }
}
