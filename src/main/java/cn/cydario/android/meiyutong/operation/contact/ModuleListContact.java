package cn.cydario.android.meiyutong.operation.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.custom.loadingview.DownLoadDialog;
import cn.cydario.android.meiyutong.operation.activity.ModuleListActivity;

import com.alibaba.fastjson.JSONObject;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * View, model and presenter contracts for module lists.
 */
public class ModuleListContact {

    public interface ModuleListV extends BaseView{

        void netError();
        void getDataSuccess();
        /**
         * Takes only the partial and the finished path, unlike the other contracts' downLoadError,
         * which also take an id.
         */
        void downLoadError(String partialPath,String finishedPath);
        void initView();

        /**
         * Returns the concrete ModuleListActivity, so this contract can only be used with that
         * activity.
         */
        ModuleListActivity getVContext();
        DownLoadDialog getDownDialog();

        void startRefish();
        void stopRefish();
        SwipeRefreshLayout getSwipe();
        ObservableRecyclerView getRecycler();
        View getBgView();
    }

    public interface ModuleListM{

        /**
         * One list request per content kind, each taking the page number; results come only through
         * the callback.
         */
        void getAnimList(String pageNum, StringCallback stringCallback);

        void getPaintList(String pageNum, StringCallback stringCallback);

        void getVoiceList(String pageNum, StringCallback stringCallback);

        void getMyVoiceList(String pageNum, StringCallback stringCallback);
    }

    public interface ModuleListP{

        void initRecycler();
        /**
         * The presenter's initView takes a type int, while the view's initView takes none.
         */
        void initView(int type);
        void setData(JSONObject jsonObject);

        void getDataByType(int type);

        void setRefreshListener();

    }
}
