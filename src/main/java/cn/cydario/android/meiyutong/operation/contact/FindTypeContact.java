/*
 * Declares view, model and command interfaces for a paged list screen with pull-to-refresh and a
 * CardView returned by getToTop. The view exposes a SwipeRefreshLayout, a RecyclerView, a CardView
 * and a title view. It also has an int type and a choose position that can be read and set. The
 * model has one request that takes a page number and a find type, both as strings.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

@SuppressWarnings("ALL")
public class FindTypeContact {

    public interface FindTypeV extends BaseView {

        void netError();
        void dataError();
        void dataSuccess();
        SwipeRefreshLayout getSwipe();
        TextView getTitleView();
        RecyclerView getRecycler();
        CardView getToTop();
        void startSwipe();
        void showToTopImg();
        void hintToTopImg();
        /**
         * Returns the type as an int, whereas the model's findType parameter is a String.
         */
        int getType();
        int getChoosePosition();
        void setChoosePosition(int choosePosition);
    }

    public interface FindTypeM{

        /**
         * Sends both the page number and the find type; results come only through the callback.
         */
        void getFindTypeData(String pageNum,String findType, StringCallback stringCallback);
    }

    public interface FindTypeP{

        //界面初始化
        void initView();
        //添加刷新监听
        void  setSwipeListener();
        //获取数据
        void getFindDate(String page);

        //上滑加载数据
        void isMore(List<TabTwoCondition> data);
        //添加RecyclerView滑动监听
        void setScrollListener();

        void refreshSomeView(int i);
    }
}
