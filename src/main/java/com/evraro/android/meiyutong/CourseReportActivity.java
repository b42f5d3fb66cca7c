/*
 * Builds a report screen with two vertical lists and a share button. initView styles the title
 * bar: a back icon 20 dp square, the title text in fake bold, and the right button as a 22 dp
 * share icon. Both RecyclerViews get the same adapter, fed with seven identical strings, but each
 * gets its own layout manager. Tapping the right button creates one ShareDialog on first use and
 * shows it unless it is already showing.
 */
package com.evraro.android.meiyutong;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.adapter.CourseReportActivityItemAdapter;
import com.evraro.android.meiyutong.utils.Utils;
import com.evraro.android.meiyutong.view.ComplieLinearLayoutManager;
import com.evraro.android.meiyutong.view.ShareDialog;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.ArrayList;
import java.util.List;

@ContextUI(contextLayout = R.layout.activity_course_report)
public class CourseReportActivity extends BaseActivity {
    @UISet
    private RecyclerView activity_course_report_hearing;
    @UISet
    private RecyclerView activity_course_report_follow_read;
    private LinearLayoutManager linearLayoutManager;
    private CourseReportActivityItemAdapter adapter;

    @Override
    public void initView() {
        super.initView();
        TextView leftText = (TextView) getLeftButton();
        leftText.setBackgroundResource(R.mipmap.icon_back);
        leftText.setText("");
        // Width is copied from height, so the back icon is a 20 dp square converted to pixels by
        // Utils.dipToPx.
        ViewGroup.LayoutParams layoutParams = leftText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        leftText.setLayoutParams(layoutParams);
        TextView titleText = (TextView) getTitleView();
        titleText.setText("课程报告");
        titleText.getPaint().setFakeBoldText(true);
        TextView rightText = (TextView) getRightButton();
        // The same layoutParams variable is reused for the right button, which becomes a 22 dp
        // square.
        layoutParams = rightText.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 22);
        layoutParams.width = layoutParams.height;
        rightText.setLayoutParams(layoutParams);
        rightText.setBackgroundResource(R.mipmap.icon_share);
        rightText.setText("");
        List<String> datas = new ArrayList<>();
        datas.add("12323");
        datas.add("12323");
        datas.add("12323");
        datas.add("12323");
        datas.add("12323");
        datas.add("12323");
        datas.add("12323");
        linearLayoutManager = new ComplieLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new CourseReportActivityItemAdapter(this, datas);
        activity_course_report_hearing.setAdapter(adapter);
        activity_course_report_hearing.setLayoutManager(linearLayoutManager);
        // A second layout manager is created because a RecyclerView layout manager can be attached
        // to only one RecyclerView at a time.
        linearLayoutManager = new ComplieLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both lists share one adapter instance, so they show the same seven items.
        activity_course_report_follow_read.setAdapter(adapter);
        activity_course_report_follow_read.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        super.initListener();
        setRightButtonUseSpaceViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created lazily on the first tap and reused afterwards.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(CourseReportActivity.this);
                }
                // The isShowing check keeps repeated taps from calling show again while the dialog
                // is open.
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
            }
        });
    }

    private ShareDialog shareDialog;
}
