/*
 * Lists like records (ZanInfo) from UserOperationService.getUserZanList in a vertical
 * pull-to-refresh RecyclerView, requesting showCount items per page. initData loads the first page
 * into the adapter. Pull-down resets currentPage to 1 and replaces the list, while pull-up
 * advances currentPage and appends the result. currentPage is the state these paths share, and
 * pull-up rolls it back when a page comes back empty or fails, so the next pull asks for the same
 * page again.
 */
package com.evraro.android.meiyutong;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.evraro.android.meiyutong.adapter.PraiseActivityListAdapter;
import com.evraro.android.meiyutong.model.ZanInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.service.UserOperationService;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.List;

@ContextUI(contextLayout = R.layout.activity_praise)
public class PraiseActivity extends BaseActivity {

    @UISet
    private PullToRefreshRecyclerView activity_praise_list;

    private PraiseActivityListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based number of the last page requested; it stays 1 after initData, and after two
     * successful pull-ups it is 3.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request.
     */
    private int showCount = 10;

    @Autowired
    private UserOperationService userOperationService;

    @Override
    public void initView() {
        super.initView();

        TextView left = (TextView) getLeftButton();
        left.setBackgroundResource(R.mipmap.icon_back);
        left.setText("");

        ViewGroup.LayoutParams layoutParams = left.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this,20);
        layoutParams.width = layoutParams.height;
        left.setLayoutParams(layoutParams);

        TextView title = (TextView) getTitleView();
        title.setText("赞");

        title.getPaint().setFakeBoldText(true);

        TextView right = (TextView) getRightButton();
        right.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new PraiseActivityListAdapter(this);

        activity_praise_list.getRefreshableView().setAdapter(adapter);
        activity_praise_list.getRefreshableView().setLayoutManager(linearLayoutManager);
        // BOTH lets the user pull down to reload page 1 and pull up for the next page.
        activity_praise_list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        super.initData();

        // Unlike the pull handlers, this first load never calls onRefreshComplete, and its error
        // callback does nothing.
        userOperationService.getUserZanList(this, currentPage, showCount, new ServiceCallBack<ZanInfo.ZanList>() {
            @Override
            public void success(Model<ZanInfo.ZanList> result) {
                adapter.setDatas(result.getData().getListLike());
            }

            @Override
            public void error(Model result) {

            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();

        activity_praise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Reset before the request so the reload, and any later pull-up, start again from
                // page 1.
                currentPage = 1;

                userOperationService.getUserZanList(PraiseActivity.this, currentPage, showCount, new ServiceCallBack<ZanInfo.ZanList>() {
                    @Override
                    public void success(Model<ZanInfo.ZanList> result) {
                        adapter.setDatas(result.getData().getListLike());
                        activity_praise_list.onRefreshComplete();
                    }

                    @Override
                    public void error(Model result) {
                        activity_praise_list.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Advanced before the call; both callbacks undo it when nothing was added.
                currentPage ++;

                userOperationService.getUserZanList(PraiseActivity.this, currentPage, showCount, new ServiceCallBack<ZanInfo.ZanList>() {
                    @Override
                    public void success(Model<ZanInfo.ZanList> result) {
                        // The new page is appended to the list the adapter already holds, and that
                        // list is set back, so earlier pages stay shown.
                        List<ZanInfo> zanInfos = adapter.getDatas();
                        zanInfos.addAll(result.getData().getListLike());
                        adapter.setDatas(zanInfos);
                        // Example: with currentPage at 3, a pull-up asks for page 4; an empty page
                        // sets it back to 3, so the next pull-up asks for page 4 again.
                        if (result.getData().getListLike().isEmpty()) {
                            currentPage --;
                        }
                        activity_praise_list.onRefreshComplete();
                    }

                    @Override
                    public void error(Model result) {
                        // A failed request also rolls back the page number, so the same page is
                        // retried on the next pull-up.
                        currentPage --;
                        activity_praise_list.onRefreshComplete();
                    }
                });
            }
        });
    }
}
