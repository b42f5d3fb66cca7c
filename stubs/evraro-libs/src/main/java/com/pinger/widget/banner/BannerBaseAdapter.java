/* Stand-in for the com.pinger banner widget (not served here): pages built from a layout per item. */
package com.pinger.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBaseAdapter<T> extends PagerAdapter {

    public interface OnPageTouchListener<T> {
        void onPageUp();

        void onPageDown();

        void onPageClick(int position, T entity);
    }

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private OnPageTouchListener<T> onPageTouchListener;

    public BannerBaseAdapter(Context context) {
        this.context = context;
    }

    protected abstract void convert(View convertView, T data);

    protected abstract int getLayoutResID();

    /** Replaces the pages; null means none. */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnPageTouchListener(OnPageTouchListener<T> onPageTouchListener) {
        this.onPageTouchListener = onPageTouchListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(getLayoutResID(), container, false);
        final T item = data.get(position);
        convert(view, item);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (onPageTouchListener == null) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) onPageTouchListener.onPageDown();
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) onPageTouchListener.onPageUp();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageTouchListener != null) onPageTouchListener.onPageClick(position, item);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
