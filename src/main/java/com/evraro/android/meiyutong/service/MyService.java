/*
 * Sends the two account requests for the logged-in parent: one fetches the parent's own info and
 * one submits a piece of feedback text. Each method builds an MHttpRequest under a fixed action
 * code and stamps it with the parentId read from the shared static BaseApplication.loginResponse.
 * It then posts the request to the inherited HOST through NetAsynTask.doNetPost. The reply reaches
 * the caller's ServiceCallBack, split on the error code: only 1 goes to success.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetMyInfoResponse;
import com.evraro.android.meiyutong.model.VoidResponse;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

/**
 * "我"相关
 */
@Service
public class MyService extends BaseService {

    public void getMyInfo(Activity context, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1007",context,
                new NetRequest.CallBackAsync<GetMyInfoResponse>(){
                    @Override
                    public void callBackAsync(Model<GetMyInfoResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        // loginResponse must already be set by login; if the static is still null, this line
        // throws before any request is sent.
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        NetAsynTask.doNetPost(HOST,httpRequest,GetMyInfoResponse.class);
    }

    public void addAdvice(Activity context, String infoContent, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1009",context,
                new NetRequest.CallBackAsync<VoidResponse>(){
                    @Override
                    public void callBackAsync(Model<VoidResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        // infoContent is passed as given, and the method does no empty or length check of its own.
        httpRequest.addFiled("content",infoContent);
        NetAsynTask.doNetPost(HOST,httpRequest,VoidResponse.class);
    }

}
