/*
 * Runs the picture-book requests: a paged list filtered by type, one book's detail, its play
 * content, and saving a recorded voice entry. Every method builds an MHttpRequest with an action
 * code and a callback, and adds parentId from the static BaseApplication.loginResponse; the play
 * and save methods also add studentId. Each then posts to the inherited HOST through
 * NetAsynTask.doNetPost with a response class. Results come back through ServiceCallBack, with
 * error code 1 sent to success and every other code to error. The methods keep no state of their
 * own, so they can be called in any order once login has filled loginResponse.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.PhotoBookPlayInfo;
import com.evraro.android.meiyutong.model.PhotobookDetailInfo;
import com.evraro.android.meiyutong.model.PhotobookListInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;

@Service
public class PhotoBookService extends BaseService {

    /**
     * Paging values go out as decimal strings; for example, type 2, currentPage 1 and showCount 10
     * become the fields "2", "1" and "10".
     */
    public void getPhotobookList(Activity context, int type, int currentPage,int showCount, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1016",context,
                new NetRequest.CallBackAsync<PhotobookListInfo.ResultOrderInfoList>(){
                    @Override
                    public void callBackAsync(Model<PhotobookListInfo.ResultOrderInfoList> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // Concatenating with an empty string turns the int into its decimal text, the same result
        // String.valueOf gives on the next lines.
        httpRequest.addFiled("paintingTypeCode",""+type);
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,PhotobookListInfo.ResultOrderInfoList.class);
    }

    public void getPhotobookDetail(Activity context, String paintingId, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1017",context,
                new NetRequest.CallBackAsync<PhotobookDetailInfo>(){
                    @Override
                    public void callBackAsync(Model<PhotobookDetailInfo> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("paintingId",paintingId);
        NetAsynTask.doNetPost(HOST,httpRequest,PhotobookDetailInfo.class);
    }

    /**
     * Unlike the other methods, the action code comes from the caller, so the same body of
     * parentId, studentId and paintingId can be posted under different codes.
     */
    public void getPotobookPlayContent(String action, Activity context,String paintingId, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest(action,context,
                new NetRequest.CallBackAsync<PhotoBookPlayInfo.ResultOrderInfoList>(){
                    @Override
                    public void callBackAsync(Model<PhotoBookPlayInfo.ResultOrderInfoList> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("paintingId",paintingId);
        NetAsynTask.doNetPost(HOST,httpRequest,PhotoBookPlayInfo.ResultOrderInfoList.class);
    }

    /**
     * The callback is raw, so the Model handed to ServiceCallBack is untyped, and callers must
     * cast whatever they read from it.
     */
    public void savePhotobookVoice(Activity context,String paintingId,String mp3DictionaryUrl,Object mp3Dictionary, final ServiceCallBack callBack){
        MHttpRequest httpRequest = new MHttpRequest("1043",context,
                new NetRequest.CallBackAsync(){
                    @Override
                    public void callBackAsync(Model response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("paintingId",paintingId);
        // mp3Dictionary is passed as an Object rather than as text, so its form in the request
        // depends on how MHttpRequest.addFiled renders it.
        httpRequest.addFiled("mp3Dictionary",mp3Dictionary);
        NetAsynTask.doNetPost(HOST,httpRequest,NetResponse.class);
    }

}
