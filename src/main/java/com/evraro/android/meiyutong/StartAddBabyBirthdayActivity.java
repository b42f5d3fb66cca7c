package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evraro.android.meiyutong.service.BabysService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

/**
 * 首次添加宝贝: shown after sign-in when the parent has no child yet. Once the child is saved the
 * parent signs in again, so that the new child becomes the current student.
 */
@ContextUI(contextLayout = R.layout.activity_babys)
public class StartAddBabyBirthdayActivity extends BabysActivity {
    @Autowired
    private BabysService babysService;

    @Override
    protected void submit(int sex) {
        if (TextUtils.isEmpty(babyName.getText()) || TextUtils.isEmpty(babyBirthday.getText())) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("请填写宝贝名称和生日").setNegativeButton("关闭", null).show();
            return;
        }
        babysService.addBaby(this, String.valueOf(babyName.getText()), null, String.valueOf(babyBirthday.getText()), sex,
                new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        Toast.makeText(StartAddBabyBirthdayActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(StartAddBabyBirthdayActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(Model result) {
                        new AlertDialog.Builder(StartAddBabyBirthdayActivity.this).setTitle("提示")
                                .setMessage(result.getErrorMessage()).setNegativeButton("关闭", null).show();
                    }
                });
    }
}
