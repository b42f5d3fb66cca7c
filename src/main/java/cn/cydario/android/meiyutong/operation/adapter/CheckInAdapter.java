/*
 * Feeds a list or grid of sign-in days, one cell per CheckBean showing the day number and its
 * sign-in state. The list is handed in through setListDate after construction, and getView reuses
 * cells through a holder that remembers the layout's default look. Each bind first restores those
 * defaults and then applies the styling for the day's status.
 */
package cn.cydario.android.meiyutong.operation.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.util.CheckBean;

import java.util.List;

/**
 * 签到适配器
 */
public class CheckInAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Stays null until setListDate is called, and getCount reads its size, so the list must be set
     * before the view asks for items.
     */
    private List<CheckBean> checkBeanList;

    public CheckInAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Only swaps the reference; the caller has to notify the adapter for the view to redraw.
     */
    public void setListDate(List<CheckBean> checkBeanList) {
        this.checkBeanList = checkBeanList;
    }

    @Override
    public int getCount() {
        return checkBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the day.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHoder myHoder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.check_item, null);
            myHoder = new MyHoder();
            myHoder.day = (TextView) convertView.findViewById(R.id.item_day);
            myHoder.checked = (ImageView) convertView.findViewById(R.id.checked);
            // Taken from the freshly inflated cell, so later binds can undo the styling left by a
            // previous day.
            myHoder.dayTextColors = myHoder.day.getTextColors();
            myHoder.dayBackground = myHoder.day.getBackground();
            myHoder.checkedVisibility = myHoder.checked.getVisibility();
            convertView.setTag(myHoder);
        } else {
            myHoder = (MyHoder) convertView.getTag();
        }
        // The day is turned into a string first, since an int passed to setText would be read as a
        // resource id.
        myHoder.day.setText(checkBeanList.get(position).day + "");
        // Only status 1 (today, not yet signed in) and status 3 (signed in) change the styling.
        // Any other value shows the row's default styling.
        myHoder.day.setTextColor(myHoder.dayTextColors);
        myHoder.day.setBackgroundDrawable(myHoder.dayBackground);
        myHoder.checked.setVisibility(myHoder.checkedVisibility);
        switch (checkBeanList.get(position).check_status) {
            case CheckBean.CHECK_WAIT: //未签到当天
                myHoder.day.setBackgroundResource(R.drawable.today_radius);
                break;
            case CheckBean.CHECKED://正常签到
                myHoder.day.setTextColor(mContext.getResources().getColor(R.color.white));
                myHoder.day.setBackgroundResource(R.drawable.radius);
                myHoder.checked.setVisibility(View.VISIBLE);
                break;

        }
        return convertView;
    }

    //缓存
    private static class MyHoder {
        TextView day;
        ImageView checked;
        ColorStateList dayTextColors;
        Drawable dayBackground;
        int checkedVisibility;
    }
}
