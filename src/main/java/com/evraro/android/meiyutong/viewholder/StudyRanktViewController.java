/*
 * Fetches a student ranking list of the given type through StudyCourseService. The type string is
 * passed on unchanged. A successful result goes straight to the caller, and an error is shown in a
 * dialog without reaching the caller.
 */
package com.evraro.android.meiyutong.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evraro.android.meiyutong.model.RankListInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.StudyCourseService;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.core.ioc.template.annotation.ViewControl;

/**
 * 类描述：排行界面
 *
 */
@ViewControl
public class StudyRanktViewController {

    /**
     * Course service used for the request; nothing in this class assigns it.
     */
    @Autowired
    private StudyCourseService studyCourseService;

    /**
     *
     * 获取不同排行类型的学生排行列表
     * @param activity
     * @param type
     */
    public void getStudentRankList(final Activity activity, String type, final ServiceCallBack callBack){
        studyCourseService.getStudentRankList(activity, type, new ServiceCallBack<RankListInfo>() {
            @Override
            public void success(Model<RankListInfo> result) {
                callBack.success(result);
            }

            @Override
            public void error(Model result) {
                // The caller's callback is not called on failure, so a screen waiting on it gets
                // no signal.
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
