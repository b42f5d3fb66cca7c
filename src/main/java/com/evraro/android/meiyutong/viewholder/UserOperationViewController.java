/*
 * Validates the phone-registration and phone-change forms of an activity and sends the matching
 * UserOperationService requests, reporting bad input in a dismissible dialog and each server reply
 * in a toast. The two send-code methods clear identifyCode, then store the code returned by a
 * successful response. doRegister and changePhone refuse to proceed while identifyCode is empty,
 * send it along with the code the user typed, and clear it after a successful request. So a code
 * request must succeed on this same instance before a registration or phone change can go through,
 * and changePhone also looks up the currently bound number through MyService before issuing the
 * change.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.model.GetPhoneValidateCodeResponse;
import com.evraro.android.meiyutong.service.MyService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.PhoneFormatCheckUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

/**
 * Holds the code from the last successful send-code request between calls, so the same instance
 * must serve both the code request and the later submit.
 */
@ViewControl
public class UserOperationViewController {

    /**
     * Injected by the framework's Autowired annotation rather than constructed here, so it is only
     * usable on an instance the framework has wired.
     */
    @Autowired
    private UserOperationService userOperationService;

    @Autowired
    private MyService myService;

    /**
     * Null until a send-code request succeeds, and reset to null at each new request and after
     * each successful register or change.
     */
    private String identifyCode = null;

    public void sendRegisterPhoneValidateCode(final Activity activity,final TextView phone,final ServiceCallBack callBack) {
        // TextUtils.isEmpty treats both a null and a zero-length text as empty, so either case
        // shows the "enter phone number" dialog and sends nothing.
        if (TextUtils.isEmpty(phone.getText())) {
            new AlertDialog.Builder(activity).setMessage("请输入手机号").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(String.valueOf(phone.getText()))) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("请输入正确的手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            //对手机号进行验证
            identifyCode = null;
            // identifyCode was cleared just above, so if this request fails, a code from an
            // earlier request can no longer satisfy the later submit checks.
            userOperationService.sendRegisterValidateCode(activity, String.valueOf(phone.getText()), new ServiceCallBack<GetPhoneValidateCodeResponse>() {
                @Override
                public void success(Model<GetPhoneValidateCodeResponse> result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                    // The code the server returned is kept here and later sent back by doRegister
                    // as the expected value next to the user's entry.
                    identifyCode = result.getData().getCode();
                    // The caller's callback is told only of success; on error the user sees a
                    // toast and callBack is never invoked.
                    callBack.success(result);
                }

                @Override
                public void error(Model result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Same checks and flow as the register variant, but uses the change-phone endpoint; both write
     * the same identifyCode field, so whichever succeeded last supplies the code.
     */
    public void sendChangePhoneValidateCode(final Activity activity,final TextView phone,final ServiceCallBack callBack) {
        if (TextUtils.isEmpty(phone.getText())) {
            new AlertDialog.Builder(activity).setMessage("请输入手机号").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return;
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(String.valueOf(phone.getText()))) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("请输入正确的手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            //对手机号进行验证
            identifyCode = null;
            userOperationService.sendChangePhoneValidateCode(activity, String.valueOf(phone.getText()), new ServiceCallBack<GetPhoneValidateCodeResponse>() {
                @Override
                public void success(Model<GetPhoneValidateCodeResponse> result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                    identifyCode = result.getData().getCode();
                    callBack.success(result);
                }

                @Override
                public void error(Model result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: phone present, phone format,
     * typed code present, password present, password length, then a stored code from a prior
     * request.
     */
    public void doRegister(final Activity activity,TextView phone,TextView validateCode,TextView password,final ServiceCallBack callBack) {
        if (TextUtils.isEmpty(phone.getText())) {
            new AlertDialog.Builder(activity).setMessage("请输入手机号").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(String.valueOf(phone.getText()))) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("请输入正确的手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (TextUtils.isEmpty(validateCode.getText())) {
            new AlertDialog.Builder(activity).setMessage("请输入您收到的验证码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (TextUtils.isEmpty(password.getText())) {
            new AlertDialog.Builder(activity).setMessage("请输入您的密码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (password.getText().length() < 6 || password.getText().length() > 16) {
            // The bounds are inclusive: passwords of 6 or 16 characters pass, while 5 or 17
            // characters land here.
            new AlertDialog.Builder(activity).setMessage("请输入6-16位密码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (TextUtils.isEmpty(identifyCode)){
            // An empty identifyCode means no send-code request has succeeded since the last reset,
            // so there is nothing to send alongside the typed code.
            new AlertDialog.Builder(activity).setMessage("未获取到您的手机验证码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // The phone, the typed code, the stored server code and the password are all passed as
            // strings read from the views at this moment.
            userOperationService.doRegister(activity, String.valueOf(phone.getText()), String.valueOf(validateCode.getText()),identifyCode,String.valueOf(password.getText()), new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                    callBack.success(result);
                    // Cleared only after success, so a failed registration keeps the stored code
                    // and the user can retry without requesting a new one.
                    identifyCode = null;
                }

                @Override
                public void error(Model result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



    /**
     * Takes plain strings instead of views; otherwise it follows the same check order as
     * doRegister, without the password checks.
     */
    public void changePhone(final Activity activity, final String phone, final String validateCode, final ServiceCallBack callBack) {
        if (TextUtils.isEmpty(phone)) {
            new AlertDialog.Builder(activity).setMessage("请输入手机号").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("请输入正确的手机号").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (TextUtils.isEmpty(validateCode)) {
            new AlertDialog.Builder(activity).setMessage("请输入您收到的验证码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (TextUtils.isEmpty(identifyCode)) {
            new AlertDialog.Builder(activity).setMessage("未获取到您的手机验证码").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // The current profile is fetched first because the change request needs the old number
            // as well as the new one.
            myService.getMyInfo(activity, new ServiceCallBack<GetMyInfoResponse>() {
                @Override
                public void success(Model<GetMyInfoResponse> result) {
                    // If the profile has no bound number, only a toast is shown and no change
                    // request is sent.
                    if(TextUtils.isEmpty(result.getData().getParent().getParentPhoneNumber())) {
                        Toast.makeText(activity,"未获取到您现在绑定的手机号",Toast.LENGTH_SHORT).show();
                    } else {
                        // Arguments go in the order: old bound number, new number, the user's
                        // typed code, then the code stored from the change-phone code request.
                        userOperationService.changePhone(activity,result.getData().getParent().getParentPhoneNumber(),String.valueOf(phone),String.valueOf(validateCode),identifyCode, new ServiceCallBack() {
                            @Override
                            public void success(Model result) {
                                Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                                callBack.success(result);
                                identifyCode = null;
                            }

                            @Override
                            public void error(Model result) {
                                Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void error(Model result) {
                    Toast.makeText(activity,result.getErrorMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Exposes the stored code so callers can see whether a code request has succeeded.
     */
    public String getIdentifyCode() {
        return identifyCode;
    }

    /**
     * Setting a non-empty value here satisfies the identifyCode checks in doRegister and
     * changePhone without a code request; setting null forces a new one.
     */
    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }
}
