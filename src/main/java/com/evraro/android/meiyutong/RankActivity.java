/*
 * Shows a study ranking list for one of three periods, together with the current student's own
 * rank, name, head icon and like count. initView attaches a LinearLayoutManager and a
 * RankActivityListAdapter to the RecyclerView. initData loads the period held in type, and each
 * tab click sets type, reloads and recolors the three tab labels. Requests go through
 * StudyRanktViewController, and each callback compares the type it asked for with the field, so
 * only the selected tab's data reaches the screen.
 */
package com.evraro.android.meiyutong;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evraro.android.meiyutong.adapter.RankActivityListAdapter;
import com.evraro.android.meiyutong.base.MBaseActivity;
import com.evraro.android.meiyutong.model.RankListInfo;
import com.evraro.android.meiyutong.service.ServiceCallBack;
import com.evraro.android.meiyutong.utils.AliOSSImageUtils;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.viewholder.StudyRanktViewController;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.msg.android.lib.core.ioc.template.annotation.Autowired;
import com.nostra13.universalimageloader.core.ImageLoader;

@ContextUI(contextLayout = R.layout.activity_rank)
public class RankActivity extends MBaseActivity {
    //自己的 排名
    @UISet
    private ImageView headIcon;
    @UISet
    private TextView name;
    @UISet
    private TextView rankNum;
    @UISet
    private TextView likeNum;
    @UISet
    private ImageView likeFlag;
    //排行榜列表
    @UISet
    private RecyclerView activity_rank_list;
    @UISet
    private TextView day;
    @UISet
    private TextView month;
    @UISet
    private TextView all;
    private RecyclerView.LayoutManager layoutManager = null;
    //网络服务 具柄
    @Autowired
    private StudyRanktViewController studyRanktViewController;
    /**
     * Last accepted response, written only when its type still matches the selected tab.
     */
    private RankListInfo rankListInfo;
    /**
     * Created once in initView; each accepted response replaces its data through setDatas.
     */
    private RankActivityListAdapter adapter;
    //排行榜类型：1 今日，2 本月，3 全部
    private int type = 1;
    @Override
    public void initView(){
        super.initView();
        // Same back-button setup as the check-in screen: a 20dp square icon with no text.
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        ViewGroup.LayoutParams params = leftText.getLayoutParams();
        params.height = Utils.dipToPx(this,20);
        params.width = params.height;
        leftText.setLayoutParams(params);
        //设置头部显示的文本 即 标题
        TextView titleTextView = (TextView) getTitleView();
        titleTextView.setText("排行榜");
        titleTextView.getPaint().setFakeBoldText(true);
        //隐藏右侧按钮
        TextView rightText = (TextView) getRightButton();
        rightText.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this);
        activity_rank_list.setLayoutManager(layoutManager);
        adapter = new RankActivityListAdapter(this);
        activity_rank_list.setAdapter(adapter);
    }

    @Override
    public void initData(){
        super.initData();
        // type starts at 1, so the first load is today's ranking. The int is sent in its string
        // form.
        initData(String.valueOf(type));
    }
    /**
     * The parameter hides the field. A response whose requested type no longer matches the tab
     * selected when it arrives is ignored.
     */
    private void initData(final String type) {
        //获取排行榜数据
        studyRanktViewController.getStudentRankList(this, type, new ServiceCallBack<RankListInfo>() {
            @Override
            public void success(Model<RankListInfo> model) {
                // For example, tapping day and then month sends "1" and then "2". If the "1"
                // response arrives after the field has become 2, it is dropped.
                if (!type.equals(String.valueOf(RankActivity.this.type))) {
                    return;
                }
                rankListInfo = model.getData();
                // The head icon path is turned into a full address by AliOSSImageUtils.getOSSUrl
                // before ImageLoader loads it into headIcon.
                ImageLoader.getInstance().displayImage(AliOSSImageUtils.getOSSUrl(model.getData().getGeResultInfo().getSingleHeadIcon()), headIcon);
                name.setText(rankListInfo.getGeResultInfo().getSingleStudentName());
                // The own-rank fields come from getGeResultInfo whichever tab is selected.
                rankNum.setText(rankListInfo.getGeResultInfo().getSingleOrdernum());
                likeNum.setText(rankListInfo.getGeResultInfo().getLikeNum());
                // Types 1, 2 and 3 each load the rank list from getZongResultInfo. Any other value
                // leaves the list as it was.
                if(type.equals("1")){
                    adapter.setDatas(model.getData().getZongResultInfo().getRankList());
                }
                if(type.equals("2")){
                    adapter.setDatas(model.getData().getZongResultInfo().getRankList());
                }
                if(type.equals("3")){
                    adapter.setDatas(model.getData().getZongResultInfo().getRankList());
                }
            }

            @Override
            public void error(Model errorModel) {

            }
        });
    }
    @Override
    public void initListener(){
        super.initListener();
        //今日排行榜
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the request, so the check in the callback accepts this
                // tab's response and drops any older one still in flight.
                type =1;
                initData(String.valueOf(type));
                // The selected tab turns colorOrange and the other two turn colorGray9b. The month
                // and all handlers repeat this with their own tab highlighted.
                day.setTextColor(getResources().getColor(R.color.colorOrange));
                month.setTextColor(getResources().getColor(R.color.colorGray9b));
                all.setTextColor(getResources().getColor(R.color.colorGray9b));
            }
        });
        //本月排行榜
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type =2;
                initData(String.valueOf(type));
                day.setTextColor(getResources().getColor(R.color.colorGray9b));
                month.setTextColor(getResources().getColor(R.color.colorOrange));
                all.setTextColor(getResources().getColor(R.color.colorGray9b));
            }
        });
        //所有排行
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type =3;
                initData(String.valueOf(type));
                day.setTextColor(getResources().getColor(R.color.colorGray9b));
                month.setTextColor(getResources().getColor(R.color.colorGray9b));
                all.setTextColor(getResources().getColor(R.color.colorOrange));
            }
        });


    }
}
