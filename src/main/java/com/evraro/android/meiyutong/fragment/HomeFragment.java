/*
 * Builds the home tab: a header image sized to the screen, a three-column picture-book grid, a
 * four-column hearing grid, a swipeable banner with dot indicators, and a message button with an
 * unread count. initView creates the two list adapters. initData hands them to
 * HomeFragmentViewHolder and rebuilds the banner pages and dots in its success callback.
 * initListener wires navigation, pull-to-refresh and banner events. The banner's page and touch
 * listeners read bannerIndexArray and schoolBannerList, which only that success callback fills.
 * onHidden and onVisible pause and resume banner play depending on whether the banner root is
 * shown.
 */
package com.evraro.android.meiyutong.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evraro.android.meiyutong.BannerActivity;
import com.evraro.android.meiyutong.CourseLevelActivity;
import com.evraro.android.meiyutong.MessageActivity;
import com.evraro.android.meiyutong.PhotosBookListActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.adapter.HearingListAdapter;
import com.evraro.android.meiyutong.adapter.PhotoBooksListAdapter;
import com.evraro.android.meiyutong.base.BaseApplication;
import com.evraro.android.meiyutong.model.GetHomeDataResponse;
import com.evraro.android.meiyutong.model.SchoolBanner;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.HomeFragmentViewHolder;
import com.evraro.android.meiyutong.viewholder.VersionCheckViewHolder;
import com.msg.android.lib.app.fragment.BaseFragment;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.msg.android.lib.widget.viewpager.ChildViewPager;
import com.msg.android.lib.widget.viewpager.CommonBannerViewPager;
import com.msg.android.lib.widget.viewpager.adapter.CommonBannerViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContextUI(contextLayout = R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @UISet
    private View fragment_home_message_image_button;

    @UISet
    private TextView fragment_home_message_num;

    /**
     * Receives the list adapters and title view in initData, and the message badge in initData and
     * onVisible.
     */
    @Autowired
    private HomeFragmentViewHolder viewHolder;
    /**
     * Used only from initView, to run the version check.
     */
    @Autowired
    private VersionCheckViewHolder versionCheckViewHolder;

    @UISet
    private RecyclerView fragment_home_picture_books_list;
    @UISet
    private RecyclerView fragment_home_hearing_list;

    @UISet
    private View fragment_home_picture_books_view;

    @UISet
    private View fragment_home_hearing_view;

    @UISet
    private TextView fragment_home_picture_books_more_button;

    @UISet
    private TextView fragment_home_hearing_more_button;

    @UISet
    private ImageView fragment_home_banner_image;

    @UISet
    private CommonBannerViewPager bannerView;

    @UISet
    private View bannerRootView;

    @UISet
    private View my_foot;

    @UISet
    private LinearLayout banner_index;

    /**
     * Banners from the last non-empty response; it stays null until initData's success callback
     * runs, and the banner tap listener indexes into it.
     */
    private List<SchoolBanner> schoolBannerList;

    /**
     * Dot indicators, one per banner in the same order, rebuilt on each non-empty response;
     * onPageSelected maps pager positions onto this list.
     */
    private List<View> bannerIndexArray;

    @UISet
    private PullToRefreshScrollView rootScrollView;

    /**
     * Stays null until the first banner set is built, and onVisible treats null as having no
     * banner to resume.
     */
    private CommonBannerViewPagerAdapter commonBannerViewPagerAdapter;

    private RecyclerView.LayoutManager layoutManager, hearingLayoutManager;
    private PhotoBooksListAdapter photoBooksListAdapter;
    private HearingListAdapter hearingListAdapter;

    @Override
    public void initView() {
        super.initView();
        TextView leftButton = (TextView) getLeftButton();
        leftButton.setVisibility(View.GONE);
        TextView titleTextView = (TextView) getTitleView();
        titleTextView.setText("样板学苑");
        titleTextView.getPaint().setFakeBoldText(true);
        TextView right = (TextView) getRightButton();
        right.setVisibility(View.GONE);

        // Picture books are laid out three per row, hearing items four per row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        hearingLayoutManager = new GridLayoutManager(getActivity(), 4);
        fragment_home_picture_books_list.setLayoutManager(layoutManager);
        photoBooksListAdapter = new PhotoBooksListAdapter(getActivity());
        fragment_home_picture_books_list.setAdapter(photoBooksListAdapter);
        fragment_home_hearing_list.setLayoutManager(hearingLayoutManager);
        // Turning off nested scrolling lets the outer pull-to-refresh ScrollView drive scrolling
        // over the hearing grid.
        fragment_home_hearing_list.setNestedScrollingEnabled(false);
        hearingListAdapter = new HearingListAdapter(getActivity());
        fragment_home_hearing_list.setAdapter(hearingListAdapter);
        fragment_home_hearing_list.setNestedScrollingEnabled(false);
        // Only pull-down refresh is enabled; the pull-up handler below is left empty.
        rootScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        fragment_home_banner_image.setImageResource(R.mipmap.home_top_banner);
        WindowManager wm = (WindowManager)
                getActivity().getSystemService(Context.WINDOW_SERVICE);

        // Screen width in pixels from the default display; the header image spans all of it.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = fragment_home_banner_image.getLayoutParams();
        layoutParams.width = width;
        // The height keeps the header at a 750:442 ratio to the screen width. For example, a 1080
        // px wide screen gives 1080 / 750 * 442 = 636.48, which truncates to 636 px.
        layoutParams.height = (int) ((float) width / 750.0f * 442);
        //检查版本更新
        versionCheckViewHolder.checkVersion(getActivity(), true);
    }

    @Override
    public void initListener() {
        super.initListener();

        fragment_home_picture_books_more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotosBookListActivity.class);
                intent.putExtra(PhotosBookListActivity.OPEN_TYPE, PhotosBookListActivity.PHOTO_BOOK);
                startActivity(intent);
            }
        });

        fragment_home_hearing_more_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotosBookListActivity.class);
                intent.putExtra(PhotosBookListActivity.OPEN_TYPE, PhotosBookListActivity.HEARING);
                startActivity(intent);
            }
        });


        fragment_home_message_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        rootScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
                // initData only starts the home and unread-count calls, and onRefreshComplete is
                // called right after it returns rather than from the success callback.
                rootScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        my_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CourseLevelActivity.class);
                startActivity(intent);
            }
        });


        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Needs bannerIndexArray from initData's success callback. The pager position is
            // reduced modulo the dot count, so with 3 dots position 7 gives 7 % 3 = 1: the second
            // dot turns white and the rest get the translucent shape.
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bannerIndexArray.size(); ++i) {
                    View view = bannerIndexArray.get(i);
                    if (i == position % bannerIndexArray.size()) {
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

        bannerView.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch() {
                Intent intent = new Intent(getActivity(), BannerActivity.class);
                // Opens BannerActivity with the tapped banner's click URL, using the same modulo
                // mapping as the dots; with 4 banners, current item 9 picks index 1. Relies on
                // schoolBannerList having been set by the success callback.
                intent.putExtra("url", schoolBannerList.get(bannerView.getCurrentItem() % schoolBannerList.size()).getClickUrl());
                startActivity(intent);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Passes both list adapters and the title view to the view holder; the callback here
        // handles only the banner part of the response.
        viewHolder.initHomeData(getActivity(), photoBooksListAdapter, hearingListAdapter, getTitleTextView(), new ServiceCallBack<GetHomeDataResponse>() {
            @Override
            public void success(Model<GetHomeDataResponse> result) {
                // A null or empty banner list returns early, leaving any pages and dots from an
                // earlier load in place.
                if (result.getData().getBannerList() == null || result.getData().getBannerList().isEmpty()) {
                    return;
                }
                bannerIndexArray = new ArrayList<>();
                banner_index.removeAllViews();
                List<View> items = new ArrayList<>();
                schoolBannerList = result.getData().getBannerList();
                if (schoolBannerList == null) {
                    schoolBannerList = new ArrayList<>();
                }
                // The banner area is hidden when the list is empty or the logged-in user has no
                // school id; onHidden and onVisible check this visibility.
                if (schoolBannerList.isEmpty() || TextUtils.isEmpty(BaseApplication.loginResponse.getSchoolId())) {
                    bannerRootView.setVisibility(View.GONE);
                } else {
                    bannerRootView.setVisibility(View.VISIBLE);
                    // Each banner yields one page view, with its image loaded from the URL built
                    // by AliOSSImageUtils, and one 6 dp dot in banner_index.
                    for (SchoolBanner s : result.getData().getBannerList()) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_banner_item, null);
                        ImageView bannerImage = (ImageView) view.findViewById(R.id.bannerImage);
                        ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(s.getBannerImage()), bannerImage);
                        items.add(view);
                        LinearLayout.LayoutParams params;
                        // The first dot starts white with no margin, matching the pager's starting
                        // page; later dots are translucent and sit 5 dp after the previous one.
                        if (bannerIndexArray.isEmpty()) {
                            view = new View(getActivity());
                            params = new LinearLayout.LayoutParams(Utils.dipToPx(getActivity(), 6), Utils.dipToPx(getActivity(), 6));
                            view.setLayoutParams(params);
                            view.setBackgroundResource(R.drawable.shape_back_cycle_white);
                            bannerIndexArray.add(view);
                            banner_index.addView(view);
                        } else {
                            view = new View(getActivity());
                            params = new LinearLayout.LayoutParams(Utils.dipToPx(getActivity(), 6), Utils.dipToPx(getActivity(), 6));
                            params.setMargins(Utils.dipToPx(getActivity(), 5), 0, 0, 0);
                            view.setLayoutParams(params);
                            view.setBackgroundResource(R.drawable.shape_back_cycle_white_trans);
                            bannerIndexArray.add(view);
                            banner_index.addView(view);
                        }
                    }

                    commonBannerViewPagerAdapter = new CommonBannerViewPagerAdapter(getActivity(), items);
                    bannerView.setAdapter(commonBannerViewPagerAdapter);
                    // hasStart keeps a refresh from calling start a second time; the new adapter
                    // still replaces the pages.
                    if (!bannerView.hasStart) {
                        bannerView.start(6000);
                    }
                }
            }

            // Failures are ignored, so the current banner stays as it is.
            @Override
            public void error(Model result) {

            }
        });
        // Requested alongside the home data; the count goes into fragment_home_message_num.
        viewHolder.getUnreadMessageCount(getActivity(), fragment_home_message_num);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Pausing is skipped while the banner area is hidden.
        if (bannerRootView.getVisibility() != View.GONE) {
            bannerView.pausePlay();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Refreshing the unread count and resuming play both need a built adapter, a shown banner
        // area and the inherited isShow flag. When no banner has been built, the count is not
        // refreshed here.
        if (commonBannerViewPagerAdapter != null && bannerRootView.getVisibility() != View.GONE && isShow) {
            viewHolder.getUnreadMessageCount(getActivity(), fragment_home_message_num);
            bannerView.continuePlay();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page period covers exactly the time
        // the fragment is resumed.
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
