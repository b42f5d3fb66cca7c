/*
 * Builds the school tab: a pull-to-refresh message list whose header holds an auto-scrolling
 * banner with indicator dots and three shortcut entries. initView inflates the header, wraps the
 * message adapter so the header sits above the messages, and attaches the banner adapter. initData
 * then fetches the banners and the first message page. initListener wires banner clicks, dot
 * highlighting and pull-to-refresh. onVisible and onHidden start and stop banner scrolling, and
 * onVisible reloads messages. bannerAdapter and bannerIndexArray are shared between the banner
 * callback and the page listener, so both must exist before banner pages change.
 */
package com.evraro.android.meiyutong.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.evraro.android.meiyutong.AskForLeaveActivity;
import com.evraro.android.meiyutong.BannerActivity;
import com.evraro.android.meiyutong.ClassApplyActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.RepairRecordCancelClassActivity;
import com.evraro.android.meiyutong.adapter.SchoolBannerAdapter;
import com.evraro.android.meiyutong.adapter.SchoolFragmentMessageListAdapter2;
import com.evraro.android.meiyutong.model.SchoolBanner;
import com.evraro.android.meiyutong.model.TeacherMessageInfo;
import com.evraro.android.meiyutong.service.MessageService;
import com.evraro.android.meiyutong.service.SchoolService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.HeaderAndFooterAdapterWrapper;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.pinger.widget.banner.BannerBaseAdapter;
import com.pinger.widget.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContextUI(contextLayout = R.layout.fragment_school)
public class SchoolFragment extends ViewPagerFragment {
    private HeaderAndFooterAdapterWrapper headerAndFooterAdapterWrapper;
    private SchoolFragmentMessageListAdapter2 messageListAdapter;
    private LinearLayoutManager linearLayoutManager;
    @UISet
    private PullToRefreshRecyclerView fragment_school_message_list;
    @UISet
    private View fragment_school_buke;
    @UISet
    private View fragment_school_buluxiaoke;
    @UISet
    private View fragment_school_qingjia;
    @UISet
    private BannerView bannerView;
    @UISet
    private LinearLayout banner_index;

    private View header;

    private SchoolBannerAdapter bannerAdapter;

    private List<SchoolBanner> bannerList;

    private List<View> bannerIndexArray;

    @Autowired
    private MessageService messageService;

    @Autowired
    private SchoolService schoolService;

    /**
     * Page size sent with every message request.
     */
    private int showCount = 10;
    /**
     * One-based page number for the message request; pull-down resets it to 1 and pull-up advances
     * it.
     */
    private int currentPage = 1;

