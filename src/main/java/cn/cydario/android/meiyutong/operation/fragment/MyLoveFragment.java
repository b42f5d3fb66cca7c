/*
 * Shows a list with pull-to-refresh and hands the loading to a MyLovePersenter. onCreateView binds
 * the views and attaches the fragment to a new presenter, and each onResume turns the spinner on
 * and asks for data again. The presenter reads the list type through getType and the views through
 * getSwipe and getRecycler. It reports back through getDataSuccess, getDataError or netError, each
 * of which stops the spinner; the two failure callbacks also show a bottom toast.
 */
package cn.cydario.android.meiyutong.operation.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseFargment;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.operation.contact.MyLoveContact;
import cn.cydario.android.meiyutong.operation.model.MyLoveModel;
import cn.cydario.android.meiyutong.operation.presenter.MyLovePersenter;

/**
 * 我的喜欢碎片
 */
public class MyLoveFragment extends BaseFargment implements MyLoveContact.MyLoveV {

    RecyclerView recycler;
    SwipeRefreshLayout swipRefresh;

    private MyLovePersenter myLovePersenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_love, container, false);
        unbinder = ButterKnife.bind(this, root);

        myLovePersenter = new MyLovePersenter(new MyLoveModel());
        myLovePersenter.attachView(this);
        myLovePersenter.initView();

        return root;
    }

    @Override
    public void onDestroy() {
        myLovePersenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefish();
        // Resets the presenter's page to 1 before the request, so every return to this fragment
        // reloads from the same starting page value.
        myLovePersenter.page = 1;
        myLovePersenter.getDataByType(1);
    }

    @Override
    public int getType() {
        // The type comes from the "Love_type" argument. A missing arguments bundle gives 0, and
        // Bundle.getInt also gives 0 when the key is absent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt("Love_type");
        }
        return 0;
    }

    @Override
    public void getDataError() {
        stopRefish();
        ShowToast.showBottom(getString(R.string.get_data_error));
    }

    @Override
    public void netError() {
        stopRefish();
        ShowToast.showBottom(getString(R.string.net_error));
    }

    @Override
    public void startRefish() {
        // The null check covers calls made while the layout is not bound, and the isRefreshing
        // test skips a redundant state change.
        if (swipRefresh!=null){
            if (!swipRefresh.isRefreshing()){
                swipRefresh.setRefreshing(true);
            }
        }
    }

    @Override
    public void stopRefish() {
        if (swipRefresh!=null){
            if (swipRefresh.isRefreshing()){
                swipRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void getDataSuccess() {
        stopRefish();
    }

    @Override
    public SwipeRefreshLayout getSwipe() {
        return swipRefresh;
    }

    @Override
    public RecyclerView getRecycler() {
        return recycler;
    }
}
