/*
 * Fetches the study home page data through StudyCourseService. A successful result goes unchanged
 * to the caller's callback. An error is shown in a dialog here, and the caller never hears of it.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

@ViewControl
public class StudyHomeFragmentViewController {
    /**
     * Course service used for the request; nothing in this class assigns it.
     */
    @Autowired
    private StudyCourseService studyCourseService;

    /**
     * The caller's callback runs only on success, with the service's result as it came.
     */
    public void getStudyHomeInfo(final Activity activity,final ServiceCallBack callBack){
        studyCourseService.getStudyHomeInfo(activity, new ServiceCallBack() {
            @Override
            public void success(Model result) {
                callBack.success(result);
            }

            @Override
            public void error(Model result) {
                // A failure ends here with the service's message shown in a closable dialog.
                new AlertDialog.Builder(activity).setTitle("提示").setMessage(result.getErrorMessage()).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

    }
}
