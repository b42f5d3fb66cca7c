/*
 * Lets the user set a new password and sends it together with a phone number and a validation code
 * that arrive as intent extras. The submit handler checks that both fields are filled and that
 * they match before it calls the user service. The call also passes an identify code from the
 * injected view controller. On success the server's message is toasted, the login screen starts in
 * a fresh task, the strings held by the application object are cleared and this screen finishes.
 * On error only the message is shown.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.UserOperationViewController;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

@ContextUI(contextLayout = R.layout.activity_change_password)
public class ChangePasswordActivity extends MBaseActivity {

    @Autowired
    private UserOperationViewController userOperationViewController;

    @UISet
    private TextView password;
    @UISet
    private TextView repassword;
    @UISet
    private View submit;

    @UISet
    private TextView note; //不使用

    /**
     * Both are read from the launching intent in initData, stay null if the extras are absent, and
     * are passed to changePassword unchanged.
     */
    private String validateCode;
    private String phone;

    @Autowired
    private UserOperationService userOperationService;

    @Override
    public void initView() {
        super.initView();
        // The left header button becomes a 20 dp square back icon with no text.
        TextView tv = (TextView) getLeftButton();
        tv.setBackgroundResource(R.mipmap.icon_back);
        tv.setText("");

        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.height = Utils.dipToPx(this, 20);
        lp.width = lp.height;
        tv.setLayoutParams(lp);

        TextView title = (TextView) getTitleView();
        title.setText("重新输入密码");
        title.getPaint().setFakeBoldText(true);

        ((TextView) getRightButton()).setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        validateCode = getIntent().getStringExtra("validateCode");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initListener() {
        super.initListener();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(password.getText())) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(repassword.getText())) {
                    Toast.makeText(ChangePasswordActivity.this, "请重新输入新密码", Toast.LENGTH_SHORT).show();
                } else {
                    final String password1 = String.valueOf(password.getText());
                    final String password2 = String.valueOf(repassword.getText());

                    // The comparison is exact and case-sensitive on the raw text, so "abc" and
                    // "abc " count as different entries.
                    if (password1.equals(password2)) {

                        // The identify code is read from the view controller at click time and is
                        // not stored in this activity.
                        userOperationService.changePassword(ChangePasswordActivity.this, phone, password1, validateCode, userOperationViewController.getIdentifyCode(), new ServiceCallBack() {
                            @Override
                            public void success(Model result) {

                                Toast.makeText(ChangePasswordActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                // CLEAR_TASK combined with NEW_TASK empties the current task
                                // before login starts, so pressing back from the login screen
                                // cannot return here or to any earlier screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                ((BaseApplication) getApplication()).clearString();

                                finish();
                            }

                            @Override
                            public void error(Model result) {
                                Toast.makeText(ChangePasswordActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // On a mismatch only the confirmation field is cleared and the first entry
                        // is kept, so the user retypes just the confirmation.
                        repassword.setText("");
                        Toast.makeText(ChangePasswordActivity.this, "请重新输入正确的新密码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
