/*
 * Sends child profile requests: add with action 1008, update with 1048, set default with 1047 and
 * fetch with 1050. Each method builds an MHttpRequest whose callback calls success only when the
 * model's code is 1 and error otherwise, then fills the fields and posts to HOST. Every method
 * reads the parent id from BaseApplication.loginResponse, so that must already be set.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.StudentInfo2;
import com.evraro.android.meiyutong.model.VoidResponse;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;

@Service
public class BabysService extends BaseService {

    /**
     * birthDate and headIcon are passed through unchanged; a null value is stored in the map as
     * null, since HashMap accepts null values.
     */
    public void addBaby(Activity context, String studentName, String headIcon, final String birthDate, final int sex, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1008", context, new NetRequest.CallBackAsync<VoidResponse>() {
            @Override
            public void callBackAsync(Model<VoidResponse> model) {
                // The parser copies the server resultCode into the error code, so 1 means the
                // server accepted the request; the -1 from an empty reply also goes to error.
                if (model.getErrorCode() == 1) {
                    callBack.success(model);
                } else {
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentName", studentName);
        // Only 1 and 2 are sent as text; any other value, such as 0 or 3, is sent as an empty
        // string.
        if (sex == 1 || sex == 2) {
            httpRequest.addFiled("sex", String.valueOf(sex));
        } else {
            httpRequest.addFiled("sex", "");
        }
        httpRequest.addFiled("birthDate", birthDate);
        httpRequest.addFiled("headIcon", headIcon);
        // Posting with NetResponse.class makes MDataParseHandler skip the result payload, so only
        // the code and message reach the callback.
        NetAsynTask.doNetPost(HOST, httpRequest, NetResponse.class);
    }

    public void updateBaby(Activity context, String studentId, String studentName, String headIcon, final String birthDate, final int sex, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1048", context, new NetRequest.CallBackAsync<VoidResponse>() {
            @Override
            public void callBackAsync(Model<VoidResponse> model) {
                if (model.getErrorCode() == 1) {
                    callBack.success(model);
                } else {
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentName", studentName);
        // Same rule as addBaby: 2 becomes "2" and 5 becomes "".
        if (sex == 1 || sex == 2) {
            httpRequest.addFiled("sex", String.valueOf(sex));
        } else {
            httpRequest.addFiled("sex", "");
        }
        httpRequest.addFiled("birthDate", birthDate);
        // Unlike addBaby, this names the existing child to change.
        httpRequest.addFiled("studentId", studentId);
        httpRequest.addFiled("headIcon", headIcon);
        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    public void setDefault(Activity context, String studentId, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1047", context, new NetRequest.CallBackAsync<VoidResponse>() {
            @Override
            public void callBackAsync(Model<VoidResponse> model) {
                if (model.getErrorCode() == 1) {
                    callBack.success(model);
                } else {
                    callBack.error(model);
                }
            }
        });
        // Only the parent and child ids are sent with this action.
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", studentId);
        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    public void getStudentInfo(Activity context, String studentId, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1050", context, new NetRequest.CallBackAsync<VoidResponse>() {
            @Override
            public void callBackAsync(Model<VoidResponse> model) {
                if (model.getErrorCode() == 1) {
                    callBack.success(model);
                } else {
                    callBack.error(model);
                }
            }
        });
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", studentId);
        // The result payload is handed to the parser with StudentInfo2 as its target class.
        NetAsynTask.doNetPost(HOST, httpRequest, StudentInfo2.class);
    }
}
