/*
 * Student login screen: it pre-fills the phone and password saved in the application and passes
 * the typed values to LoginViewHolder.loginPoxy when the login button is pressed. The register and
 * forgot-password buttons open other activities, each with an extra that says which flow to show.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.LoginViewHolder;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

/**
 * 登录页
 */
@ContextUI(contextLayout = R.layout.activity_login)
public class LoginActivity extends MBaseActivity {

    @UISet
    private EditText acitivity_login_phone;
    @UISet
    private EditText acitivity_login_password;
    @UISet
    private TextView activity_login_forget_button;
    @UISet
    private TextView activity_login_register_button;
    @UISet
    private TextView activity_login_button;
    @UISet
    private ImageView activity_login_button_wechat;
    @UISet
    private ImageView activity_login_button_sina;
    @UISet
    private ImageView activity_login_button_qq;

    @Autowired
    private LoginViewHolder viewHolder;

    @Override
    public void initView() {
        super.initView();
        // The left button becomes a 20 dp square back icon with its text cleared.
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams leftP = leftText.getLayoutParams();
        leftP.height = Utils.dipToPx(this, 20);
        leftP.width = leftP.height;
        leftText.setLayoutParams(leftP);

        TextView title = ((TextView) (getTitleView()));
        title.setText("学生登录");
        title.getPaint().setFakeBoldText(true);

        // The right button gets its text and is then hidden by goneRightButton, so it is not shown
        // on this screen.
        TextView rightText = (TextView) getRightButton();
        rightText.setText("老师登录");
        goneRightButton();
    }

    @Override
    public void initData() {
        super.initData();
        // Both fields are filled from values the application stores under the keys "phone" and
        // "password".
        acitivity_login_phone.setText(((BaseApplication) getApplication()).getString("phone"));
        acitivity_login_password.setText(((BaseApplication) getApplication()).getString("password"));
    }

    @Override
    public void initListener() {
        super.initListener();
        activity_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field text is passed without trimming or checks; any validation is left
                // to loginPoxy.
                viewHolder.loginPoxy(LoginActivity.this, acitivity_login_phone.getText().toString(), acitivity_login_password.getText().toString());
            }
        });
        activity_login_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EnterRegisterActivity.class);
                // EnterRegisterActivity reads openType to decide its flow; here it gets
                // "registerPhone".
                intent.putExtra("openType", "registerPhone");
                startActivity(intent);
            }
        });

        activity_login_forget_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PhoneRegisterActivity.class);
                // The forgot-password flow reuses PhoneRegisterActivity, selected through its
                // OPEN_TYPE extra set to FORGET_PASSWORD.
                intent.putExtra(PhoneRegisterActivity.OPEN_TYPE, PhoneRegisterActivity.FORGET_PASSWORD);
                startActivity(intent);
            }
        });
    }

}
