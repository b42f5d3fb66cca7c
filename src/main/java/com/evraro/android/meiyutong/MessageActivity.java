/*
 * Shows the user's message list with a like-count badge, loaded from MessageService one page of
 * showCount items at a time. initView builds the title bar and the list, and initData loads page 1
 * into an emptied adapter. The pull-to-refresh scroll view around the list reloads page 1 on
 * pull-down or appends the next page on pull-up. Every successful response also refreshes the
 * like-count badge, and tapping the like area opens PraiseActivity.
 */
package com.evraro.android.meiyutong;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evraro.android.meiyutong.adapter.SchoolFragmentMessageListAdapter;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.MessageInfo;
import com.evraro.android.meiyutong.service.MessageService;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;

import java.util.List;

/**
 * 消息页
 */
@ContextUI(contextLayout = R.layout.activity_message)
public class MessageActivity extends MBaseActivity {


    /**
     * 布局元素 begin
     */
    // 根滑动视图
    @UISet
    private PullToRefreshScrollView rootScrollView;

    @UISet
    private NestedScrollView nestedScrollView;

    // 点赞视图
    @UISet
    private View activity_message_praise_view;

    /**
     * Like-count badge: hidden when the server's like number is zero or less, otherwise showing
     * that number as text.
     */
    @UISet
    private TextView zanCount;

    // 消息列表
    @UISet
    private RecyclerView activity_message_list;

    /**
     * 布局元素 end
     */


    // 服务类
    @Autowired
    private MessageService messageService;

    private SchoolFragmentMessageListAdapter adapter;

    private LinearLayoutManager linearLayoutManager;

    // 显示条数
    private int showCount = 10;

    // 当前页号
    private int currentPage = 1;

    @Override
    public void initView() {
        super.initView();

        // 设置标题
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        // The back button is resized to a 20dp square converted to pixels for this screen; width
        // copies height so the icon stays square.
        layoutParams.height = Utils.dipToPx(MessageActivity.this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("消息");
        titleText.getPaint().setFakeBoldText(true);

        TextView rightText = (TextView) getRightButton();
        rightText.setVisibility(View.GONE);

        // A one-column GridLayoutManager set to vertical lays the items out like a plain vertical
        // list.
        linearLayoutManager = new GridLayoutManager(this, 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling is turned off so the list does not scroll by itself inside the scroll
        // views; the outer pull-to-refresh view carries the scrolling and detects the pulls.
        activity_message_list.setNestedScrollingEnabled(false);
        activity_message_list.setHasFixedSize(true);

        // The adapter is created with no list; its getDatas() can return null until the first page
        // is set, which is why every use below checks for null.
        adapter = new SchoolFragmentMessageListAdapter(this);
        activity_message_list.setAdapter(adapter);
        activity_message_list.setLayoutManager(linearLayoutManager);
        activity_message_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // 设置上拉加载更多下拉刷新
        rootScrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initData() {
        super.initData();

        // initData always starts over: the page number goes back to 1 and any list the adapter
        // holds is cleared before the request. When the adapter has no list yet, there is nothing
        // to clear.
        currentPage = 1;
        if (adapter.getDatas() != null) {
            adapter.getDatas().clear();
        }

        messageService.getMessageList(MessageActivity.this, currentPage, showCount, new ServiceCallBack<MessageInfo.ResultInfoList>() {
            @Override
            public void success(Model<MessageInfo.ResultInfoList> result) {
                // The first page replaces the adapter's list outright. For the badge, a like
                // number of 0 hides it, and 3 shows it with the text "3".
                adapter.setDatas(result.getData().getInfoList());
                if (result.getData().getLikeNum() <= 0) {
                    zanCount.setVisibility(View.GONE);
                } else {
                    zanCount.setVisibility(View.VISIBLE);
                    zanCount.setText(String.valueOf(result.getData().getLikeNum()));
                }
            }

            @Override
            public void error(Model result) {
                // On failure the adapter keeps its just-cleared list and the server's error
                // message is shown as a toast.
                Toast.makeText(MessageActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // 点赞 列表点击事件
        activity_message_praise_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the like area opens PraiseActivity with no extras.
                Intent intent = new Intent(MessageActivity.this, PraiseActivity.class);
                startActivity(intent);
            }
        });
        // 列表下拉刷新、上拉加载更多
        rootScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down goes back to page 1. The old items are cleared only when the new page
                // arrives, so a failed refresh leaves the current items on screen.
                currentPage = 1;

                messageService.getMessageList(MessageActivity.this, currentPage, showCount, new ServiceCallBack<MessageInfo.ResultInfoList>() {
                    @Override
                    public void success(Model<MessageInfo.ResultInfoList> result) {
                        if (adapter.getDatas() != null) {
                            adapter.getDatas().clear();
                        }
                        adapter.setDatas(result.getData().getInfoList());
                        // onRefreshComplete is called in both the success and the error callback
                        // so the refresh indicator is stopped either way.
                        rootScrollView.onRefreshComplete();
                        if (result.getData().getLikeNum() <= 0) {
                            zanCount.setVisibility(View.GONE);
                        } else {
                            zanCount.setVisibility(View.VISIBLE);
                            zanCount.setText(String.valueOf(result.getData().getLikeNum()));
                        }
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(MessageActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        rootScrollView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is advanced before the request and restored on error, so
                // the next pull-up asks for the same page again.
                currentPage++;
                messageService.getMessageList(MessageActivity.this, currentPage, showCount, new ServiceCallBack<MessageInfo.ResultInfoList>() {
                    @Override
                    public void success(Model<MessageInfo.ResultInfoList> result) {
                        // The new page is appended to the adapter's own list, or becomes the list
                        // when the adapter has none yet. For example, 10 items shown plus a page
                        // of 10 gives 20, and the delayed scroll then targets position 19.
                        List<MessageInfo> datas = adapter.getDatas();
                        if (datas == null) {
                            adapter.setDatas(result.getData().getInfoList());
                        } else {
                            datas.addAll(result.getData().getInfoList());
                            adapter.setDatas(datas);
                        }
                        rootScrollView.onRefreshComplete();
                        // Scheduled 300 ms later through a Handler; position getItemCount() - 1 is
                        // the last row of the combined list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity_message_list.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }, 300);

                        // The like count is refreshed on every page, not only on page 1, so the
                        // badge follows the latest response.
                        if (result.getData().getLikeNum() <= 0) {
                            zanCount.setVisibility(View.GONE);
                        } else {
                            zanCount.setVisibility(View.VISIBLE);
                            zanCount.setText(String.valueOf(result.getData().getLikeNum()));
                        }
                    }

                    @Override
                    public void error(Model result) {
                        Toast.makeText(MessageActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        currentPage--;
                        rootScrollView.onRefreshComplete();
                    }
                });
            }
        });
    }
}
