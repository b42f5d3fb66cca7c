/*
 * Declares view, model and command interfaces for a paged list with pull-to-refresh. The model has
 * four requests, for songs, voices, videos and books, each taking a LoginUser and an int page and
 * answering only through a StringCallback. The view exposes an int type, a SwipeRefreshLayout and
 * a RecyclerView, with startRefish and stopRefish for the refresh state. setData takes a fastjson
 * JSONObject.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

@SuppressWarnings("ALL")
public class MyLoveContact {

    public interface MyLoveV extends BaseView{

        void netError();
        void getDataSuccess();
        void getDataError();

        int getType();
        SwipeRefreshLayout getSwipe();
        RecyclerView getRecycler();

        void startRefish();
        void stopRefish();
    }
    public interface MyLoveM{

        /**
         * The page is an int here, whereas the list requests in FindTypeContact and
         * ModuleListContact pass page numbers as Strings.
         */
        void getSongData(LoginUser user, int page, StringCallback stringCallback);

        void getVoiceData(LoginUser user, int page, StringCallback stringCallback);

        void getVideoData(LoginUser user, int page, StringCallback stringCallback);

        void getBookData(LoginUser user, int page, StringCallback stringCallback);
    }
    public interface MyLoveP{

        /**
         * The int page is the page to request; which of the model's four requests is made comes
         * from the view's getType().
         */
        void getDataByType(int page);

        void initView();

        void initRecycler();

        void setRefreshListener();

        void setData(JSONObject jsonObject);
    }

}
