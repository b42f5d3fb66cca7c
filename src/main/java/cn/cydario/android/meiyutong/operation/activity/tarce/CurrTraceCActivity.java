/*
 * Runs a landscape, full-screen tracing screen built on the trace.c BezierView classes, revealing
 * four views in sequence. onCreate sets the layout, binds the fields, creates a presenter over a
 * new model, attaches this activity and asks for the trace data. The presenter can reach ids
 * through getUnitId, getMoudleId and getzimu, and views through getRootLayout and
 * getBezierView_B4. Touch listeners on bv1 to bv3 show the next view about 1.1 s after a lift when
 * the current one is GONE. Pause and destroy release the presenter, detach it and drop the
 * keep-screen-on flag; resume restores both.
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
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.c.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceCContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceCModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceCPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceCActivity extends BaseActivity implements CurrTraceCContact.CurrTraceV {

    /**
     * Created in onCreate; pause, resume and destroy use it to release resources and detach or
     * reattach this view.
     */
    private CurrTraceCPresenter presenter;


    /**
     * Package-private so the binding class can assign them; they are null until ButterKnife.bind
     * runs.
     */
    BezierView_1 bv1;
    BezierView_2 bv2;
    BezierView_3 bv3;
    BezierView_4 bv4;
    ImageView imgBack;

    RelativeLayout rootRelat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidOrientation.windowLandscape(this);
        AndroidNavigationBar.cancel(this);
        AndroidStatusBar.cancel(this);
        // Must come before ButterKnife.bind, which looks the bound views up in this layout and
        // fails if one is missing.
        setContentView(R.layout.activity_trace_c);
        // Posts a String event on the default EventBus, received by any subscriber registered for
        // String events.
        EventBus.getDefault().post("stopSongPlay");

        AndroidAudioFocus.getAudioFocus();


        //常轴显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The listeners below dereference bv1 to bv3, so binding has to happen first; the Unbinder
        // goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrTraceCPresenter(new CurrTraceCModel());

        // Attached before the data request; onResume attaches again right after onCreate on first
        // start.
        presenter.attachView(this);

        presenter.getTraceDate();


        // Only ACTION_UP is handled. Every lift starts a new 1100 ms CountDownTimer with an empty
        // onTick, so the only effect is onFinish about 1.1 s later: if bv1 is GONE then, bv2
        // becomes VISIBLE, otherwise nothing changes. Returning false lets bv1 still process the
        // event itself.
        bv1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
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
                        break;
                }
                return false;
            }
        });

        // Same delay and check for the next step: bv2 GONE after 1.1 s shows bv3. Extra timers
        // from repeated lifts only set VISIBLE again.
        bv2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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
                }
                return false;
            }
        });



        // Final step; bv4 has no listener and is exposed through getBezierView_B4.
        bv3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public String getUnitId() {
        // "idData" must be a String that splitByComma splits into at least three parts: element 0 is
        // the unit id, 1 the module id and 2 the zimu value. Fewer parts make these getters throw
        // ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[0];
    }

    /**
     * Reads and splits the extra on every call, as getUnitId does.
     */
    @Override
    public String getMoudleId() {
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[1];
    }

    @Override
    public String getzimu() {
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[2];
    }


    @Override
    public void netError() {
        // Each error callback only shows a centred toast with a fixed string resource.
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
        // Returns a bound field, null before binding and after the binding unbinds.
        return rootRelat;
    }

    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }


    /**
     * Bound to img_back clicks by the binding class; finish happens only when CloudsJumpAnim calls
     * jumpPause.
     */
    public void onClick(){
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    /**
     * Pause releases presenter resources, clears the screen-on flag and detaches the view;
     * onResume restores the flag and the attachment, so the two must change together.
     */
    @Override
    public void onPause() {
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
