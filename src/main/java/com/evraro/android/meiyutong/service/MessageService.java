package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetMessageUnreadCountResponse;
import com.evraro.android.meiyutong.model.MessageDetailListInfo;
import com.evraro.android.meiyutong.model.MessageInfo;
import com.evraro.android.meiyutong.model.TeacherMessageListInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 消息相关
 *
 */
@Service
public class MessageService extends BaseService {

    /**
     * 1025获取用户消息相关小红点
     */
    public void getUnReadMessageCount(Activity context, final ServiceCallBack callBack){
        // Code 1025 fetches the unread-message badges. The callback passes the response on
        // unchanged, so callers read the counts from the Model themselves.
        MHttpRequest httpRequest = new MHttpRequest("1025",context,
                new NetRequest.CallBackAsync<GetMessageUnreadCountResponse>(){
                    @Override
                    public void callBackAsync(Model<GetMessageUnreadCountResponse> response) {
                        // An error code of 1 is the only success value. Every other code,
                        // including 0 and negatives, goes to callBack.error.
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        // BaseApplication.loginResponse must already be set by login. If it is null, this line
        // throws NullPointerException before any request is built.
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // The post is made only after every field has been added. Results come back only through
        // callBack; nothing is returned.
        NetAsynTask.doNetPost(HOST,httpRequest,GetMessageUnreadCountResponse.class);
    }

    /**
     * 1026获取用户消息列表（消息信息本身）
     */
    public void getMessageList(Activity context, int currentPage, int showCount, final ServiceCallBack callBack){
        // Code 1026 pages through the current student's message list.
        MHttpRequest httpRequest = new MHttpRequest("1026",context,
                new NetRequest.CallBackAsync<MessageInfo.ResultInfoList>(){
                    @Override
                    public void callBackAsync(Model<MessageInfo.ResultInfoList> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        // Paging values are sent as decimal strings, so showCount 20 and currentPage 3 become "20"
        // and "3". There is no range check here, so zero or negative values reach the server as
        // given.
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,MessageInfo.ResultInfoList.class);
    }

    /**
     * 1027获取消息详细信息
     *
     */
    public void getMessageDetail(Activity context, String officeId, int currentPage, int showCount, final ServiceCallBack callBack){
        // Code 1027 pages through the details of one message. It is keyed by the parent only; no
        // studentId is sent.
        MHttpRequest httpRequest = new MHttpRequest("1027",context,
                new NetRequest.CallBackAsync<MessageDetailListInfo>(){
                    @Override
                    public void callBackAsync(Model<MessageDetailListInfo> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        // The message's officeId, not its infoId, is sent under the key officeId.
        httpRequest.addFiled("officeId", officeId);
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,MessageDetailListInfo.class);
    }

    /**
     * 获取老师留言列表 1054
     */
    public void getTeacherMessageList(Activity context, String teacherId, int currentPage, int showCount, final ServiceCallBack callBack){
        // Code 1054 lists the messages with one teacher for the current student, one page at a
        // time.
        MHttpRequest httpRequest = new MHttpRequest("1054",context,
                new NetRequest.CallBackAsync<MessageInfo>(){
                    @Override
                    public void callBackAsync(Model<MessageInfo> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("parentId",BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId",BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("teacherId",teacherId);
        httpRequest.addFiled("showCount",String.valueOf(showCount));
        httpRequest.addFiled("currentPage",String.valueOf(currentPage));
        NetAsynTask.doNetPost(HOST,httpRequest,TeacherMessageListInfo.ResultOrderInfoList.class);
    }

    /**
     * 1028更新已读信息
     */
    public void readMessage(Activity context, String infoId, String pushTargetId, final ServiceCallBack callBack){
        // Code 1028 marks the single message named by infoId as read.
        MHttpRequest httpRequest = new MHttpRequest("1028",context,
                new NetRequest.CallBackAsync<NetResponse>(){
                    @Override
                    public void callBackAsync(Model<NetResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("pushTargetId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("infoId", infoId);
        NetAsynTask.doNetPost(HOST,httpRequest,NetResponse.class);
    }

    /**
     * 1058更新老师留言变已读
     */
    public void readTeacherMessage(Activity context, String teacherId, final ServiceCallBack callBack){
        // Code 1058 marks one teacher's messages as read for this student. It sends only studentId
        // and teacherId, with no parentId.
        MHttpRequest httpRequest = new MHttpRequest("1058",context,
                new NetRequest.CallBackAsync<NetResponse>(){
                    @Override
                    public void callBackAsync(Model<NetResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("teacherId", teacherId);
        NetAsynTask.doNetPost(HOST,httpRequest,NetResponse.class);
    }

    /**
     * 1055发送老师留言
     */
    public void sendTeacherMessage(Activity context, String teacherId,String infoContent, final ServiceCallBack callBack){
        // Code 1055 sends infoContent to the teacher exactly as given. Empty or null text is not
        // rejected here.
        MHttpRequest httpRequest = new MHttpRequest("1055",context,
                new NetRequest.CallBackAsync<NetResponse>(){
                    @Override
                    public void callBackAsync(Model<NetResponse> response) {
                        if(response.getErrorCode() == 1){
                            callBack.success(response);
                        }else {
                            callBack.error(response);
                        }
                    }
                });
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("teacherId", teacherId);
        httpRequest.addFiled("infoContent", infoContent);
        NetAsynTask.doNetPost(HOST,httpRequest,NetResponse.class);
    }

}
