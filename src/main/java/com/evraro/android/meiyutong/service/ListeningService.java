/*
 * Fetches listening content: a paged list by type with action 1005, one item's details with 1006,
 * and its share information with 1046. Each method builds an MHttpRequest that calls success when
 * the parsed code is 1 and error otherwise. It adds the parent id from
 * BaseApplication.loginResponse and the method's own fields, then posts to HOST with the class the
 * result payload is parsed into.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetListeningListResonse;
import com.evraro.android.meiyutong.model.ListeningDefailInfo;
import com.evraro.android.meiyutong.model.ListeningShareUserInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

@Service
public class ListeningService extends BaseService {
    public void getListeningList(Activity context,int type,int currentPage,int showCount,final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1005", context, new NetRequest.CallBackAsync<GetListeningListResonse>() {
            @Override
            public void callBackAsync(Model<GetListeningListResonse> model) {
                if(model.getErrorCode()==1){
                    callBack.success(model);
                }else{
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // type + "" gives the same text as String.valueOf, so type 3 is sent as "3".
        httpRequest.addFiled("listeningTypeCode", type + "");
        // Paging values go as strings too: page 1 with 20 per page sends "1" and "20".
        httpRequest.addFiled("showCount", String.valueOf(showCount));
        httpRequest.addFiled("currentPage", String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST, httpRequest, GetListeningListResonse.class);
    }


    /**获取听力详情
     *
     * @param context
     * @param listeningId
     * @param callBack
     */
    public void getListeningInfo(Activity context,String listeningId,final ServiceCallBack callBack){
        // Same callback rule as the list request; the payload target is ListeningDefailInfo.
        MHttpRequest httpRequest = new MHttpRequest("1006", context, new NetRequest.CallBackAsync<ListeningDefailInfo>() {
            @Override
            public void callBackAsync(Model<ListeningDefailInfo> model) {
                if(model.getErrorCode()==1){
                    callBack.success(model);
                }else{
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // The id is sent as given; a null id is stored in the map as null.
        httpRequest.addFiled("listeningId", listeningId);
        NetAsynTask.doNetPost(HOST, httpRequest, ListeningDefailInfo.class);
    }

    /**获取听力分享信息
     *
     * @param context
     * @param listeningId
     * @param callBack
     */
    public void getListeningShareInfo(Activity context,String listeningId,final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1046", context, new NetRequest.CallBackAsync<ListeningDefailInfo>() {
            @Override
            public void callBackAsync(Model<ListeningDefailInfo> model) {
                if(model.getErrorCode()==1){
                    callBack.success(model);
                }else{
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // The only request here that also sends the student id, read from the same login response,
        // which must therefore be set.
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("listeningId", listeningId);
        // The payload is parsed with ListeningShareUserInfo as its target class.
        NetAsynTask.doNetPost(HOST, httpRequest, ListeningShareUserInfo.class);
    }
}
