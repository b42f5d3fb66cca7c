/*
 * Checks a make-up class request form and sends it through UserOperationService. The checks run in
 * order: reason, course, then date. The first one that fails shows a dialog, and nothing is sent.
 * An empty remark is sent as "暂无". Success shows a toast and calls the caller's callback; failure
 * shows only a toast.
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
public class RepairClassRecordViewController {
    /**
     * Service that receives the request; nothing in this class assigns it.
     */
    @Autowired
    private UserOperationService userOperationService;//操作类

    /**
     * 发送补课申请
     */
    public void repairClassRecord(final Activity activity, Date date, String courseId, TextView reasonView, TextView remarkView, final ServiceCallBack callBack){
        // The reason is checked first, so a form missing everything only shows the reason prompt.
        if(TextUtils.isEmpty(reasonView.getText())){
            new AlertDialog.Builder(activity).setMessage("请选择理由").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else if(TextUtils.isEmpty(courseId)){
            new AlertDialog.Builder(activity).setMessage("请选择课程类型").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else if(date==null){
            new AlertDialog.Builder(activity).setMessage("请选择日期").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }else {
            String remark;
            // The remark is optional; an empty field is replaced so the service never gets an
            // empty remark.
            if(TextUtils.isEmpty(remarkView.getText())){
                remark="暂无";
            }else{
                remark= String.valueOf(remarkView.getText());
            }
            // The reason text view's content is turned into a String at send time.
            userOperationService.repairClassRecord(activity, date, String.valueOf(courseId), String.valueOf(reasonView.getText()), remark, new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(activity, "申请成功!", Toast.LENGTH_SHORT).show();
                    callBack.success(result);
                }
                @Override
                public void error(Model result) {
                    // Failure stops at the toast, and the caller's callback is not called, so the
                    // caller learns only of success.
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
