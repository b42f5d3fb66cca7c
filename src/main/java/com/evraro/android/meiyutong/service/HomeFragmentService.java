/*
 * Fetches home screen data with action 1004, sending the parent id and two pagination pairs, one
 * for the main list and one for listening. The parsed GetHomeDataResponse goes to success when the
 * code is 1 and to error otherwise.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetHomeDataResponse;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

@Service
public class HomeFragmentService extends BaseService{

    /**
     *  获取首页数据
     * @param context
     * @param callBack
     */
    public void getHomeList(Activity context,int currentPage,int showCount,int currentPageListening,
                            int showCountListening, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1004", context, new NetRequest.CallBackAsync<GetHomeDataResponse>() {
            @Override
            public void callBackAsync(Model<GetHomeDataResponse> model) {
                if(model.getErrorCode()==1){
                    callBack.success(model);
                }else{
                    callBack.error(model);
                }
            }
        });
        // Requires BaseApplication.loginResponse to be set, since getParentId is called on it.
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // Counts are sent as strings, so currentPage 2 with showCount 10 goes out as "2" and "10".
        httpRequest.addFiled("showCount", String.valueOf(showCount));
        httpRequest.addFiled("currentPage", String.valueOf(currentPage));
        // The listening pair is sent alongside the first pair and is not derived from it.
        httpRequest.addFiled("currentPageListening", String.valueOf(currentPageListening));
        httpRequest.addFiled("showCountListening", String.valueOf(showCountListening));
        NetAsynTask.doNetPost(HOST, httpRequest, GetHomeDataResponse.class);
    }


}
