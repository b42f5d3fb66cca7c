/*
 * Drives the first tab's home screen: one adapter holds two data sets, and each is filled by its
 * own network request, both sent again on every pull-to-refresh. The upper set (TabOneAbove) also
 * carries the user record, which is written back to local storage and then decides whether the
 * view switches to tourist or logged-in mode. The home set is parsed with Gson and shown only when
 * the response code is "200". initView must run before either request method, because both
 * callbacks write into tabOneAdapter and only initView creates it.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.custom.toast.ShowToast;
import cn.cydario.android.meiyutong.assistant.entity.HomeInInfo;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.TabOneAbove;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.adapter.TabOneAdapter;
import cn.cydario.android.meiyutong.operation.contact.TabOneContact;
import cn.cydario.android.meiyutong.operation.model.TabOneModel;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TabOnePersenter extends BasePresenter<TabOneContact.TabOneV>
        implements TabOneContact.TabOneP {

    private TabOneModel tabOneModel;

    /**
     * Shared by both request callbacks; each replaces its own half of the data and then redraws
     * the whole list.
     */
    private TabOneAdapter tabOneAdapter;

    public TabOnePersenter(TabOneModel model) {
        this.tabOneModel = model;
    }

    @Override
    public void initView() {
        if (!isViewAttached()) {
            return;
        }
        // Starts with empty placeholder objects so the list can be bound before any response
        // arrives.
        tabOneAdapter = new TabOneAdapter(new TabOneAbove(),new HomeInInfo.ResultBean(),
                AppApplication.mAppContext);
        ShowRecyclerView.setRecyclerView(getMvpView().getRecyView(),tabOneAdapter,false);

        // The two requests run independently, so whichever answers first redraws the list while
        // the other half is still the empty placeholder.
        getAboveDate();

        gethomeDate();

        setSwipe();
    }

    @Override
    public void setSwipe() {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().getSwipe().setColorSchemeColors(AppApplication.mAppContext.
                getResources().getColor(R.color.appTheme));
        getMvpView().getSwipe().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats both requests and each half is replaced, not appended.
                getAboveDate();

                gethomeDate();
            }
        });
    }

    @Override
    public void setUserDate(LoginUser loginUser) {
        if (!isViewAttached()) {
            return;
        }
        // A null user means no one is logged in, so the view shows the tourist layout.
        if (loginUser == null) {
            getMvpView().changeTourist();
        } else {
            getMvpView().changeLogin(loginUser);
        }
    }

    @Override
    public void getAboveDate() {
        if (!isViewAttached()) {
            return;
        }
        // Read once and captured before sending, so the parse below uses the login state as it was
        // when the request went out.
        final LoginUser loginUser = UserDo.getLoginUser();
        tabOneModel.getAboveDate(loginUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject resultObj = Json2Obj.isSuccessful(response);
                if (resultObj != null) {
                    getMvpView().getDataSuccess();

                    // The second argument tells the parser whether a user was logged in when the
                    // request was made.
                    tabOneAdapter.setTabOneAbove(Json2Obj.getTabOnAbove(resultObj,loginUser != null));

                    // The stored user is replaced by the one from the response, and that same
                    // object then picks the mode, so a null user here switches the view to
                    // tourist.
                    UserDo.updataUser(tabOneAdapter.getTabOneAbove().getTabUser());

                    setUserDate(tabOneAdapter.getTabOneAbove().getTabUser());

                    tabOneAdapter.notifyDataSetChanged();

                } else {
                    getMvpView().getDateFail();
                }
            }
        });
    }

    @Override
    public void gethomeDate() {
        if (!isViewAttached()) {
            return;
        }
        final LoginUser loginUser = UserDo.getLoginUser();
        tabOneModel.gethomeDate(loginUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }

                HomeInInfo homeInInfo;
                // A malformed body is handled like a missing one: both end in getDateFail instead
                // of an exception.
                try {
                    homeInInfo = new Gson().fromJson(response,HomeInInfo.class);
                } catch (JsonParseException e) {
                    homeInInfo = null;
                }
                if (homeInInfo == null || homeInInfo.getCode() == null) {
                    getMvpView().getDateFail();
                    return;
                }
                // Any code other than "200" keeps the previous home data and only shows the
                // server's message as a toast.
                if (homeInInfo.getCode().equals("200")) {
                    tabOneAdapter.setTabOneHome(homeInInfo.getResult());
                    tabOneAdapter.notifyDataSetChanged();
                } else {
                    ShowToast.showBottom(homeInInfo.getMsg());
                }
            }
        });
    }
}
