/*
 * Declares view, model and command interfaces for a phone-number login screen. The view supplies
 * the phone number and verify code and reports loading, login and send results. The model can log
 * in by code or by password and can send a verify code, each answering only through a
 * StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import cn.cydario.android.meiyutong.assistant.base.BaseView;

import com.zhy.http.okhttp.callback.StringCallback;

public class LoginContact {

    public interface LoginV extends BaseView{
        void netError();
        String getPhoneNumber();
        String getVerifyCode();
        void showLoading();
        void disLoading();
        void loginSucces();
        void loginFail();
        void setSendBtn(String s);

        void restSendBtn();
        void sendFail();
        void sendSucces();
    }

    public interface LoginM{

        void doLogInByCode(String phone, String code,  StringCallback loginCallBack);

        void doLogInByPsd(String phone, String psd,   StringCallback loginCallBack);

        void sendVerifyCode(String phone, StringCallback loginCallBack);
    }

    public interface LoginP{

        void loginIn();

        void getVerifyCode();
    }
}
