/*
 * Fetches school-side content for the logged-in family: the banner items and a paged message list.
 * Both methods build an MHttpRequest with a callback and add parentId and studentId from the
 * static BaseApplication.loginResponse. They then post to the inherited HOST through
 * NetAsynTask.doNetPost. The callback forwards the reply to ServiceCallBack: success for error
 * code 1 and error otherwise. Neither method keeps state, so they may be called in any order once
 * login has filled loginResponse.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.SchoolBanner;
import com.evraro.android.meiyutong.model.TeacherMessageInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

import java.util.List;

/**
 * 园里相关
 *
 */
@Service
public class SchoolService extends BaseService {

    /**
     * No paging fields are sent, so the request names only the parent and the student.
     */
    public void getSchoolBanner(Activity context, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1045",context,
                new NetRequest.CallBackAsync<List<SchoolBanner>>(){
                    @Override
                    public void callBackAsync(Model<List<SchoolBanner>> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        NetAsynTask.doNetPost(HOST,httpRequest,SchoolBanner.class);
    }

    /**
     * 获取园里消息列表信息
     */
    public void getSchoolMessage(Activity context, int currentPage, int showCount, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1045",context,
                new NetRequest.CallBackAsync<List<SchoolBanner>>(){
                    @Override
                    public void callBackAsync(Model<List<SchoolBanner>> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // showCount and currentPage go out as decimal text; currentPage 2 with showCount 20 sends
        // "2" and "20".
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,TeacherMessageInfo.class);
    }
}
