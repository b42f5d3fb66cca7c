package com.evraro.android.meiyutong.adapter;

import android.view.View;

import com.evraro.android.meiyutong.view.calendarselector.PagerAdapter;

import java.util.List;

/**
 * Pages over ready-made views, one page per word card.
 */
public class CourseGameStudy3FragmentPagerAdapter extends PagerAdapter {

    public CourseGameStudy3FragmentPagerAdapter(List<View> views) {
        super(views);
    }
}
