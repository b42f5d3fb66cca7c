/*
 * Reuses the BabysActivity layout and form but replaces its submit. A new child is always added
 * through BabysService, whatever selected holds. Both the name and the birthday must be filled in.
 * On success, LoginViewHolder signs in again with the phone and password stored in the
 * application, which carries the flow on from there.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.viewholder.LoginViewHolder;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

/**
 * 首次添加宝贝: shown after sign-in when the parent has no child yet. Once the child is saved the
 * parent is signed in again with the stored phone and password, so that the new child becomes the
 * current student, and goes on to MainActivity.
 */
@ContextUI(contextLayout = R.layout.activity_babys)
public class StartAddBabyBirthdayActivity extends BabysActivity {
    /**
     * Its loginPoxy call runs the second sign-in after the child has been saved.
     */
    @Autowired
    private LoginViewHolder loginViewHolder;

    @Override
    public void initView() {
        // The parent's initView sets its own title first; this line overwrites it.
        super.initView();
        ((TextView) getTitleView()).setText("添加宝贝");
    }

    @Override
    protected void submit(int sex) {
        // Both fields are required here, while the parent's submit sends them without checking; on
        // failure a dialog appears and nothing is sent.
        if (TextUtils.isEmpty(babyName.getText()) || TextUtils.isEmpty(babyBirthday.getText())) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("请填写宝贝名称和生日").setNegativeButton("关闭", null).show();
            return;
        }
        // The request goes straight to the service with a null head icon, and both texts are
        // converted with String.valueOf.
        babysService.addBaby(this, String.valueOf(babyName.getText()), null, String.valueOf(babyBirthday.getText()), sex,
                new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Toast.makeText(StartAddBabyBirthdayActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        BaseApplication app = (BaseApplication) getApplication();
                        // Reads "phone" and "password" from the application's storage, so both
                        // must have been saved earlier for this second sign-in to work.
                        loginViewHolder.loginPoxy(StartAddBabyBirthdayActivity.this, app.getString("phone"), app.getString("password"));
                    }

                    @Override
                    public void error(Model result) {
                        // On failure the page stays open, so the parent can correct the form and
                        // submit again.
                        new AlertDialog.Builder(StartAddBabyBirthdayActivity.this).setTitle("提示")
                                .setMessage(result.getErrorMessage()).setNegativeButton("关闭", null).show();
                    }
                });
    }
}
