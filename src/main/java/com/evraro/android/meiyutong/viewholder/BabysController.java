/*
 * Validates and submits the form for adding or updating a child record. Both methods check the
 * name text first and the birthday text second, showing a dialog for the first empty one;
 * otherwise they pass both texts as strings, together with headIcon and sex, to the injected
 * service. On success the result's message is shown as a toast and the activity is finished,
 * closing the form. On error the message appears in a dialog and the activity stays open, so the
 * user can correct the form and resubmit. headIcon and sex are not checked.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.service.BabysService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

@ViewControl
public class BabysController {
    @Autowired
    private BabysService babysService;
    /**
     * name and birthDay must not be null, since their text is read before any check.
     */
    public void addBaby(final Activity activity, final TextView name, final String headIcon, final TextView birthDay, final int sex){
        if(TextUtils.isEmpty(name.getText())){
            new AlertDialog.Builder(activity).setMessage("请输入宝贝名称").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else  if(TextUtils.isEmpty(birthDay.getText())){
            new AlertDialog.Builder(activity).setMessage("请选择宝贝生日").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            babysService.addBaby(activity, String.valueOf(name.getText()),headIcon,String.valueOf(birthDay.getText()),sex, new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    // The toast shows the result's message field, the same field the error path
                    // displays.
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                @Override
                    public void error(Model result) {
                        // A dialog rather than a toast keeps the message on screen until the user
                        // dismisses it, and the form remains open for another attempt.
                        new AlertDialog.Builder(activity).setMessage(result.getErrorMessage()).setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
            });
        }
    }

    /**
     * Same checks and outcomes as addBaby, with studentId sent first to identify the record;
     * studentId itself is not checked.
     */
    public void updateBaby(final Activity activity,final String studentId, final TextView name, final String headIcon, final TextView birthDay, final int sex){
        if(TextUtils.isEmpty(name.getText())){
            new AlertDialog.Builder(activity).setMessage("请输入宝贝名称").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else  if(TextUtils.isEmpty(birthDay.getText())){
            new AlertDialog.Builder(activity).setMessage("请选择宝贝生日").setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // The birthday is sent as the TextView's displayed text, so the service receives
            // whatever format that view shows.
            babysService.updateBaby(activity, studentId, String.valueOf(name.getText()),headIcon,String.valueOf(birthDay.getText()),sex, new ServiceCallBack() {
                @Override
                public void success(Model result) {
                    Toast.makeText(activity, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                @Override
                public void error(Model result) {
                    // The activity stays open on error, so the edited values remain for a retry.
                    new AlertDialog.Builder(activity).setMessage(result.getErrorMessage()).setTitle("提示").setNegativeButton("关闭", new DialogInterface.OnClickListener() {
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
