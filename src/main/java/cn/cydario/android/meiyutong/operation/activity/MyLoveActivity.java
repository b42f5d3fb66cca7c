/*
 * Builds the favourites screen from four MyLoveFragment instances. Each fragment learns its
 * content type from a "Love_type" argument. A ViewPager pages through them, and a TabLayout labels
 * the pages with the titles array.
 */
package cn.cydario.android.meiyutong.operation.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.base.BaseActivity;
import cn.cydario.android.meiyutong.assistant.system.AndroidOrientation;
import cn.cydario.android.meiyutong.assistant.system.AndroidStatusBar;
import cn.cydario.android.meiyutong.operation.adapter.TabLayoutAdapter;
import cn.cydario.android.meiyutong.operation.fragment.MyLoveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：美术画、音乐、动画视频、语音四个标签，每个标签是一个MyLoveFragment
 */
public class MyLoveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidStatusBar.setStatusBar(true, this);
        AndroidOrientation.windowPortrait(this);
        setContentView(R.layout.activity_my_love);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 标题与类型按位置对应：1 美术画，2 音乐，3 动画视频，4 语音
        String[] titles = new String[]{getString(R.string.love_paint), getString(R.string.love_song),
                getString(R.string.animation), getString(R.string.love_voice)};
        List<Fragment> list = new ArrayList<>();
        // Counting starts at 1, so a fragment's type is its position plus one: titles[0] goes with
        // type 1 and titles[3] with type 4.
        for (int i = 1; i <= titles.length; i++) {
            Fragment fragment = new MyLoveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("Love_type", i);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        ViewPager viewPager = findViewById(R.id.viewpager_tab);
        // The adapter pairs titles and fragments by position, so both must have the same length
        // and order.
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), titles, list));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
