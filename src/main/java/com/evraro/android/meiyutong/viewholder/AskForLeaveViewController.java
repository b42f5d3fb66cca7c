/*
 * Checks a leave request's inputs in a fixed order (reason text, leave type, start date) and shows
 * a dialog naming only the first missing one. Only when all three are present does it call the
 * injected user service. Success shows a toast and forwards the result to the caller's callback;
 * an error shows the server's message as a toast and does not call the callback. endTime is not
 * checked and is passed on as given, including null.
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
public class AskForLeaveViewController {

    @Autowired
    private UserOperationService userOperationService;

    /**
     * reason must not be null, and callBack must not be null whenever the request can succeed,
     * since success calls it without a check.
     */
    public void askForLeave(final Activity activity, final Date startTime, final Date endTime, final String leaveType, final TextView reason, final ServiceCallBack callBack){
        if(TextUtils.isEmpty(reason.getText())){
            new AlertDialog.Builder(activity).setMessage("请填写请假理由").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if(TextUtils.isEmpty(leaveType)){
            new AlertDialog.Builder(activity).setMessage("请选择请假类型").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if(startTime == null){
            new AlertDialog.Builder(activity).setMessage("请选择请假日期").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else{
            // Reaching here guarantees a non-empty reason and leave type and a non-null start
            // date.
            userOperationService.askForLeave(activity, startTime, endTime, String.valueOf(leaveType), String.valueOf(reason.getText()), new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(activity, "请假成功!", Toast.LENGTH_SHORT).show();
                    callBack.success(result);
                }

                @Override
                public void error(Model result) {
                    // Only the toast reports failure; the caller's callback is not told, so code
                    // waiting on it sees no result.
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
