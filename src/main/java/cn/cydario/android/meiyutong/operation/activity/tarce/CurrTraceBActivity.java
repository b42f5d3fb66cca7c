/*
 * Runs a landscape, full-screen tracing screen whose four BezierView fields are revealed one after
 * another. onCreate inflates the layout, binds the view fields, builds a presenter over a new
 * model, attaches this activity as its view and requests the trace data. The presenter can read
 * ids back through getUnitId, getMoudleId and getzimu, and reach the layout through getRootLayout
 * and getBezierView_B4. Touch listeners on bv1 to bv3 chain the reveal: about 1.1 s after a finger
 * lifts, the next view is shown if the current one is GONE. Pause and destroy release the
 * presenter and stop keeping the screen on.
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
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_1;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_2;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_3;
import cn.cydario.android.meiyutong.assistant.trace.b.BezierView_4;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceBContact;
import cn.cydario.android.meiyutong.operation.model.trace.CurrTraceBModel;
import cn.cydario.android.meiyutong.operation.presenter.trace.CurrTraceBPresenter;

import org.greenrobot.eventbus.EventBus;

public class CurrTraceBActivity extends BaseActivity implements CurrTraceBContact.CurrTraceV {

    /**
     * Assigned once in onCreate and used by pause, resume and destroy to release, detach and
     * reattach this view.
     */
    private CurrTraceBPresenter presenter;


    /**
     * Package-private so the binding class can fill them from the layout ids of the same names;
     * they stay null until ButterKnife.bind returns.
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
        // The layout must be set before ButterKnife.bind below, which looks up the bound views in
        // it and fails if any is missing.
        setContentView(R.layout.activity_trace_b);
        // Posts a plain String event on the default EventBus; any subscriber registered for String
        // events receives it.
        EventBus.getDefault().post("stopSongPlay");

        AndroidAudioFocus.getAudioFocus();

        //常轴显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding comes before the presenter and the listeners because bv1 to bv3 are null until
        // this returns; the result goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this);
        presenter = new CurrTraceBPresenter(new CurrTraceBModel());

        // The view is attached before the data request; onResume runs right after onCreate and
        // attaches it again.
        presenter.attachView(this);

        presenter.getTraceDate();


        // Only ACTION_UP starts work. Each lift starts a fresh 1100 ms CountDownTimer with a 1000
        // ms interval whose onTick is empty, so the only effect is onFinish about 1.1 s later. If
        // bv1 is GONE by then, bv2 becomes VISIBLE; otherwise nothing happens until another lift.
        // Returning false leaves the event unconsumed, so bv1 still handles it itself.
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

        // Same pattern one step on: bv2 GONE after the delay shows bv3. Repeated lifts start
        // several timers, but setting VISIBLE again changes nothing.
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



        // Last link of the chain; bv4 gets no listener and is handed out through getBezierView_B4
        // instead.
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
        // the unit id, 1 the module id and 2 the zimu value. With fewer parts, these getters throw
        // ArrayIndexOutOfBoundsException.
        return TextChoose.splitByComma(((String) ActivityStart.getIntentExtras(this, "idData")))[0];
    }

    /**
     * Like getUnitId, each call reads and splits the extra anew; nothing is cached.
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
        // The three error callbacks each show a centred toast from a fixed string resource and
        // change no other state.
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
        // Returns a bound field, so it is null before ButterKnife.bind and after the binding
        // unbinds.
        return rootRelat;
    }

    @Override
    public BezierView_4 getBezierView_B4() {
        return bv4;
    }


    /**
     * Wired to the img_back click by the binding class. The activity finishes only when
     * CloudsJumpAnim calls jumpPause, not at the click itself.
     */
    public void onClick(){
        new CloudsJumpAnim(this, new CloudsJumpAnim.ImplJumpDo() {
            @Override
            public void jumpPause() {
                finish();
            }
        }).startCloudsJump();
    }

    @Override
    public void onPause() {
        // Resources are released, the view detached and the screen-on flag cleared at pause;
        // onResume attaches the view and sets the flag again.
        super.onPause();
        presenter.destoryRes();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
