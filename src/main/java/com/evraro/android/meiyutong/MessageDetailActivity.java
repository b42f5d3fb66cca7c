/*
 * Shows the detail list of one message, passed in as a JSON string extra named "messageInfo" and
 * parsed into a MessageInfo. initView sets up the title bar and the pull-to-refresh RecyclerView,
 * and stops the page with a dialog if parsing yields nothing. initData then loads page 1, and the
 * pull gestures reload page 1 or fetch the next page. All loading goes through getData, which puts
 * each page into the adapter and then hands the result to an optional callback so the pull
 * handlers can end the refresh animation.
 */
package com.evraro.android.meiyutong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.evraro.android.meiyutong.adapter.MessageDetailActivityListAdapter;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.MessageDetailListInfo;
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
 * 消息详情页
 */
@ContextUI(contextLayout = R.layout.activity_message_detail)
public class MessageDetailActivity extends MBaseActivity {

    @UISet
    private PullToRefreshScrollView messageList;

    @UISet
    private RecyclerView messageListView;

    @UISet
    private PullToRefreshRecyclerView messageListView2;

    private MessageInfo messageInfo;

    @Autowired
    private MessageService messageService;


    private MessageDetailActivityListAdapter adapter;

    /**
     * Page size and 1-based page number sent with each detail request; initData resets both before
     * loading.
     */
    private int showCount = 10;
    private int currentPage = 1;

    @Override
    public void initView() {
        super.initView();

        // 设置标题
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(MessageDetailActivity.this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);

        TextView titleText = (TextView) getTitleView();
        titleText.setText("消息");
        titleText.getPaint().setFakeBoldText(true);

        TextView rightText = (TextView) getRightButton();
        rightText.setVisibility(View.GONE);

        // 设置列表数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager and adapter go on the RecyclerView inside messageListView2, which is
        // also the view that receives the refresh listener.
        messageListView2.getRefreshableView().setLayoutManager(linearLayoutManager);

        adapter = new MessageDetailActivityListAdapter(this);
        messageListView2.getRefreshableView().setAdapter(adapter);
        messageListView2.setMode(PullToRefreshBase.Mode.BOTH);
        // 获取消息数据信息
        String messageInfoStr = getIntent().getStringExtra("messageInfo");
        // If the extra is missing or parses to null, a dialog that cannot be dismissed by
        // cancelling offers only 关闭, which finishes the activity. Otherwise the title shows the
        // message's name in place of 消息.
        messageInfo = JSON.parseObject(messageInfoStr, MessageInfo.class);
        if (messageInfo == null) {
            new AlertDialog.Builder(MessageDetailActivity.this).setTitle("提示")
                    .setMessage("未获取到消息信息")
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MessageDetailActivity.this.finish();
                        }
                    }).setCancelable(false).show();
        } else {
            titleText.setText(messageInfo.getName());
        }
    }

    @Override
    public void initData() {
        super.initData();
        showCount = 10;
        currentPage = 1;
        if (adapter.getDatas() != null) {
            adapter.getDatas().clear();
        }
        // Without a parsed message there is no office id to request, so loading stops here after
        // the list has been cleared.
        if (messageInfo == null) {
            return;
        }
        // With a null callback the page is still put into the adapter, but nothing else is
        // notified, and a failed request shows nothing.
        getData(null);
    }

    /**
     * Requests currentPage for the message's office id. Page 1, or an adapter with no list,
     * replaces the list; any later page is appended. For example, page 2 of 10 rows after page 1
     * gives 20 rows. When a callback is given, it runs after the adapter has been updated.
     */
    private void getData(final ServiceCallBack serviceCallBack) {
        messageService.getMessageDetail(this, messageInfo.getOfficeId(), currentPage, showCount, new ServiceCallBack<List<MessageDetailListInfo>>() {
            @Override
            public void success(Model<List<MessageDetailListInfo>> result) {
                if (adapter.getDatas() == null || currentPage == 1) {
                    adapter.setDatas(result.getData());
                } else {
                    List<MessageDetailListInfo> datas = adapter.getDatas();
                    datas.addAll(result.getData());
                    adapter.setDatas(datas);
                }
                if (serviceCallBack != null) {
                    serviceCallBack.success(result);
                }
            }

            @Override
            public void error(Model result) {
                if (serviceCallBack != null) {
                    serviceCallBack.error(result);
                }
            }
        });
    }

    /**
     * Left empty, and super.resumeInit() is not called.
     */
    @Override
    public void resumeInit() {

    }

    @Override
    public void initListener() {
        super.initListener();

        messageListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                currentPage = 1;
                // getData replaces the list with page 1 when it arrives, so a failed refresh keeps
                // what is shown. Both callbacks stop the refresh indicator.
                getData(new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        messageListView2.onRefreshComplete();
                    }

                    @Override
                    public void error(Model result) {
                        messageListView2.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page number is advanced before the request and restored in the error
                // callback, so a failed pull-up asks for the same page again next time.
                currentPage++;
                getData(new ServiceCallBack() {
                    @Override
                    public void success(Model result) {
                        messageListView2.onRefreshComplete();
                    }

                    @Override
                    public void error(Model result) {
                        currentPage--;
                        messageListView2.onRefreshComplete();
                    }
                });
            }
        });
    }
}
