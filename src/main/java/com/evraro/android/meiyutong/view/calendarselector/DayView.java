/*
 * Draws one calendar cell: a day-of-month label plus a container for an optional index view,
 * inflated from an item layout and bound through the annotation helper. setDay fills the label and
 * places the index view. setSelected then gives selected days a drawable background with white
 * text and colours unselected days by whether they are past. It shows the index container only on
 * today's cell.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evraro.android.meiyutong.R;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

public class DayView extends LinearLayout {

    /**
     * initView casts this to Activity for binding, so cells must be created with an Activity
     * context.
     */
    private Context context = null;
    private View view = null;

    @UISet
    private TextView text_day;

    @UISet
    private FrameLayout view_index;

    private Date day;

    public DayView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }


    private void initView(){
        // Inflating with a null root drops the item layout's own layout_ attributes, and addView
        // then applies default LinearLayout parameters.
        view = LayoutInflater.from(context).inflate(R.layout.view_calendar_selector_day_item,null);
        addView(view);
        // Binding fills text_day and view_index, which setDay and setSelected both need.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context,view,this);
    }

    /**
     * The index view is added as a child here. A View can have only one parent, so the instance is
     * first detached from any previous parent and earlier index views of this cell are cleared.
     */
    public void setDay(Date day,View index){
        CalendarDay calendar = CalendarDay.from(day);
        // Shows only the day of month as a plain number, for example 7 rather than 07.
        text_day.setText(calendar.getDay() + "");
        this.day = day;
        // A null index leaves any index view already in the cell in place.
        if (index != null){
            view_index.removeAllViews();
            if (index.getParent() instanceof ViewGroup){
                ((ViewGroup) index.getParent()).removeView(index);
            }
            view_index.addView(index);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        // The day must be set through setDay first, because the colours depend on where it falls
        // relative to today.
        CalendarDay thisDay = CalendarDay.from(day);
        // Both sides are reduced to year, month and day so they compare as whole days.
        thisDay = CalendarDay.from(thisDay.getYear(),thisDay.getMonth(),thisDay.getDay());
        CalendarDay nowDay = CalendarDay.from(Calendar.getInstance());
        nowDay = CalendarDay.from(nowDay.getYear(),nowDay.getMonth(),nowDay.getDay());
        if (selected){
            text_day.setBackground(context.getResources().getDrawable(R.drawable.shape_back_button_cycle_red));
            text_day.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            text_day.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // Unselected past days are grey; today and later days are dark.
            if (thisDay.isBefore(nowDay)){
                text_day.setTextColor(context.getResources().getColor(R.color.colorGray9b));
            }else{
                text_day.setTextColor(context.getResources().getColor(R.color.colorBlack33));
            }
        }

        // The index container appears only on today's cell, whether or not it is selected.
        if (nowDay.getDate().getTime() == thisDay.getDate().getTime()){
            view_index.setVisibility(VISIBLE);
        }else{
            view_index.setVisibility(GONE);
        }

    }

    public Date getDay() {
        return day;
    }

    /**
     * Only stores the date: unlike setDay(Date, View), it updates neither the label nor the index
     * view.
     */
    public void setDay(Date day) {
        this.day = day;
    }
}
