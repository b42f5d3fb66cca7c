/*
 * Runs the second tab's paged discovery list: a header row of category shortcuts above condition
 * items loaded ten per page. Paging state lives in nextPage, the next page to request, and isLoad,
 * which blocks a pull-to-refresh or load-more while a request is in flight. getFindDate sends the
 * request and isMore merges the result: page 1 replaces the list, later pages append, and an empty
 * page ends load-more. A scroll listener swaps the take-photo and back-to-top buttons by scroll
 * direction, and refreshSomeView reloads one item by working out which page it sits on.
 */
package cn.cydario.android.meiyutong.operation.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.base.BasePresenter;
import cn.cydario.android.meiyutong.assistant.custom.recycler.ShowRecyclerView;
import cn.cydario.android.meiyutong.assistant.entity.EToDetail;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoCondition;
import cn.cydario.android.meiyutong.assistant.entity.TabTwoType;
import cn.cydario.android.meiyutong.assistant.json.Json2Obj;
import cn.cydario.android.meiyutong.operation.activity.FindTypeActivity;
import cn.cydario.android.meiyutong.operation.activity.OneDayActivity;
import cn.cydario.android.meiyutong.operation.adapter.ConditionAdapter;
import cn.cydario.android.meiyutong.operation.adapter.TypeAdapter;
import cn.cydario.android.meiyutong.operation.contact.TabTwoContact;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TabTwoPersenter extends BasePresenter<TabTwoContact.TabTwoV>
        implements TabTwoContact.TabTwoP {

    public ConditionAdapter conditionAdapter;

    private TabTwoContact.TabTwoM tabTwoM;

    public TabTwoPersenter(TabTwoContact.TabTwoM tabTwoM) {
        this.tabTwoM = tabTwoM;
    }

    /**
     * typeImg and typeTitle are read in parallel by index and must stay the same length, since
     * addHreadView loops over typeImg.length and indexes both.
     */
    private int[] typeImg = {R.drawable.find_theme_day, R.drawable.find_theme_voice,
            R.drawable.find_theme_growth, R.drawable.find_theme_activity, R.drawable.find_theme_childshow};
    private int[] typeTitle = {R.string.tab_two_desc2, R.string.tab_two_desc3, R.string.tab_two_desc4,
            R.string.tab_two_desc5, R.string.tab_two_desc6};

    /**
     * 加载数据使用的数据页面编号
     */
    public int nextPage = 1;
    /**
     * 是否允许请求数据,当还在刷新和LOADMORE的时候不允许(注意，不是BaseQuickAdapter里面的刷新或LOADMORE)
     */
    public boolean isLoad = false;

    @Override
    public void init() {
        if (!isViewAttached()) {
            return;
        }

        // The spinner starts before the first request so the initial load looks like a refresh.
        getMvpView().startRefresh();

        initRecycler();

        setSwipeListener();

        setScrollListener();

        // nextPage is still 1 here, so the response goes through isMore's clearing branch.
        getFindDate("", nextPage + "");

        // Set only after initRecycler has created conditionAdapter. This callback lowers the
        // adapter's position by one before passing it to the view, while the item click listener
        // below passes its position unchanged.
        conditionAdapter.setGetPosition(new ConditionAdapter.GetPosition() {
            @Override
            public void getPositionTo(int position) {
                getMvpView().setChoosePosition(position -1);
            }
        });
    }

    @Override
    public void initRecycler() {
        if (!isViewAttached()) {
            return;
        }
        // Starts empty; every item arrives through isMore.
        conditionAdapter = new ConditionAdapter(R.layout.item_tab_two_condition,
                new ArrayList<TabTwoCondition>());

        ShowRecyclerView.setRecyclerView(
                getMvpView().getFindRecycler(),
                ShowRecyclerView.VERTICAL, 0, true, conditionAdapter);

        // Load-more requests go to moreListener, which either fetches the next page or ends
        // loading.
        conditionAdapter.setOnLoadMoreListener(moreListener, getMvpView().getFindRecycler());

        conditionAdapter.setOnItemClickListener(itemClickListener);
        //添加头部
        addHreadView(conditionAdapter);
    }

    @Override
    public void addHreadView(BaseQuickAdapter adapter) {
        if (!isViewAttached()) {
            return;
        }
        View hreadView = LayoutInflater.from(getMvpView().
                getSwipe().getContext()).inflate(R.layout.item_tab_two_hread, null);
        // The header is inflated without a parent, so its params are set here.
        hreadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = (RecyclerView) hreadView.findViewById(R.id.recy_type_hread);

        List<TabTwoType> typeList = new ArrayList<>();
        // Type ids are 1-based: with five entries they run 1 to 5, and FindTypeActivity receives
        // that id under the key "type".
        for (int i = 0; i < typeImg.length; i++) {
            typeList.add(new TabTwoType(typeImg[i], typeTitle[i], i + 1));
        }
        TypeAdapter typeAdapter = new TypeAdapter(R.layout.item_type, typeList);
        ShowRecyclerView.setRecyclerView(recyclerView, ShowRecyclerView.HORIZONTAL,
                0, true, typeAdapter);

        setToTypeListener(typeAdapter);

        // Adding the header shifts every list item down one adapter position; refreshSomeView
        // relies on this when it notifies position + 1.
        adapter.addHeaderView(hreadView);
    }

    @Override
    public void setToTypeListener(TypeAdapter typeAdapter) {
        if (!isViewAttached()) {
            return;
        }
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.
                OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getData here is the type list, not the condition list, because this listener
                // belongs to the header's own adapter.
                TabTwoType type = (TabTwoType) adapter.
                        getData().get(position);
                ActivityStart.startTo(view.getContext(),
                        FindTypeActivity.class,
                        "type", type.getType());
            }
        });
    }

    private BaseQuickAdapter.RequestLoadMoreListener moreListener =
            new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (!isViewAttached()) {
                        return;
                    }
                    // Skips the request while any other fetch is running, including a
                    // pull-to-refresh or a single-item reload.
                    if (isLoad) {
                        return;
                    }
                    // A full page is taken to hold ten items, so a size that is a multiple of ten
                    // may have more: 20 loaded items request page nextPage, while 17 means the
                    // last page was short and load-more ends. An empty list also counts as a
                    // multiple of ten.
                    if (conditionAdapter.getData().size() % 10 == 0) {
                        getFindDate("", nextPage + "");
                    } else {
                        conditionAdapter.loadMoreEnd();
                    }
                }
            };

    @Override
    public void setSwipeListener() {
        if (!isViewAttached()) {
            return;
        }
        int color = AppApplication.mAppContext.
                getResources().getColor(R.color.appTheme);

        getMvpView().getSwipe().setColorSchemeColors(color);

        getMvpView().getSwipe().
                setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh is ignored while a load is running, so it cannot reset
                        // nextPage under a request in flight.
                        if (isLoad) {
                            return;
                        }
                        getMvpView().startRefresh();

                        // Resetting nextPage to 1 makes isMore clear the list before adding the
                        // fresh first page.
                        nextPage = 1;
                        getFindDate("", nextPage + "");
                    }
                });
    }

    @Override
    public void getFindDate(String key, String page) {
        if (!isViewAttached()) {
            return;
        }
        // Set before sending and cleared in both callbacks, so only one paging request runs at a
        // time.
        isLoad = true;

        tabTwoM.getFindMPage(page, key, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().netError();
                // loadMoreFail puts the adapter's load-more in its failed state; nextPage is
                // unchanged, so the next attempt asks for the same page.
                conditionAdapter.loadMoreFail();
                isLoad = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // Success is reported to the view even when the status check fails; the list then
                // gets an empty page, which ends load-more.
                getMvpView().getDateSuccess();
                JSONObject resultObj = Json2Obj.isSuccessful(response);
                if (resultObj != null) {
                    isMore(Json2Obj.getCondition(resultObj));
                } else {
                    isMore(new ArrayList<TabTwoCondition>());
                }
                isLoad = false;
            }
        });
    }

    @Override
    public void isMore(List<TabTwoCondition> conditions) {
        if (!isViewAttached()) {
            return;
        }
        // On page 1 the old items are dropped first, so a refresh replaces the list instead of
        // appending to it.
        if (nextPage == 1) {
            conditionAdapter.getData().clear();
            conditionAdapter.notifyDataSetChanged();
        }
        // An empty page marks the end of data and nextPage stays where it is.
        if (conditions.size() == 0) {
            conditionAdapter.loadMoreComplete();
            conditionAdapter.loadMoreEnd();
        } else {
            // nextPage advances only on a non-empty page: after the first page of 10 items it is
            // 2, and the next load-more asks for page 2.
            nextPage++;
            conditionAdapter.addData(conditions);
            conditionAdapter.loadMoreComplete();
        }
    }

    /**
     * 监听recycler滚动事件
     */
    @Override
    public void setScrollListener() {
        if (!isViewAttached()) {
            return;
        }
        getMvpView().getFindRecycler().addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    /**
                     * 记录下滑动
                     */
                    boolean isBelowScroll = false;
                    // Looked up once when the listener is created; if the recycler has no layout
                    // manager at that point, it stays null and both callbacks do nothing.
                    LinearLayoutManager manager = ((LinearLayoutManager)
                            getMvpView().getFindRecycler().getLayoutManager());

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (manager == null) {
                            return;
                        }
                        boolean topFlag = false;
                        // topFlag is true once the first visible index is above 3, and back-to-top
                        // is only shown then.
                        if (manager.findFirstVisibleItemPosition() > 3) {
                            topFlag = true;
                        }

                        // dy < 0 is movement back toward the top: the take-photo button hides and
                        // back-to-top may appear, while dy > 0 does the opposite. The
                        // getAnimation() == null checks skip a change while a show or hide
                        // animation is still running.
                        if (dy < 0) {
                            if (getMvpView().getTakePhotoImg().getVisibility() == View.VISIBLE
                                    && getMvpView().getTakePhotoImg().getAnimation() == null) {
                                getMvpView().hintTakePhoto();
                            }
                            if (getMvpView().getScrollTop().getVisibility() == View.GONE
                                    && getMvpView().getScrollTop().getAnimation() == null && topFlag) {
                                //显示置顶图标
                                getMvpView().showToTopImg();
                            }
                        } else if (dy > 0) {
                            if (getMvpView().getTakePhotoImg().getVisibility() == View.GONE
                                    && getMvpView().getTakePhotoImg().getAnimation() == null) {
                                getMvpView().showTakePhoto();
                            }
                            if (getMvpView().getScrollTop().getVisibility() == View.VISIBLE
                                    && getMvpView().getScrollTop().getAnimation() == null) {
                                //隐藏置顶图标
                                getMvpView().hintToTopImg();
                            }
                        }
                        // Any scroll movement arms the idle check below.
                        isBelowScroll = true;
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        /**
                         * 当滚动闲置的时候
                         */
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // When scrolling stops at the very top, back-to-top is hidden here,
                            // because onScrolled never hides it while moving upward.
                            if (manager == null) {
                                return;
                            }
                            //当降到置顶的时候,隐藏去顶
                            if (isBelowScroll) {
                                //当下滑并且可视的第一个条目是0的时候，隐藏去顶图标
                                if (manager.findFirstVisibleItemPosition() == 0) {
                                    if (getMvpView().getScrollTop().getVisibility() == View.VISIBLE) {
                                        //隐藏置顶图标
                                        getMvpView().hintToTopImg();
                                        //重置是否下滑
                                        isBelowScroll = false;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 刷新某一个视图
     */
    @Override
    public void refreshSomeView(final int position) {
        if (!isViewAttached()) {
            return;
        }
        // The list position is mapped back to its page at ten items per page: position 23 gives
        // page 3 and index 3 within that page.
        final int loadPage = (position / 10) + 1;
        final int indexInPage = position % 10;

        // Blocks refresh and load-more until this reload answers.
        isLoad = true;
        tabTwoM.getFindMPage(loadPage + "", "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // Unlike getFindDate, a failure here leaves the adapter's load-more state alone.
                getMvpView().netError();
                isLoad = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject resultObj = Json2Obj.isSuccessful(response);
                if (resultObj != null) {
                    List<TabTwoCondition> conditions = Json2Obj.getCondition(resultObj);
                    // If the page now holds fewer items and the index no longer exists, nothing is
                    // changed.
                    if (indexInPage < conditions.size()) {
                        conditionAdapter.getData().set(position, conditions.get(indexInPage));
                        // Data index position is adapter position + 1 because the header occupies
                        // adapter position 0.
                        conditionAdapter.notifyItemChanged(position + 1);
                    }
                }
                isLoad = false;
            }
        });
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!isViewAttached()) {
                        return;
                    }
                    // The raw click position is passed on, whereas the setGetPosition callback
                    // passes its position minus one.
                    getMvpView().setChoosePosition(position);
                    TabTwoCondition condition = (TabTwoCondition)
                            adapter.getData().get(position);
                    String sType = condition.getType();
                    // Items without a type are not opened.
                    if (sType == null) {
                        return;
                    }
                    // The type is trimmed and parsed as an integer; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    int type = Integer.parseInt(sType.trim());
                    ActivityStart.startTo(view.getContext(), OneDayActivity.class,
                            "dayId",new EToDetail(condition.getDayId(),type));
                }
            };
}
