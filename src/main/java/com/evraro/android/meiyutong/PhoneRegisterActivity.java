/*
 * Entry screen for a phone flow chosen by the openType intent extra: forgotten password, phone
 * change or phone registration. initView copies the extra into a static field and sets the title
 * and note to match. The Next button asks UserOperationViewController to send a verification code
 * for the typed number, and on success opens PhoneValidateCodeActivity with that number. Because
 * openType is static it stays readable after this screen, and PhoneValidateCodeActivity reads it
 * to decide what a correct code leads to.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.UserOperationViewController;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

@ContextUI(contextLayout = R.layout.activity_phone_register)
public class PhoneRegisterActivity extends MBaseActivity {
    /**
     * Intent extra key; its value is compared against the three mode constants below.
     */
    public static final String OPEN_TYPE = "openType";
    public static final String FORGET_PASSWORD = "forgetPassword";
    public static final String CHANGE_PHONE = "changePhone";
    public static final String REGISTER_PHONE = "registerPhone";
    /**
     * Static so the next screen in the flow can read the mode; it holds whatever the most recently
     * initialised instance of this screen stored.
     */
    public static String openType = REGISTER_PHONE;
    @UISet
    private TextView phone;
    @Autowired
    private UserOperationViewController userOperationViewController;
    @UISet
    private TextView activity_phone_register_next;
    @UISet
    private TextView note;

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
        headCenter.setText("更改手机号");
        headCenter.getPaint().setFakeBoldText(true);
        TextView headRight = (TextView) getRightButton();
        headRight.setVisibility(View.GONE);
        // getStringExtra returns null when the extra is absent, so the field then becomes null
        // instead of keeping REGISTER_PHONE, and none of the branches below match. The constants
        // are the receivers of equals, so a null mode does not throw here.
        openType = getIntent().getStringExtra(OPEN_TYPE);
        if (FORGET_PASSWORD.equals(openType)) {
            getTitleTextView().setText("忘记密码");
            note.setText("更改密码后，将使用新密码进行登录");
        } else if (CHANGE_PHONE.equals(openType)) {
            getTitleTextView().setText("修改手机号");
            note.setText("更改手机号后，将使用新手机号进行登录，原手机号将无法登录");
        } else if (REGISTER_PHONE.equals(openType)) {
            getTitleTextView().setText("手机号注册");
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        activity_phone_register_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TextView itself is passed, not its text; the number is read from the view
                // again when the callback succeeds, so the next screen gets the field's content at
                // that moment.
                userOperationViewController.sendChangePhoneValidateCode(PhoneRegisterActivity.this, phone, new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Intent intent = new Intent(PhoneRegisterActivity.this, PhoneValidateCodeActivity.class);
                        intent.putExtra("phone", String.valueOf(phone.getText()));
                        startActivity(intent);
                    }

                    // A failed request leaves the user on this screen, and nothing more happens
                    // here.
                    @Override
                    public void error(Model result) {
                    }
                });
            }
        });
    }
}
