/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): an endless pager over a few views. */
package com.msg.android.lib.widget.viewpager.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonBannerViewPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public CommonBannerViewPagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    /** Position p shows views[p % size]; more than one view loops without end. */
    @Override
    public int getCount() {
        return views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // a view may already stand at another position: instantiateItem moves it
    }
}
