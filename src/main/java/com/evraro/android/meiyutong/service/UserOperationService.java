/*
 * Sends account and student-record requests to the server. Each public method builds an
 * MHttpRequest from a fixed action code, the calling Activity and a callback, adds form fields
 * with addFiled, and posts it with NetAsynTask.doNetPost to HOST, naming the class the reply
 * should be parsed into. Every callback treats an error code of exactly 1 as success and hands the
 * Model to callBack.success; any other code goes to callBack.error. Most methods read parent and
 * student ids straight from BaseApplication.loginResponse without a null check, so login must have
 * filled it before they are called.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;
import android.text.format.DateFormat;

import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetPhoneValidateCodeResponse;
import com.evraro.android.meiyutong.model.LessonStudyScore;
import com.evraro.android.meiyutong.model.UserLeaveReasonType;
import com.evraro.android.meiyutong.model.VoidResponse;
import com.evraro.android.meiyutong.model.ZanInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;

import java.util.Date;

/**
 * A service class with no fields of its own; each call builds and posts a fresh request, so
 * nothing carries over from one call to the next.
 */
@Service
public class UserOperationService extends BaseService {

    /**
     * Requests a verification code for registration under action "1038"; the result reaches
     * callBack asynchronously.
     */
    public void sendRegisterValidateCode(Activity activity, String phoneNumber, ServiceCallBack callBack) {
        sendPhoneValidateCode(activity, "1038", phoneNumber, callBack);
    }

    /**
     * Identical to the registration variant except for action code "1039".
     */
    public void sendChangePhoneValidateCode(Activity activity, String phoneNumber, ServiceCallBack callBack) {
        sendPhoneValidateCode(activity, "1039", phoneNumber, callBack);
    }

    /**
     * Identical to the other two variants except for action code "1040".
     */
    public void sendForgetPasswordValidateCode(Activity activity, String phoneNumber, ServiceCallBack callBack) {
        sendPhoneValidateCode(activity, "1040", phoneNumber, callBack);
    }

