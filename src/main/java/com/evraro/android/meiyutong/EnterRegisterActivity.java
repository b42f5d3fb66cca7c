/*
 * Registration screen with a phone validation code countdown. The get-code button asks
 * UserOperationViewController to send a code to the phone field. On success it starts a Timer that
 * ticks once a second and shows the remaining seconds on the button for 120 ticks. On the next
 * tick it restores the button and clears the timer. The register button passes the phone, code and
 * password fields to doRegister. A successful registration, like the login button, opens
 * LoginActivity in a cleared task. timer and timeCount are shared between the UI thread and the
 * Timer thread, and onDestroy cancels any running timer.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.UserOperationViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.Timer;
import java.util.TimerTask;

@ContextUI(contextLayout = R.layout.activity_enter_register)
public class EnterRegisterActivity extends BaseActivity {
    @Autowired
    private UserOperationViewController userOperationViewController;
    @UISet
    private View activity_enter_register_register_button;
    @UISet
    private TextView activity_enter_register_login_button;
    @UISet
    private EditText activity_enter_register_phone;
    @UISet
    private EditText activity_enter_register_password;
    @UISet
    private EditText activity_enter_register_validate_code;
    @UISet
    private TextView activity_enter_register_get_code;
    /**
     * Non-null while a countdown runs; the get-code click handler sends a request only when it is
     * null.
     */
    private Timer timer;
    /**
     * Seconds left to show, counted down by the Timer thread from 120 to 0.
     */
    private int timeCount = 120;

    @Override
    public void initView() {
        super.initView();
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);
        TextView titleText = (TextView) getTitleView();
        titleText.setText("注册");
        titleText.getPaint().setFakeBoldText(true);
        goneRightButton();
    }


    @Override
    public void initListener() {
        super.initListener();
        activity_enter_register_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a running countdown do nothing.
                if (timer == null) {
                    userOperationViewController.sendRegisterPhoneValidateCode(EnterRegisterActivity.this, activity_enter_register_phone, new ServiceCallBack() {
                        @Override
                        public void success(Model result) {
                            // Any earlier timer is cancelled so that only one countdown ticks at a
                            // time.
                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = new Timer();
                            timeCount = 120;
                            // First tick after 1000 ms, then every 1000 ms. Ticks 1 to 120 show
                            // 120s down to 1s, and tick 121 finds timeCount at 0 and restores the
                            // button.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // This runs on the Timer's own thread, so every view change is
                                    // posted through runOnUiThread.
                                    if (timeCount == 0) {
                                        // Cancelling and nulling the timer lets the next tap
                                        // request a new code.
                                        timer.cancel();
                                        timer = null;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity_enter_register_get_code.setBackgroundResource(R.drawable.shape_back_button_red);
                                                activity_enter_register_get_code.setTextColor(getResources().getColor(R.color.white));
                                                activity_enter_register_get_code.setText("获取验证码");
                                            }
                                        });
                                    } else {
                                        // The value is copied before timeCount-- runs, because the
                                        // posted Runnable may execute after the decrement.
                                        final int shownCount = timeCount;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity_enter_register_get_code.setBackgroundResource(R.drawable.shape_back_button_gray);
                                                activity_enter_register_get_code.setTextColor(getResources().getColor(R.color.colorOrange));
                                                activity_enter_register_get_code.setText(shownCount + "s");
                                            }
                                        });
                                        timeCount--;
                                    }

                                }
                            }, 1000, 1000);
                        }

                        // A failed send changes nothing; timer stays null, so the button can be
                        // tapped again.
                        @Override
                        public void error(Model result) {

                        }
                    });
                }
            }
        });
        activity_enter_register_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userOperationViewController.doRegister(EnterRegisterActivity.this, activity_enter_register_phone, activity_enter_register_validate_code, activity_enter_register_password, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Intent intent = new Intent(EnterRegisterActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the activities already in the task,
                        // leaving LoginActivity as the only one, so Back does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        EnterRegisterActivity.this.finish();
                    }

                    @Override
                    public void error(Model result) {

                    }
                });
            }
        });
        activity_enter_register_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterRegisterActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                EnterRegisterActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep posting view updates after
        // the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
