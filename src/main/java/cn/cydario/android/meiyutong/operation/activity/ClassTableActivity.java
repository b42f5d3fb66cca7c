/*
 * Shows the user's courses as two tabs, each backed by a ClassTableFragment that receives a
 * table_type argument. onCreate builds the fragment list, then bindTabLayout pairs it with two
 * title strings in a TabLayoutAdapter and links the tab strip to the pager. A click on the back
 * view ends the activity.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.TabLayoutAdapter;
import cn.cydario.android.meiyutong.operation.fragment.ClassTableFragment;

import java.util.ArrayList;
import java.util.List;

public class ClassTableActivity extends BaseActivity {

    ImageView imgReturnBack;
    TabLayout tabLayout;
    ViewPager viewpagerTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_class_table);
        unbinder = ButterKnife.bind(this);

        bindTabLayout(getFragment());
    }

    private List<Fragment> getFragment(){

        List<Fragment> list = new ArrayList<>();
        // The loop makes exactly two fragments, table_type 1 and then 2, in the same order as the
        // titles.
        for (int i = 1; i <=2; i++) { //表示为进行的课程为1，已经完成的课程为2
            Fragment fragment = new ClassTableFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("table_type",i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        return list;
    }

    private void bindTabLayout(List<Fragment> list) {
        // Titles are matched to fragments by position, so this order must follow the list built in
        // getFragment.
        String[] titles = new String[]{getString(R.string.stay_on_course), getString(R.string.been_on_course)};
        TabLayoutAdapter adapter = new TabLayoutAdapter(getSupportFragmentManager(), titles,list);
        viewpagerTab.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles, so the adapter has
        // to be set first.
        tabLayout.setupWithViewPager(viewpagerTab);
    }

    public void onClick() {
        finish();
    }
}
