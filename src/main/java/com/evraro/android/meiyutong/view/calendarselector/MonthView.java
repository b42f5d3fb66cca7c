/*
 * A frame view that inflates a month layout and fills its RecyclerView with a seven-column grid of
 * one month's dates, padded with days from the neighbouring months. setMonth builds the date list,
 * the layout manager and a new adapter; setIndex and setSelectedDates go to that adapter, so
 * calling either of them before setMonth throws NullPointerException. A day click passes from the
 * adapter's listener to the OnDaySelectedListener held here. Each call to setMonth replaces the
 * adapter, so any selection given to the previous adapter is dropped.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evraro.android.meiyutong.R;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

/**
 * 日历选择器月份的View
 * 里面是一些关于月份的逻辑,包含一些Model操作(月份的数据Date).点击事件回调也传递给了父视图去处理
 *
 */
public class MonthView extends FrameLayout{
    private Context context=null;
    private View view = null;
    private Date month;
    private LinkedList<Date> days = null;
    @UISet
    private RecyclerView day_list;
    private GridLayoutManager gridLayoutManager;
    private MonthDayAdapter adapter;
    private CalendarSelectorView.OnDaySelectedListener onDaySelectedListener;
    private View index;

    public MonthView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MonthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MonthView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MonthView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView(){
        // With a null parent the layout root's own layout parameters are not applied, and addView
        // then gives the inflated view FrameLayout's defaults.
        view = LayoutInflater.from(context).inflate(R.layout.view_calendar_selector_month_item,null);
        addView(view);
        // The cast requires an Activity context; any other Context makes every constructor throw
        // ClassCastException.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context,view,this);

    }

    /**
     * daysOfMonth must run before convertMonth, which pads the list it builds. The index given
     * here is only stored; the adapter receives it only through setIndex.
     */
    public void setMonth(Date mounth,View index){

        this.month = mounth;
        this.index = index;
        daysOfMonth();
        convertMonth();
        // Seven columns give one row per week, so a 42-entry list fills six rows.
        gridLayoutManager = new GridLayoutManager(context,7);
        day_list.setLayoutManager(gridLayoutManager);
        adapter = new MonthDayAdapter();
        adapter.setDatas(days);
        day_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new MonthDayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, Date date) {
                if(onDaySelectedListener!=null){
                    onDaySelectedListener.onSelected(date);
                }
            }
        });
    }

    /**
     * 根据设置的月份生成当月的日期列表
     * @return 当月的天数
     */
    private int daysOfMonth() {
        // thisDay keeps the original month for the stop test while tmpDay walks forward from the
        // first of the month.
        CalendarDay tmpDay = CalendarDay.from(month);
        CalendarDay thisDay = CalendarDay.from(month);

        //把将日期调整到对应月份的1号
        tmpDay = CalendarDay.from(tmpDay.getYear(), tmpDay.getMonth(), 1);
        days = new LinkedList<>();
        days.add(tmpDay.getDate());

        // Steps one day at a time through Calendar until the month changes; a date in a 30-day
        // month yields 30 entries, the first being day 1.
        while (true) {
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.setTime(tmpDay.getDate());
            tmpCal.add(Calendar.DAY_OF_YEAR, 1);
            tmpDay = CalendarDay.from(tmpCal);

            if (tmpDay.getMonth() != thisDay.getMonth()) {
                return days.size();
            }
            days.add(tmpCal.getTime());
        }
    }

    /**
     * 修正这个月1号之前和结尾的日期
     */
    private void convertMonth() {
        Calendar tmpCal = Calendar.getInstance();

        tmpCal.setTime(days.get(0));
        // The code treats value 1 as the first column and 7 as the last.
        int weekday_index = CalendarUtils.getDayOfWeek(tmpCal);

        //修正开头的日期(1号不是一周第一天时)
        if (weekday_index > 1) {
            // Each pass rereads days.get(0), so each added date lies one day before the previous
            // head; a value of 4 prepends three days.
            for (int i = 1; i < weekday_index; i++) {
                tmpCal.setTime(days.get(0));
                tmpCal.add(Calendar.DAY_OF_YEAR, -1);
                days.addFirst(tmpCal.getTime());
            }
        }

        //修正结尾的日期
        tmpCal.setTime(days.get(days.size() - 1));
        weekday_index = CalendarUtils.getDayOfWeek(tmpCal);
        // Trailing dates are added only when the last day's value is 1 to 6, and each adds 7 minus
        // that value; for example, 3 appends four days. Value 7 appends none.
        if (weekday_index < 7) {
            for (int i = 7; i > weekday_index; i--) {
                tmpCal.setTime(days.get(days.size() - 1));
                tmpCal.add(Calendar.DAY_OF_YEAR, 1);
                days.addLast(tmpCal.getTime());
            }
        }

        //修正日期的数量(不足六周的情况下补一周)
        if (days.size() < 42) {
            // Exactly one week is appended whenever the total is under 42. A 30-day month
            // beginning at value 1 gives 30 + 5 trailing = 35, then 42; a 28-day month beginning
            // at value 1 gives 28, then 35.
            for (int i = 7; i > 0; i--) {
                tmpCal.setTime(days.get(days.size() - 1));
                tmpCal.add(Calendar.DAY_OF_YEAR, 1);
                days.addLast(tmpCal.getTime());
            }
        }
    }

    public Date getMonth() {
        return month;
    }

    /**
     * Passes a null index, so the month is built with no index view stored.
     */
    public void setMonth(Date month) {
        this.setMonth(month,null);
    }

    public View getIndex() {
        return index;
    }

    /**
     * Needs setMonth to have created the adapter first.
     */
    public void setIndex(View index) {
        this.index = index;
        adapter.setIndex(index);
    }

    public CalendarSelectorView.OnDaySelectedListener getOnDaySelectedListener() {
        return onDaySelectedListener;
    }

    public void setOnDaySelectedListener(CalendarSelectorView.OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    /**
     * Forwards to the current adapter, so it must follow the setMonth call that the selection is
     * meant for.
     */
    public void setSelectedDates(Collection<Date> seletedDates){
        adapter.setSelectedDates(seletedDates);
    }
}