    @Override
    public void initData() {
        super.initData();
        // The success callback uses bannerAdapter and banner_index, so it depends on initView and
        // the header binding having run first.
        schoolService.getSchoolBanner(getActivity(), new ServiceCallBack<List<SchoolBanner>>() {

            @Override
            public void success(Model<List<SchoolBanner>> result) {
                // With null data, the old banner list and dots stay as they were.
                if (result.getData() != null) {
                    bannerList = (result.getData());
                    // A new list is built on each success, and the old dot views are removed just
                    // after, so repeated loads do not stack dots. For example, 3 banners give one
                    // highlighted dot followed by two translucent dots.
                    bannerIndexArray = new ArrayList<View>();
                    bannerAdapter.setData(bannerList);
                    banner_index.removeAllViews();
                    // one indicator dot per banner; the first one starts highlighted
                    for (SchoolBanner i : bannerList) {
                        if (bannerIndexArray.isEmpty()) {
                            View view = new View(getActivity());
                            // Each dot is a 6dp square. The first dot has no margin, so the row
                            // starts flush.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipToPx(getActivity(), 6), Utils.dipToPx(getActivity(), 6));
                            view.setLayoutParams(layoutParams);
                            view.setBackgroundResource(R.drawable.shape_back_cycle_white);
                            bannerIndexArray.add(view);
                            banner_index.addView(view);
                            continue;
                        }
                        View view = new View(getActivity());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dipToPx(getActivity(), 6), Utils.dipToPx(getActivity(), 6));
                        // Every dot after the first gets a 5dp left gap.
                        layoutParams.setMargins(Utils.dipToPx(getActivity(), 5), 0, 0, 0);
                        view.setLayoutParams(layoutParams);
                        view.setBackgroundResource(R.drawable.shape_back_cycle_white_trans);
                        bannerIndexArray.add(view);
                        banner_index.addView(view);
                    }
                }
            }

            @Override
            public void error(Model result) {

            }
        });
        initMessage();
    }

    private void initMessage() {
        schoolService.getSchoolMessage(getActivity(), currentPage, showCount,
                new ServiceCallBack<List<TeacherMessageInfo>>() {

                    @Override
                    public void success(Model<List<TeacherMessageInfo>> result) {
                        // The refresh indicator is ended on both success and error, so a failed
                        // request does not leave the list stuck refreshing.
                        fragment_school_message_list.onRefreshComplete();
                        // The adapter gets whatever list the server returned for currentPage,
                        // including null.
                        messageListAdapter.setDatas(result.getData());
                    }

                    @Override
                    public void error(Model result) {
                        fragment_school_message_list.onRefreshComplete();
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) getLeftButton()).setVisibility(View.GONE);
        TextView title = (TextView) getTitleView();
        title.setText("学校");
        title.getPaint().setFakeBoldText(true);
        ((TextView) getRightButton()).setVisibility(View.GONE);

        // Because the header is inflated without a parent, it may come back with no layout params.
        // The fallback below makes it full width and as tall as its content inside the
        // RecyclerView.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_school_list_header, null);
        // Annotated view fields of this fragment are bound against the header as well as the main
        // layout. This lets header views such as the banner be used below.
        AnnotationContextUtils.initViewWithAnnotation(getActivity(), header, this);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        header.setLayoutParams(params);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageListAdapter = new SchoolFragmentMessageListAdapter2(getActivity());
        // The wrapper places the header ahead of the message rows, so the banner scrolls away with
        // the list.
        headerAndFooterAdapterWrapper = new HeaderAndFooterAdapterWrapper(messageListAdapter);
        headerAndFooterAdapterWrapper.addHeaderView(header);
        fragment_school_message_list.getRefreshableView().setAdapter(headerAndFooterAdapterWrapper);
        fragment_school_message_list.getRefreshableView().setLayoutManager(linearLayoutManager);
        fragment_school_message_list.getRefreshableView().addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        bannerAdapter = new SchoolBannerAdapter(getActivity());
        // bannerList is usually still null here; the real data arrives later through initData's
        // callback.
        bannerAdapter.setData(bannerList);
        bannerView.setAdapter(bannerAdapter);
        // Only pulling from the top starts a refresh in this mode.
        fragment_school_message_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }


    @Override
    public void initListener() {
        super.initListener();
        bannerAdapter.setOnPageTouchListener(new BannerBaseAdapter.OnPageTouchListener<SchoolBanner>() {

            @Override
            public void onPageUp() {

            }

            @Override
            public void onPageDown() {

            }

            @Override
            public void onPageClick(int position, SchoolBanner entity) {
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                intent.putExtra("url", entity.getClickUrl());
                startActivity(intent);
            }
        });
        bannerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bannerIndexArray.size(); i++) {
                    View view = bannerIndexArray.get(i);
                    if (i == (position % bannerIndexArray.size())) {
                        view.setBackgroundResource(R.drawable.shape_back_cycle_white);
                    } else {
                        view.setBackgroundResource(R.drawable.shape_back_cycle_white_trans);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragment_school_buke.setOnClickListener(new View.OnClickListener() { // 功能点击

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ClassApplyActivity.class);
                startActivity(intent);
            }
        });
        fragment_school_buluxiaoke.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RepairRecordCancelClassActivity.class);
                startActivity(intent);
            }
        });
        fragment_school_qingjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AskForLeaveActivity.class);
                startActivity(intent);
            }
        });
        fragment_school_message_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling down always reloads from the first page.
                currentPage = 1;
                initMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page is advanced before the request, so the request fetches the next page.
                currentPage += 1;
                initMessage();
            }
        });
    }


    @Override
    public void onVisible() {
        // isShow comes from the parent class; when it is false, becoming visible neither reloads
        // nor restarts scrolling. When it is true, messages reload for the current value of
        // currentPage.
        if (isShow) {
            initMessage();
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onHidden() {
        // Auto-scroll is stopped whenever the tab is hidden, and onVisible restarts it.
        bannerView.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page-view session is started under the fragment's class name; onPause ends it with the
        // same name, so the two calls stay paired.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