    /**
     * Shared body of the three verification-code senders, which differ only in actionCode;
     * callBack is final because the anonymous callback class captures it.
     */
    private void sendPhoneValidateCode(Activity activity, String actionCode, String phoneNumber, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest(actionCode, activity, new NetRequest.CallBackAsync<GetPhoneValidateCodeResponse>() {

            @Override
            public void callBackAsync(Model<GetPhoneValidateCodeResponse> response) {
                // The only success test here is an error code of exactly 1; any other value,
                // including 0, is passed to error with the same response object.
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("phoneNumber", phoneNumber);

        // The post is asynchronous, so this method returns before the callback runs; callers must
        // not expect a result on return.
        NetAsynTask.doNetPost(HOST, httpRequest, GetPhoneValidateCodeResponse.class);
    }


    /**
     * Registers an account in one request under action "1012"; the verification code is sent
     * alongside the phone number, identify code and password.
     */
    public void doRegister(Activity activity, String phoneNumber, String validateCode, String identifyCode,
                           String password, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1012", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("phoneNumber", phoneNumber);
        httpRequest.addFiled("identifyCode", identifyCode);
        // The validateCode parameter is sent under the key "validateNum", not "validateCode"; the
        // server-side name must be kept if this is renamed.
        httpRequest.addFiled("validateNum", validateCode);
        httpRequest.addFiled("password", password);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Changes the bound phone under action "1010"; the old phone, new phone, identify code and
     * verification code all travel in one request.
     */
    public void changePhone(Activity activity, String oldPhone, String newPhone, String validateCode,
                            String identifyCode, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1010", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("oldPhone", oldPhone);
        httpRequest.addFiled("identifyCode", identifyCode);
        httpRequest.addFiled("validateNum", validateCode);
        httpRequest.addFiled("newPhone", newPhone);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Changes the password under action "1041"; the account is identified by the oldPhone
     * parameter, which is sent under the key "oldPhone".
     */
    public void changePassword(Activity activity, String oldPhone, String newPassword, String validateCode,
                               String identifyCode, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1041", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("oldPhone", oldPhone);
        httpRequest.addFiled("identifyCode", identifyCode);
        httpRequest.addFiled("validateNum", validateCode);
        httpRequest.addFiled("newPassword", newPassword);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Submits a request under action "1030" for the logged-in student, taking parent and student
     * ids from the login response rather than from parameters.
     */
    public void classApply(Activity activity, Date startTime, String mendTimeQuantum, String reason,
                           final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1030", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        // DateFormat.format renders the Date as a four-digit year, two-digit month and day, and
        // 24-hour time with seconds, separated by dashes, a space and colons; a null startTime is
        // not checked here.
        httpRequest.addFiled("mendDate", DateFormat.format("yyyy-MM-dd HH:mm:ss", startTime));
        httpRequest.addFiled("mendTimeQuantum", mendTimeQuantum);
        httpRequest.addFiled("reason", reason);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Submits a leave request under action "1031" for the logged-in parent and student.
     */
    public void askForLeave(Activity activity, Date startTime, Date endTime, String leaveType, String reason,
                            final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1031", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        // The start time is sent as "leaveTime" in the same pattern used by the other date-taking
        // methods.
        httpRequest.addFiled("leaveTime", DateFormat.format("yyyy-MM-dd HH:mm:ss", startTime));
        httpRequest.addFiled("leaveType", leaveType);
        httpRequest.addFiled("reason", reason);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Submits a request under action "1032" for the logged-in student; startTime is formatted the
     * same way as in the other date-taking methods and sent as "makeupDate".
     */
    public void repairClassRecord(Activity activity, Date startTime, String courseId, String reason, String remark,
                           final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1032", activity, new NetRequest.CallBackAsync<VoidResponse>() {

            @Override
            public void callBackAsync(Model<VoidResponse> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("makeupDate", DateFormat.format("yyyy-MM-dd HH:mm:ss", startTime));
        httpRequest.addFiled("remark", remark);
        httpRequest.addFiled("reason", reason);
        // The course id is sent under the key "courseId".
        httpRequest.addFiled("courseId", courseId);

        NetAsynTask.doNetPost(HOST, httpRequest, VoidResponse.class);
    }

    /**
     * Fetches leave reason types under action "1042"; the optional varargs let a caller choose the
     * class the reply is parsed into.
     */
    public void getUserLeaveReasonType(Activity activity, int type, final ServiceCallBack callBack, Class<? extends NetResponse>... clazz) {
        Class<? extends NetResponse> responseClzz = UserLeaveReasonType.class;

        // A null or empty varargs array keeps UserLeaveReasonType as the reply class; otherwise
        // only the first element is used and any further ones are ignored.
        if (clazz != null && clazz.length > 0) {
            responseClzz = clazz[0];
        }

        // The callback is raw because the reply class is only known at run time, so callers
        // receive an untyped Model and must cast its data themselves.
        MHttpRequest httpRequest = new MHttpRequest("1042", activity, new NetRequest.CallBackAsync() {

            @Override
            public void callBackAsync(Model response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        // The int is sent as its decimal text, so a type of 2 becomes "2".
        httpRequest.addFiled("type", String.valueOf(type));

        NetAsynTask.doNetPost(HOST, httpRequest, responseClzz);
    }

    /**
     * Fetches one page of a list under action "1029"; callBack is not declared final but is
     * effectively final, which Java 8 and later accept for capture.
     */
    public void getUserZanList(Activity activity, int currentPage, int showCount, ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1029", activity, new NetRequest.CallBackAsync<ZanInfo.ZanList>() {

            @Override
            public void callBackAsync(Model<ZanInfo.ZanList> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        // Paging values go as decimal strings, so page 3 with 20 entries per page sends "3" and
        // "20"; whether pages start at 0 or 1 is left to the server.
        httpRequest.addFiled("currentPage", String.valueOf(currentPage));
        httpRequest.addFiled("showCount", String.valueOf(showCount));

        NetAsynTask.doNetPost(HOST, httpRequest, ZanInfo.ZanList.class);
    }

    /**
     * Logs out under action "1002"; it adds no form fields of its own and parses the reply as the
     * base NetResponse.
     */
    public void logout(Activity activity, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1002", activity, new NetRequest.CallBackAsync() {

            @Override
            public void callBackAsync(Model response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        NetAsynTask.doNetPost(HOST, httpRequest, NetResponse.class);
    }

    /**
     * Updates profile fields under action "1003"; birthDate is passed on as the caller's string,
     * with no formatting of its own.
     */
    public void changeUserInfo(Activity activity, String parentName, String birthDate, String icon, String sex, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1003", activity, new NetRequest.CallBackAsync() {

            @Override
            public void callBackAsync(Model response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentName", parentName);
        httpRequest.addFiled("birthDate", birthDate);
        httpRequest.addFiled("sex", sex);
        // The icon parameter is sent under the key "headIcon".
        httpRequest.addFiled("headIcon", icon);
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());

        NetAsynTask.doNetPost(HOST, httpRequest, NetResponse.class);
    }

    /**
     * Sends a collection action under action "1052"; prodType is always "1" here, while actionFlag
     * and prodId are passed through unchanged.
     */
    public void collection(Activity activity, String actionFlag, String prodId, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1052", activity, new NetRequest.CallBackAsync() {

            @Override
            public void callBackAsync(Model response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("prodType", "1");
        httpRequest.addFiled("actionFlag", actionFlag);
        httpRequest.addFiled("prodId", prodId);
        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());

        NetAsynTask.doNetPost(HOST, httpRequest, NetResponse.class);
    }

    /**
     * Sends a like action under action "1057" from the logged-in student towards likeStudentId;
     * actionType is passed through unchanged.
     */
    public void zan(Activity activity, String actionType, String likeStudentId, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1057", activity, new NetRequest.CallBackAsync<ZanInfo.ZanList>() {

            @Override
            public void callBackAsync(Model<ZanInfo.ZanList> response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());
        httpRequest.addFiled("actionType", actionType);
        httpRequest.addFiled("likeStudentId", likeStudentId);

        NetAsynTask.doNetPost(HOST, httpRequest, NetResponse.class);
    }

    /**
     * Requests study results under action "1033" for the logged-in student, with the reply parsed
     * as LessonStudyScore.LessonStudyResult.
     */
    public void studyResult(Activity activity, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1033", activity, new NetRequest.CallBackAsync() {

            @Override
            public void callBackAsync(Model response) {
                if (response.getErrorCode() == 1) {
                    callBack.success(response);
                } else {
                    callBack.error(response);
                }
            }
        });

        httpRequest.addFiled("parentId", BaseApplication.loginResponse.getParentId());
        httpRequest.addFiled("studentId", BaseApplication.loginResponse.getStudentId());

        NetAsynTask.doNetPost(HOST, httpRequest, LessonStudyScore.LessonStudyResult.class);
    }

}
