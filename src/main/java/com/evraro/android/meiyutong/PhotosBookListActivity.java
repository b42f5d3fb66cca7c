/*
 * Shows either a picture-book grid or a listening grid in one RecyclerView, chosen from the
 * OPEN_TYPE intent extra, which falls back to PHOTO_BOOK when the extra is absent. initView picks
 * the column count and creates the adapter. initData asks the matching view controller to fill
 * that adapter. initListener wires three level tabs and the pull-to-refresh scroll view to the
 * same controller. The tabs store the chosen level in queryType, which every later reload and
 * page-append passes along, so a refresh keeps the level the user last picked, while the open type
 * is re-read from the intent in each handler.
 */
package com.evraro.android.meiyutong;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evraro.android.meiyutong.adapter.PhotoBooksListActivityHearingItemAdapter;
import com.evraro.android.meiyutong.adapter.PhotoBooksListActivityItemAdapter;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.ListeningListViewController;
import com.evraro.android.meiyutong.viewholder.PhotobookListViewController;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

/**
 * 绘本、听力列表页
 */
@ContextUI(contextLayout = R.layout.activity_photos_book_list)
public class PhotosBookListActivity extends MBaseActivity {

    /**
     * Controller for the picture-book list; every picture-book load and page-append goes through
     * it, together with the picture-book adapter.
     */
    @Autowired
    private PhotobookListViewController photobookListViewController;

    /**
     * Controller for the HEARING open type; its calls always receive hearingItemAdapter.
     */
    @Autowired
    private ListeningListViewController listeningListViewController;

    /**
     * Intent extra key that callers set to HEARING or PHOTO_BOOK; every read uses PHOTO_BOOK as
     * the default, so a missing extra opens picture books.
     */
    public final static String OPEN_TYPE = "openType";
    public final static int HEARING = 1;
    public final static int PHOTO_BOOK = 2;

    /**
     * Level filter sent with every request: 1, 2 or 3, set by the little, middle and larger tabs.
     * It starts at 1, matching the little tab, so the first load in initData asks for level 1.
     */
    private int queryType = 1;

    @UISet
    private RecyclerView activity_photos_book_list;

    @UISet
    private TextView activity_photos_book_list_little;

    @UISet
    private View activity_photos_book_list_little_line;

    @UISet
    private TextView activity_photos_book_list_middle;

    @UISet
    private View activity_photos_book_list_middle_line;

    @UISet
    private TextView activity_photos_book_list_larger;

    @UISet
    private PullToRefreshScrollView rootScrollView;

    /**
     * Only one of these two adapters is created in initView, depending on the open type, and the
     * other stays null. Each controller call below therefore passes the adapter that belongs to
     * the same open type.
     */
    private PhotoBooksListActivityItemAdapter adapter;
    private PhotoBooksListActivityHearingItemAdapter hearingItemAdapter;

    @Override
    public void initView() {
        super.initView();

        TextView leftButton = (TextView) getLeftButton();
        leftButton.setBackgroundResource(R.mipmap.icon_back);
        leftButton.setText("");

        // The width is copied from the height so the back icon sits in a square 20 dp on each
        // side.
        ViewGroup.LayoutParams layoutParams = leftButton.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this,20);
        layoutParams.width = layoutParams.height;
        leftButton.setLayoutParams(layoutParams);

        TextView titleTextView = (TextView) getTitleView();
        titleTextView.setText("绘本");
        titleTextView.getPaint().setFakeBoldText(true);

        TextView rightButton = (TextView) getRightButton();

