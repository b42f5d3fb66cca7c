/*
 * Links the "my" screen to MyService. It loads the user's info and hands a successful result
 * straight to the caller. It also sends feedback text after checking that the text is not empty. A
 * load error is shown in a dialog here and is not passed on to the caller.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.service.MyService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

/**
 * 类描述：我的界面
 */
@ViewControl
public class MyFragmentViewController {

    /**
     * Service used for both calls; nothing in this class assigns it.
     */
    @Autowired
    private MyService myService;

    /**
     * 初始化数据
     *
     * @param activity        上下文
     * @param serviceCallBack 返回
     */
    public void onInitData(final Activity activity, final ServiceCallBack serviceCallBack) {
        // The caller's callback only ever gets success from this call; errors stop at the dialog
        // below.
        myService.getMyInfo(activity, new ServiceCallBack<GetMyInfoResponse>() {
            @Override
            public void success(Model<GetMyInfoResponse> result) {
                serviceCallBack.success(result);
            }

            @Override
            public void error(Model result) {
                // With no activity there is nothing to build a dialog on, so the error is dropped
                // without a message.
                if (activity != null) {
                    new AlertDialog.Builder(activity).setMessage(result.getErrorMessage()).setTitle("提示")
                            .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 提交意见
     *
     * @param activity
     * @param editText
     */
    public void addAdvice(Activity activity, TextView editText, ServiceCallBack callBack) {
        // Empty text shows a toast, and no request is made or callback called.
        if (TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(activity, "请填写意见", Toast.LENGTH_SHORT).show();
        } else {
            // The caller's callback goes straight to the service, so the caller handles both
            // success and failure of the submission.
            myService.addAdvice(activity, String.valueOf(editText.getText()), callBack);
        }
    }


}
