/*
 * Sets up the study results screen. The shared header gets a square back icon and a bold title,
 * and its right button is hidden. One fragment transaction then fills two layout containers, one
 * with a line chart fragment and one with a column chart fragment. initData and initListener add
 * nothing beyond the base class.
 */
package com.evraro.android.meiyutong;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.fragment.StudyResultColumnChartFragment;
import com.evraro.android.meiyutong.fragment.StudyResultLineChartFragment;
import com.evraro.android.meiyutong.utils.Utils;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.ui.ContextUI;

@ContextUI(contextLayout = R.layout.activity_my_study_result)
public class MyStudyResultActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    @Override
    public void initView() {
        super.initView();
        TextView headLeft = (TextView) getLeftButton();
        headLeft.setBackgroundResource(R.mipmap.icon_back);
        headLeft.setText("");
        // The back button shows only its icon, so its text is cleared and both sides are set to 20
        // dp in pixels, which keeps it square on any screen density.
        ViewGroup.LayoutParams layoutParams = headLeft.getLayoutParams();
        layoutParams.height = Utils.dipToPx(this, 20);
        layoutParams.width = layoutParams.height;
        headLeft.setLayoutParams(layoutParams);
        TextView headCenter = (TextView) getTitleView();
        headCenter.setText("学习成果");
        headCenter.getPaint().setFakeBoldText(true);
        goneRightButton();
        fragmentManager = getSupportFragmentManager();
        // Both replaces go in one transaction, so the two charts are attached together on commit;
        // replace removes any fragment already in each container.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_study_result_line_chart, new StudyResultLineChartFragment());
        transaction.replace(R.id.activity_study_result_column_chart, new StudyResultColumnChartFragment());
        transaction.commit();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }
}
