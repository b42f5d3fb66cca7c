/*
 * Shows a paged list of entries for one category. initView reads the category from the view, sets
 * the title, builds the adapter, wires pull-to-refresh, scrolling and load-more, and then requests
 * page 1. Each page is fetched through the model and passed to isMore, which clears the list when
 * nextPage is 1 and advances nextPage only when rows come back. isLoad stays true while a request
 * is running, so refresh and load-more are ignored during it. Tapping a row opens a detail screen,
 * and refreshSomeView fetches the page that holds one row and swaps that row in place.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.operation.activity.OneDayActivity;
import cn.cydario.android.meiyutong.operation.adapter.ConditionAdapter;
import cn.cydario.android.meiyutong.operation.contact.FindTypeContact;
import cn.cydario.android.meiyutong.operation.model.FindTypeModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 不同类型总类型的客户端presenter
 */
public class FindTypePersenter extends BasePresenter<FindTypeContact.FindTypeV>
        implements FindTypeContact.FindTypeP {

    private FindTypeModel model;//model

    public ConditionAdapter conditionAdapter;//分类总类型列表adapter

    /**
     * Read from the view in initView and sent with every request; values 1 to 5 pick a title, and
     * any other value leaves the title as it is.
     */
    private int type = 0;//类型

    /**
     * The page number the next load-more asks for; it is reset to 1 on refresh and moves up only
     * after a page that is not empty.
     */
    private int nextPage = 1;//获取列表的页数

    /**
     * Set true by getFindDate and refreshSomeView and set false again in their callbacks.
     */
    private boolean isLoad = false;//是否正在请求数据

    public FindTypePersenter(FindTypeModel model) {
        this.model = model;
    }

    @Override
    public void initView() {
        if (!isViewAttached()) return;
        type = getMvpView().getType();
        switch (type) {
            case 1:
                getMvpView().getTitleView().setText(R.string.tab_two_desc2);
                break;
            case 2:
                getMvpView().getTitleView().setText(R.string.tab_two_desc3);
                break;
            case 3:
                getMvpView().getTitleView().setText(R.string.tab_two_desc4);
                break;
            case 4:
                getMvpView().getTitleView().setText(R.string.tab_two_desc5);
                break;
            case 5:
                getMvpView().getTitleView().setText(R.string.tab_two_desc6);
                break;
        }
        getMvpView().startSwipe();
        conditionAdapter = new ConditionAdapter(R.layout.item_tab_two_condition,
                new ArrayList<TabTwoCondition>());
        ShowRecyclerView.setRecyclerView(getMvpView().getRecycler(),
                ShowRecyclerView.VERTICAL,
                0,
                true,
                conditionAdapter);
        // The adapter is set on the recycler before the listeners are added, and setScrollListener
        // reads the recycler's layout manager when it runs.
        conditionAdapter.setOnLoadMoreListener(moreListener,
                getMvpView().getRecycler());
        conditionAdapter.setOnItemClickListener(itemClickListener);

        conditionAdapter.setGetPosition(new ConditionAdapter.GetPosition() {
            @Override
            public void getPositionTo(int position) {
                getMvpView().setChoosePosition(position);
            }
        });

        //添加下拉刷新监听
        setSwipeListener();
        //滑动时显示或隐藏回到顶部按钮
        setScrollListener();

        // With nextPage still 1, the first response also clears any rows, which isMore does for
        // page 1.
        getFindDate(nextPage + "");
    }

    @Override
    public void getFindDate(String page) {
        if (!isViewAttached()) return;
        isLoad = true;
        model.getFindTypeData(page, type + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
                // The adapter is told that loading failed; nextPage is not changed, so a retry
                // asks for the same page.
                conditionAdapter.loadMoreFail();
                isLoad = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                getMvpView().dataSuccess();
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object != null) {
                    isMore(Json2Obj.getCondition(object));
                } else {
                    // A failed parse counts as an empty page, which ends load-more.
                    isMore(new ArrayList<TabTwoCondition>());
                }
                isLoad = false;
            }
        });
    }

    @Override
    public void isMore(List<TabTwoCondition> list) {
        if (!isViewAttached()) return;
        // Page 1 means a first load or a refresh, so the old rows go before the new ones are
        // added.
        if (nextPage == 1) {
            conditionAdapter.getData().clear();
            conditionAdapter.notifyDataSetChanged();
        }
        // An empty page ends paging and leaves nextPage unchanged.
        if (list.size() == 0) {
            conditionAdapter.loadMoreComplete();
            conditionAdapter.loadMoreEnd();
        } else {
            nextPage++;
            conditionAdapter.addData(list);
            conditionAdapter.loadMoreComplete();
        }
    }

    @Override
    public void setSwipeListener() {
        if (!isViewAttached()) return;
        int[] mColors = {getMvpView().getSwipe().getContext().getResources().getColor(R.color.appTheme)};
        getMvpView().getSwipe().setColorSchemeColors(mColors);
        getMvpView().getSwipe().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped.
                if (isLoad) return;
                getMvpView().startSwipe();
                // Resetting to page 1 makes isMore replace the list instead of appending to it.
                nextPage = 1;
                getFindDate(nextPage + "");
            }
        });
    }

    @Override
    public void setScrollListener() {
        if (!isViewAttached()) return;
        getMvpView().getRecycler().addOnScrollListener(new RecyclerView.OnScrollListener() {
            LinearLayoutManager manager =
                    (LinearLayoutManager) getMvpView().getRecycler().getLayoutManager();
            boolean isBelowScroll = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (manager == null) return;
                // The back-to-top button appears when scrolling up past the fourth row and hides
                // when scrolling down, and each change happens only while no animation is running
                // on it.
                if (manager.findFirstVisibleItemPosition() > 3 && dy < 0) {
                    if (getMvpView().getToTop().getVisibility() == View.GONE
                            && getMvpView().getToTop().getAnimation() == null) {
                        getMvpView().showToTopImg();
                    }
                } else if (dy > 0 && getMvpView().getToTop().getVisibility() == View.VISIBLE
                        && getMvpView().getToTop().getAnimation() == null) {
                    getMvpView().hintToTopImg();
                }
                // This flag is set by any scroll, and it lets the idle check below hide the button
                // only after real scrolling.
                isBelowScroll = true;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the first row while the list is visible, the button is
                // hidden.
                if (manager != null && isBelowScroll) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            manager.findFirstVisibleItemPosition() == 0
                            && getMvpView().getRecycler().getVisibility() == View.VISIBLE) {
                        getMvpView().hintToTopImg();
                        isBelowScroll = false;
                    }
                }
            }
        });
    }

    private BaseQuickAdapter.RequestLoadMoreListener moreListener
            = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            if (!isViewAttached()) return;
            if (isLoad) return;
            // Pages hold 10 rows, so a size that is a multiple of 10 means the last page was full
            // and another may exist; 20 rows ask for more, while 25 rows end the list. An empty
            // list counts as full and asks again.
            if (conditionAdapter.getData().size() % 10 == 0) {
                getFindDate(nextPage + "");
            } else {
                conditionAdapter.loadMoreEnd();
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isViewAttached()) return;
                    getMvpView().setChoosePosition(position);
                    TabTwoCondition item = (TabTwoCondition) adapter.getData().get(position);
                    String stringType = item.getType();
                    // The chosen position is recorded before this check, so an entry with no type
                    // is still marked, but nothing opens.
                    if (stringType == null) return;
                    // This local type hides the field of the same name, which stays unchanged.
                    int type = Integer.parseInt(stringType.trim());
                    ActivityStart.startTo(view.getContext(),
                            OneDayActivity.class,
                            "dayId",
                            new EToDetail(item.getDayId(), type));
                }
            };

    @Override
    public void refreshSomeView(final int position) {
        if (!isViewAttached()) return;
        // The row's page and offset are found from pages of 10 rows, so position 23 gives page 3,
        // index 3.
        int page = position / 10 + 1;
        final int index = position % 10;
        // The row is fetched for the current category, and isLoad blocks refresh and load-more
        // until it returns.
        isLoad = true;
        model.getFindTypeData(page + "", type + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) return;
                getMvpView().netError();
                isLoad = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) return;
                JSONObject object = Json2Obj.isSuccessful(response);
                if (object != null) {
                    // The row is replaced in place, unless that page now has fewer rows.
                    List<TabTwoCondition> conditions = Json2Obj.getCondition(object);
                    if (index < conditions.size()) {
                        conditionAdapter.getData().set(position, conditions.get(index));
                        conditionAdapter.notifyItemChanged(position);
                    }
                }
                isLoad = false;
            }
        });
    }
}
