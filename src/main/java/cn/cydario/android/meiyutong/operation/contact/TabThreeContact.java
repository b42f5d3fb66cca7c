/*
 * Declares a small contract for a user tab. The presenter loads the user through TabThreeM with a
 * LoginUser and a StringCallback. The view has bindUserData for a LoginUser with its UserInfo, and
 * getDataError for the failure case.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.content.Context;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.UserInfo;

import com.zhy.http.okhttp.callback.StringCallback;

public class TabThreeContact {
    public interface TabThreeV extends BaseView{
        void getDataError();
        void bindUserData(LoginUser loginUser, UserInfo userInfo);
    }

    public interface TabThreeP{
        void initView();
        void getUserByNet();
        /**
         * callHelp takes a Context, and it is the only presenter method that needs an Android
         * type.
         */
        void callHelp(Context context);
    }

    public interface TabThreeM{
        void getUserDataByNet(LoginUser loginUser, StringCallback callBack);
    }

}
