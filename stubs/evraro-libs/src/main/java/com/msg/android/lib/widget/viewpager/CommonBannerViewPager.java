/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): a banner pager that turns its pages by itself. */
package com.msg.android.lib.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class CommonBannerViewPager extends ChildViewPager {
    /** True once start() was called. */
    public boolean hasStart;
    private int interval;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) setCurrentItem(getCurrentItem() + 1);
            postDelayed(this, interval);
        }
    };

    public CommonBannerViewPager(Context context) {
        super(context);
    }

    public CommonBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns to the next page every intervalMs. */
    public void start(int intervalMs) {
        interval = intervalMs;
        hasStart = true;
        continuePlay();
    }

    public void pausePlay() {
        removeCallbacks(next);
    }

    public void continuePlay() {
        removeCallbacks(next);
        if (hasStart) postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
