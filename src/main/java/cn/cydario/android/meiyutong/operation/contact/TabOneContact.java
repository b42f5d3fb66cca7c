/*
 * Declares the contract for a home tab. The view exposes a RecyclerView and a SwipeRefreshLayout,
 * and switches between a tourist state and a logged-in state. The presenter loads two data sets,
 * and the model fetches each one with a LoginUser and a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * desc   :首页
 */

public class TabOneContact {

    public interface TabOneV extends BaseView{
        RecyclerView getRecyView();
        SwipeRefreshLayout getSwipe();
        void netError();
        void getDataSuccess();
        void getDateFail();

        void changeTourist();

        void changeLogin(LoginUser loginUser);
    }

    public interface TabOneP{
        void initView();
        void setSwipe();

        /**
         * These presenter calls take no user, while the model calls they correspond to need one.
         * setUserDate is the only presenter method that receives a LoginUser.
         */
        void getAboveDate();
        void gethomeDate();

        void setUserDate(LoginUser loginUser);
    }

    public interface TabOneM{
        void getAboveDate(LoginUser loginUser, StringCallback CallBack);

        void gethomeDate(LoginUser loginUser, StringCallback Callback);
    }
}
