/*
 * Checks the verification code the user typed, then acts on the mode that PhoneRegisterActivity
 * left in its static openType. The phone number arrives as the "phone" extra in initData. The
 * typed code is compared with the code held by UserOperationViewController. On a match,
 * forgot-password mode forwards the code and number to ChangePasswordActivity. Change-phone mode
 * sends them to the server and, on success, restarts at LoginActivity in a fresh task and clears
 * strings held by BaseApplication. Any other mode does nothing on a match.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.UserOperationViewController;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

@ContextUI(contextLayout = R.layout.activity_phone_validate_code)
public class PhoneValidateCodeActivity extends BaseActivity {
    @Autowired
    private UserOperationViewController userOperationViewController;
    @UISet
    private TextView validateCode;
    @UISet
    private TextView activity_phone_validate_code_next;
    /**
     * Number from the previous screen's intent; null if that extra was absent.
     */
    private String phone;


    @Override
    public void initView() {
        super.initView();
        TextView headLeft = (TextView) getLeftButton();
        headLeft.setBackgroundResource(R.mipmap.icon_back);
        headLeft.setText("");
        ViewGroup.LayoutParams layoutParams = headLeft.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        headLeft.setLayoutParams(layoutParams);
        TextView headCenter = (TextView) getTitleView();
        headCenter.setText("验证码");
        headCenter.getPaint().setFakeBoldText(true);
        TextView headRight = (TextView) getRightButton();
        headRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initListener() {
        super.initListener();
        activity_phone_validate_code_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is local: the field text must equal the controller's stored code
                // exactly, so extra spaces cause a mismatch. getIdentifyCode() is the receiver of
                // equals, so it must be non-null when the button is pressed.
                if (userOperationViewController.getIdentifyCode().equals(String.valueOf(validateCode.getText()))) {
                    // openType is the receiver of equals, so PhoneRegisterActivity must have set
                    // it to a non-null value before this click; REGISTER_PHONE matches neither
                    // branch, so a correct code then leads nowhere.
                    if (PhoneRegisterActivity.openType.equals(PhoneRegisterActivity.FORGET_PASSWORD)) {
                        Intent intent = new Intent(PhoneValidateCodeActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("validateCode", String.valueOf(validateCode.getText()));
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                    } else if (PhoneRegisterActivity.openType.equals(PhoneRegisterActivity.CHANGE_PHONE)) {
                        userOperationViewController.changePhone(PhoneValidateCodeActivity.this, phone, String.valueOf(validateCode.getText()), new ServiceCallBack() {
                            @Override
                            public void success(Model result) {
                                Toast.makeText(PhoneValidateCodeActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                // These flags make LoginActivity the root of a new task and clear
                                // the existing one, so Back cannot return to screens opened under
                                // the old number.
                                Intent intent = new Intent(PhoneValidateCodeActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The login screen is started first, then the strings held by
                                // BaseApplication are cleared, and then this activity finishes.
                                startActivity(intent);
                                ((BaseApplication) getApplication()).clearString();
                                PhoneValidateCodeActivity.this.finish();
                            }

                            @Override
                            public void error(Model result) {
                                // The server's message is shown, and the user stays here to retry.
                                Toast.makeText(PhoneValidateCodeActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // On a mismatch no request is sent; the user stays on this screen with a
                    // prompt to enter the correct code.
                    Toast.makeText(PhoneValidateCodeActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
