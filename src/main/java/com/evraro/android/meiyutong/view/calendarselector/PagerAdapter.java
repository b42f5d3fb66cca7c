/*
 * Feeds a ViewPager a fixed list of prebuilt views. instantiateItem adds the view at a position to
 * the container and returns it as the page key, isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over ready-made views, one page per view (here: one month per page).
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {
    private final List<? extends View> views;

    public PagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a change to it needs notifyDataSetChanged.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
