/*
 * Logs a parent in with action 1001, sending phone and password and parsing the reply into
 * LoginResponse, and the callback reports success only when the code is 1. Unlike the other
 * services, it reads nothing from BaseApplication.loginResponse, so it can run before any login.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.model.LoginResponse;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

@Service
public class LoginService extends BaseService {

    /**
     * Stored by MHttpRequest and added as the actionCode field when the body is read.
     */
    private final static String LOGIN = "1001"; // 登陆

    /**
     * 登录
     *
     * @param userPhone
     * @param userPass
     * @param serviceCallBack
     */
    public void login(Activity context, String userPhone, String userPass, final ServiceCallBack serviceCallBack) {
        MHttpRequest httpRequest = new MHttpRequest(LOGIN, context, new NetRequest.CallBackAsync<LoginResponse>() {
            @Override
            public void callBackAsync(Model<LoginResponse> model) {
                if (model.getErrorCode() == 1) {
                    serviceCallBack.success(model);
                } else {
                    serviceCallBack.error(model);
                }
            }
        }); // 填充数据参数
        // Both values are sent as given; empty input is not checked here.
        httpRequest.addFiled("parentPhoneNumber", userPhone);
        httpRequest.addFiled("password", userPass);
        NetAsynTask.doNetPost(HOST, httpRequest, LoginResponse.class);// 发送登录数据请求
    }


}