        // The search button is given the same square treatment at 22 dp before its icon is set.
        layoutParams = rightButton.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this,22);
        layoutParams.width = layoutParams.height;

        rightButton.setLayoutParams(layoutParams);
        rightButton.setBackgroundResource(R.mipmap.icon_search);
        rightButton.setText("");

        goneRightButton();

        /**
         * HEARING为听力列表，其他为绘本列表
         */
        int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);
        // Picture books are laid out three per row and listening items two per row; the title set
        // above is overwritten here to name the list actually shown.
        if (openType == PHOTO_BOOK){
            activity_photos_book_list.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new PhotoBooksListActivityItemAdapter(this);
            activity_photos_book_list.setAdapter(adapter);
            titleTextView.setText("绘本");
        }else{
            activity_photos_book_list.setLayoutManager(new GridLayoutManager(this, 2));
            hearingItemAdapter = new PhotoBooksListActivityHearingItemAdapter(this);
            activity_photos_book_list.setAdapter(hearingItemAdapter);
            titleTextView.setText("听力");
        }

        // BOTH enables pull-down to reload and pull-up to append, both handled in initListener.
        rootScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        super.initData();

        /**
         * HEARING为听力列表，其他为绘本列表
         */
        int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);
        // Relies on initView having already created the adapter for this same open type, since the
        // adapter is passed straight to the controller.
        if (openType == HEARING){
            listeningListViewController.getListeningListData(this,hearingItemAdapter,queryType);
        }else{
            photobookListViewController.getPhotobookListData(this,adapter,queryType);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Each tab handler restyles all three tabs, stores its level in queryType and reloads the
        // data for that level. The chosen tab gets white text on the red shape, and the other two
        // get orange text on a transparent background.
        activity_photos_book_list_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_photos_book_list_little.setTextColor(getResources().getColor(R.color.white));
                activity_photos_book_list_little.setBackgroundResource(R.drawable.shape_back_button_red);
                // Line visibility differs per tab: choosing little shows only the middle line,
                // choosing larger shows only the little line, and choosing middle hides both.
                activity_photos_book_list_little_line.setVisibility(View.GONE);
                activity_photos_book_list_middle.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_middle.setBackgroundResource(android.R.color.transparent);
                activity_photos_book_list_middle_line.setVisibility(View.VISIBLE);
                activity_photos_book_list_larger.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_larger.setBackgroundResource(android.R.color.transparent);

                int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);
                // Stored before the request so that later pull-down reloads and pull-up appends
                // reuse this level.
                queryType = 1;

                if (openType == HEARING){
                    listeningListViewController.getListeningListData(PhotosBookListActivity.this,hearingItemAdapter,queryType);
                }else{
                    photobookListViewController.getPhotobookListData(PhotosBookListActivity.this,adapter,queryType);
                }
            }
        });

        activity_photos_book_list_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_photos_book_list_little.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_little.setBackgroundResource(android.R.color.transparent);
                activity_photos_book_list_little_line.setVisibility(View.GONE);
                activity_photos_book_list_middle.setTextColor(getResources().getColor(R.color.white));
                activity_photos_book_list_middle.setBackgroundResource(R.drawable.shape_back_button_red);
                activity_photos_book_list_middle_line.setVisibility(View.GONE);
                activity_photos_book_list_larger.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_larger.setBackgroundResource(android.R.color.transparent);

                int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);
                queryType = 2;

                if (openType == HEARING){
                    listeningListViewController.getListeningListData(PhotosBookListActivity.this,hearingItemAdapter,queryType);
                }else{
                    photobookListViewController.getPhotobookListData(PhotosBookListActivity.this,adapter,queryType);
                }
            }
        });

        activity_photos_book_list_larger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity_photos_book_list_little.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_little.setBackgroundResource(android.R.color.transparent);
                activity_photos_book_list_little_line.setVisibility(View.VISIBLE);
                activity_photos_book_list_middle.setTextColor(getResources().getColor(R.color.colorOrange));
                activity_photos_book_list_middle.setBackgroundResource(android.R.color.transparent);
                activity_photos_book_list_middle_line.setVisibility(View.GONE);
                activity_photos_book_list_larger.setTextColor(getResources().getColor(R.color.white));
                activity_photos_book_list_larger.setBackgroundResource(R.drawable.shape_back_button_red);

                int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);
                queryType = 3;

                if (openType == HEARING){
                    listeningListViewController.getListeningListData(PhotosBookListActivity.this,hearingItemAdapter,queryType);
                }else{
                    photobookListViewController.getPhotobookListData(PhotosBookListActivity.this,adapter,queryType);
                }
            }
        });

        // Both directions re-read the open type and call the matching controller with the current
        // queryType. Pull-down calls the get method again, and pull-up calls the add-page method.
        rootScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);

                if (openType == HEARING){
                    listeningListViewController.getListeningListData(PhotosBookListActivity.this,hearingItemAdapter,queryType);
                }else{
                    photobookListViewController.getPhotobookListData(PhotosBookListActivity.this,adapter,queryType);
                }
                // onRefreshComplete runs as soon as the controller method returns; no callback
                // from the controller is awaited here.
                rootScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                int openType = getIntent().getIntExtra(OPEN_TYPE,PHOTO_BOOK);

                if (openType == HEARING){
                    // This class passes only the level and never a page number, so page tracking
                    // for appends is left to the controller.
                    listeningListViewController.addListeningListPage(PhotosBookListActivity.this,hearingItemAdapter,queryType);
                }else{
                    photobookListViewController.addPhotobookListPage(PhotosBookListActivity.this,adapter,queryType);
                }
                rootScrollView.onRefreshComplete();
            }
        });
    }
}
