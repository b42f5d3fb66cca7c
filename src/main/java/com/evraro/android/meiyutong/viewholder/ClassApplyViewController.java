/*
 * Checks a make-up class request in a fixed order (reason text, time slot, date) and shows a
 * dialog naming only the first missing one. When all three are present it calls the injected user
 * service. Success shows a toast and forwards the result to the caller's callback; an error shows
 * the server's message as a toast and does not call the callback.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

import java.util.Date;

@ViewControl
public class ClassApplyViewController {

    @Autowired
    private UserOperationService userOperationService;

    /**
     * reason must not be null, and callBack must not be null whenever the request can succeed,
     * since success calls it without a check.
     */
    public void classApply(final Activity activity, final Date startTime, final String mendTimeQuantum,final TextView reason, final ServiceCallBack callBack){
        if(TextUtils.isEmpty(reason.getText())){
             new AlertDialog.Builder(activity).setMessage("请填写补课理由").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if(TextUtils.isEmpty(mendTimeQuantum)){
            new AlertDialog.Builder(activity).setMessage("请选择补课时段").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if(startTime == null){
            new AlertDialog.Builder(activity).setMessage("请选择补课日期").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else{
            // Reaching here guarantees a non-empty reason and time slot and a non-null date; the
            // slot string is passed on unchanged.
            userOperationService.classApply(activity, startTime, String.valueOf(mendTimeQuantum), String.valueOf(reason.getText()), new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(activity, "申请成功!", Toast.LENGTH_SHORT).show();
                    callBack.success(result);
                }

                @Override
                public void error(Model result) {
                    // Only the toast reports failure; the caller's callback is not told.
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
