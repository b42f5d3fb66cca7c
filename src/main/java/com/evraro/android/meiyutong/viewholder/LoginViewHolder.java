/*
 * Checks the phone number and password typed on the login screen, then logs in through the login
 * service; the first check that fails shows a dialog and ends the attempt. On success the response
 * goes into a static field on BaseApplication. The phone, the password and the response as JSON
 * are then saved with putString. Message tags are registered for the parent id, and also for the
 * school id and student id when those are non-empty. The login screen then finishes and either the
 * main screen or the add-baby-birthday screen opens, chosen by the response's hasStudent value.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.StartAddBabyBirthdayActivity;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.LoginResponse;
import com.evraro.android.meiyutong.service.LoginService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.PhoneFormatCheckUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.Compment;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 类描述：登陆界面
 * */


@Compment
public class LoginViewHolder {
    /**
     * Login service used for the request; nothing in this class assigns it.
     */
    @Autowired
    private LoginService loginService;


    /**
     * Checks run in this order: phone empty, phone format (PhoneFormatCheckUtils), password empty.
     * Only the first failure is reported, so an empty phone and an empty password show only the
     * phone prompt.
     */
    public void loginPoxy(final Activity context, final String phoneNum, final String password) {
        if (TextUtil.isEmpty(phoneNum)) {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("请输入手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNum))
         {
            new AlertDialog.Builder(context).setTitle("提示").setMessage("请输入正确的手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if(TextUtil.isEmpty(password)){
            new AlertDialog.Builder(context).setTitle("提示").setMessage("请输入密码").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Reached only when all three checks pass.
            loginService.login(context, phoneNum, password, new ServiceCallBack<LoginResponse>() {
                @Override
                public void success(Model<LoginResponse> result) {
                    // Stored first, because every later step reads the response through
                    // BaseApplication.loginResponse rather than through result.
                    BaseApplication.loginResponse = result.getData();
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    ((BaseApplication) context.getApplication()).putString("phone", phoneNum);
                    ((BaseApplication) context.getApplication()).putString("password", password);
                    ((BaseApplication) context.getApplication()).putString("userInfo", JSON.toJSONString(BaseApplication.loginResponse));

                    //注册消息
                    if(context.getApplication() instanceof BaseApplication){
                        ((BaseApplication) context.getApplication()).addMessageTag(BaseApplication.loginResponse.getParentId());
                        // The school id tag is added only when the response carries a non-empty
                        // school id.
                        if(!TextUtils.isEmpty(BaseApplication.loginResponse.getSchoolId())){
                            ((BaseApplication) context.getApplication()).addMessageTag("schoolId",BaseApplication.loginResponse.getSchoolId());
                        }
                        // The student id tag follows the same rule: it is skipped when the id is
                        // empty.
                        if(!TextUtils.isEmpty(BaseApplication.loginResponse.getStudentId())){
                            ((BaseApplication) context.getApplication()).addMessageTag("studentId",BaseApplication.loginResponse.getStudentId());
                        }
                    }

                    // Only the exact string "1" counts as having a student; any other value opens
                    // the birthday entry screen.
                    if (result.getData().getHasStudent().equals("1")) {
                        //已存在该有该学生
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK clears the task's back stack, so Back on the
                        // main screen does not lead back to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        context.finish();
                    } else {
                        // No clear flags here; only the finish() below takes the login screen off
                        // the stack.
                        Intent intent = new Intent(context, StartAddBabyBirthdayActivity.class);
                        context.startActivity(intent);
                        context.finish();
                    }


                }

                @Override
                public void error(Model<LoginResponse> result) {
                    // A failed login shows the service's message, and the user stays on the login
                    // screen.
                    new AlertDialog.Builder(context).setTitle("提示").setMessage(result.getErrorMessage()).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
        }
    }


}
