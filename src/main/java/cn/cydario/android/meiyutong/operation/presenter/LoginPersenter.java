/*
 * Handles phone login by SMS verification code. getVerifyCode checks the number, asks the model to
 * send a code and, on success, starts a 60-second countdown that blocks further requests. loginIn
 * submits phone and code; on success it saves the user, tells the view, posts "LoginSuccess" on
 * the default EventBus and sends an auto-login request. The send callback and the timer share the
 * isSendCode flag: it is set when a code goes out and cleared when the countdown finishes.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.os.CountDownTimer;

import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.util.TextChoose;
import cn.cydario.android.meiyutong.operation.contact.LoginContact;
import cn.cydario.android.meiyutong.operation.model.LoginModel;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

public class LoginPersenter extends BasePresenter<LoginContact.LoginV>implements LoginContact.LoginP {

    private LoginModel mLoginModel;  //  登陆注册的http 动作

    /**
     * Set after a successful send and cleared in the timer's onFinish; while it is true,
     * getVerifyCode returns without doing anything.
     */
    private boolean isSendCode = false;
    @Override //获取验证码
    public void getVerifyCode() {
        if (!isViewAttached()) {//判断ui 是否被释放
            return;
        }
        if (isSendCode)
            return;
        // An invalid number sends no request and dismisses loading.
        if (TextChoose.isTelNumber(getMvpView().getPhoneNumber())) {
            getMvpView().showLoading();
            mLoginModel.sendVerifyCode(getMvpView().getPhoneNumber(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isViewAttached()) {//判断ui 是否被释放
                        return;
                    }
                    getMvpView().netError();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isViewAttached()) {//判断ui 是否被释放
                        return;
                    }
                    JSONObject json = Json2Obj.isSuccessful(response);
                    if (json != null) {
                        getMvpView().sendSucces();
                        // The flag and timer start only after a successful send, so a failed send
                        // can be retried at once.
                        isSendCode = true;
                        timer.start();
                    } else {
                        getMvpView().sendFail();
                    }
                }
            });
        } else {
            getMvpView().disLoading();
        }
    }

    @Override  //登陆
    public void loginIn() {
        if (!isViewAttached()) {//判断ui 是否被释放
            return;
        }
        String phone = getMvpView().getPhoneNumber();
        String code = getMvpView().getVerifyCode();
        if (phone == null || code == null) {
            getMvpView().disLoading();
            return;
        }
        // Empty strings, like null values, dismiss loading without sending a request.
        if (phone.equals("") || code.equals("")) {
            getMvpView().disLoading();
            return;
        }
        getMvpView().showLoading();
        mLoginModel.doLogInByCode(phone, code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {//判断ui 是否被释放
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {//判断ui 是否被释放
                    return;
                }
                JSONObject json = Json2Obj.isSuccessful(response);
                if(json != null) {
                    // The user must be saved before userAutoLogin runs, because that method reads
                    // the saved user back and does nothing if there is none.
                    UserDo.saveLoginUser(Json2Obj.getUserDate(json));//保存用户数据
                    getMvpView().loginSucces();
                    EventBus.getDefault().post("LoginSuccess");
                    userAutoLogin();
                } else {
                    getMvpView().loginFail();
                }
            }
        });
    }

    /**
     * Posts the base JSON object plus the saved userId as a JSON body. It passes no callback, and
     * nothing here reads the reply.
     */
    private void userAutoLogin() {
        LoginUser user = UserDo.getLoginUser();
        if(user == null) {
            return;
        }

        JSONObject reqObj = HttpOk.getBaseJsonObj();
        reqObj.put("userId",user.getUserId());

        String url = "http://203.0.113.10:8089/api/user/userAutoLogin";

        OkHttpUtils.postString().url(url)
                .content(reqObj.toJSONString()).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(null);
    }

    /**
     * 等待60 秒 才能申请验证码
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // Counts 60000 ms in 1000 ms ticks and writes the remaining seconds on the send button;
        // for example, 59000 ms shows "59秒".
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isViewAttached()) {//判断ui 是否被释放
                return;
            }
            getMvpView().setSendBtn(millisUntilFinished / 1000 + "秒");
        }

        // Restores the send button and clears isSendCode so that a new code can be requested.
        @Override
        public void onFinish() {
            if (!isViewAttached()) {//判断ui 是否被释放
                return;
            }
            getMvpView().restSendBtn();
            isSendCode = false;
        }
    };

    public LoginPersenter(LoginModel mLoginModel) {
        this.mLoginModel = mLoginModel;
    }
}
