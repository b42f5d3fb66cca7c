/*
 * Declares the contract for a refreshable list tab. TabTwoV exposes the list, the swipe layout and
 * two CardView buttons with show and hide calls. It also stores a chosen position that is read and
 * written through a getter and setter pair. TabTwoP wires up the listeners and loads data by key
 * and page. TabTwoM fetches one page by number and type, with the reply going to a StringCallback.
 */
package cn.cydario.android.meiyutong.operation.contact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;

import cn.cydario.android.meiyutong.assistant.base.BaseView;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;
import cn.cydario.android.meiyutong.operation.adapter.TypeAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

/**
 * desc   :发现
 */

public class TabTwoContact {

    public interface TabTwoV extends BaseView{

        void finishRefresh();
        void netError();

        RecyclerView getFindRecycler();
        SwipeRefreshLayout getSwipe();

        void getDateSuccess();

        void getDateError();

        CardView getTakePhotoImg();

        void hintToTopImg();

        void showToTopImg();

        void hintTakePhoto();

        void showTakePhoto();

        CardView getScrollTop();

        void startRefresh();

        /**
         * The chosen position lives on the view side. The presenter reads and updates it there
         * instead of keeping its own copy, and refreshSomeView also takes an int position.
         */
        int getChoosePosition();
        void setChoosePosition(int position);
    }

    public interface TabTwoP{

        void init();

        void initRecycler();

        /**
         * The key comes before the page here, but TabTwoM.getFindMPage takes the page number
         * first. A pass-through must not copy this argument order as it stands.
         */
        void getFindDate(String key, String page);

        void refreshSomeView(int position);

        void setSwipeListener();

        void setToTypeListener(TypeAdapter dadapter);

        void addHreadView(BaseQuickAdapter someAdapter);

        /**
         * isMore receives a list of TabTwoCondition and returns nothing, so any decision about
         * further pages shows up as effects on views or adapters rather than as a value.
         */
        void isMore(List<TabTwoCondition> list);

        void setScrollListener();
    }

    public interface TabTwoM{
        void getFindMPage(String pageNum,String type,StringCallback callBack);
    }

}
