/*
 * Pages through months in a ViewPager, one MonthView per month from startTime to endTime, and
 * keeps a single list of selected dates that every page displays. setTimeRange must be called
 * before use: it builds the month list through monthOfRange, creates the pages, attaches an
 * adapter and a page listener, and opens on today's month when that month is in range. selectMode
 * filters each tap on a page. An accepted tap is recorded in selectedDates, pushed to all pages
 * through notifyChanged, then passed to onDaySelectedListener. Page changes report the page's
 * month to onMonthChangeListener.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CalendarSelectorView extends ViewPager {

    private  Context context = null;
    /**
     * Optional view that setTimeRange hands to every MonthView; null means the pages get none.
     */
    private View index = null;

    /**
     * Holds one entry per page, in the same order as views. The first entry is startTime itself,
     * and each later one is the previous entry plus one month. Entries therefore keep a day of
     * month rather than the 1st: starting from the 31st, the next entry falls on the 28th, 29th or
     * 30th, and that clamped day carries on.
     */
    private List<Date> months;
    private List<MonthView> views;
    private OnMonthChangeListener onMonthChangeListener;
    private OnDaySelectedListener onDaySelectedListener;
    private Date startTime;
    private Date endTime;
    /**
     * The page shown after setTimeRange. It is written only by monthOfRange, which resets it to 0
     * and moves it to the current month when that is after the first month of the range.
     */
    private int currentPosition = 0;

    /**
     * All pages share this list, since notifyChanged hands the same instance to each MonthView.
     * Adds do not check for duplicates.
     */
    private List<Date> selectedDates = new ArrayList<>();

    public static final int SELECT_MODE_M = 1;      // 可多选
    public static final int SELECT_MODE_ONE = 2;    // 可单选
    public static final int SELECT_MODE_NOW = 3;    // 只做当前日期选择
    public static final int SELECT_MODE_AFTER_ONE = 4;    // 从今天开始，之后可单选
    public static final int SELECT_MODE_AFTER = 5;    // 从今天开始，之后可多选

    /**
     * Read each time a day is tapped; any value other than the five constants makes taps do
     * nothing.
     */
    private int selectMode = SELECT_MODE_M;

    public CalendarSelectorView(Context context) {
        super(context);
        this.context = context;
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Each call replaces all pages and the adapter. selectedDates is kept, but it reaches the new
     * pages only on the next selection change.
     */
    public void setTimeRange(Date startTime, Date endTime, View index){
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        // Must run first: it fills months, which the loop below turns into pages, and it sets
        // currentPosition.
        monthOfRange();

        views = new ArrayList<>();
        for (Date month:months){
            MonthView monthView = new MonthView(context);
            monthView.setMonth(month,index);
            views.add(monthView);
            monthView.setOnDaySelectedListener(new OnDaySelectedListener() {
                // Reads selectMode at tap time, so setSelectMode takes effect without a rebuild.
                // An accepted tap updates selectedDates before onDaySelectedListener is told; a
                // rejected tap reports nothing.
                @Override
                public void onSelected(Date date) {
                    if (selectMode == SELECT_MODE_M){
                        // Appends; tapping the same day twice stores it twice.
                        addSelectedDate(date);
                        if (onDaySelectedListener != null){
                            onDaySelectedListener.onSelected(date);
                        }
                    }else if (selectMode == SELECT_MODE_ONE){
                        List<Date> selectedDay = new ArrayList<>();
                        selectedDay.add(date);
                        resetSelectedData(selectedDay);
                        if (onDaySelectedListener != null){
                            onDaySelectedListener.onSelected(date);
                        }
                    }else if(selectMode == SELECT_MODE_NOW){
                        // Both sides are reduced to year, month and day, so only the date counts,
                        // and a tap on any day other than today is ignored.
                        CalendarDay day = CalendarDay.from(date);
                        day = CalendarDay.from(day.getYear(),day.getMonth(),day.getDay());
                        CalendarDay nowDay = CalendarDay.from(Calendar.getInstance());
                        nowDay = CalendarDay.from(nowDay.getYear(),nowDay.getMonth(),nowDay.getDay());
                        if (nowDay.getDate().getTime() == day.getDate().getTime()){
                            cleanSelectedDate();
                            addSelectedDate(date);
                            if (onDaySelectedListener != null){
                                onDaySelectedListener.onSelected(date);
                            }
                        }
                    }else if(selectMode == SELECT_MODE_AFTER_ONE){
                        // Accepts today or later and replaces the selection; earlier days are
                        // ignored.
                        CalendarDay day = CalendarDay.from(date);
                        day = CalendarDay.from(day.getYear(),day.getMonth(),day.getDay());
                        CalendarDay nowDay = CalendarDay.from(Calendar.getInstance());
                        nowDay = CalendarDay.from(nowDay.getYear(),nowDay.getMonth(),nowDay.getDay());
                        if (nowDay.getDate().getTime() <= day.getDate().getTime()){
                            cleanSelectedDate();
                            addSelectedDate(date);
                            if (onDaySelectedListener != null){
                                onDaySelectedListener.onSelected(date);
                            }
                        }
                    }else if (selectMode == SELECT_MODE_AFTER){
                        CalendarDay day = CalendarDay.from(date);
                        day = CalendarDay.from(day.getYear(),day.getMonth(),day.getDay());
                        CalendarDay nowDay = CalendarDay.from(Calendar.getInstance());
                        nowDay = CalendarDay.from(nowDay.getYear(),nowDay.getMonth(),nowDay.getDay());
                        // Uses the same today-or-later test as above, but appends the day instead
                        // of replacing.
                        if (nowDay.getDate().getTime() <= day.getDate().getTime()){
                            addSelectedDate(date);
                            if (onDaySelectedListener != null){
                                onDaySelectedListener.onSelected(date);
                            }
                        }
                    }
                }
            });
        }
        setAdapter(new PagerAdapter(views));
        setOnPageChangeListener(new OnChangeListener());
        // Opens on today's month when it lies inside the range; otherwise it opens on the first
        // month.
        setCurrentItem(currentPosition);

    }

    /**
     * Walks forward from the start month one month at a time until timeStart's year_month key
     * equals the end's. The end month must not come before the start month, because the loop stops
     * only on a match. From this month to 24 months ahead the walk yields 25 entries, and the
     * returned count is the size of months.
     */
    private int monthOfRange() {
        months = new ArrayList<>();
        currentPosition = 0;
        CalendarDay timeStart = CalendarDay.from(startTime);
        CalendarDay timeEnd = CalendarDay.from(endTime);
        CalendarDay nowDay = CalendarDay.from(Calendar.getInstance().getTime());


        // The start date goes in unchanged, time of day included, and the loop below never
        // compares it with the current month.
        months.add(startTime);
        while(!(timeStart.getYear()+ "_" +timeStart.getMonth()).equals((timeEnd.getYear()+ "_" +timeEnd.getMonth()))){

            Calendar cal = Calendar.getInstance();
            cal.setTime(timeStart.getDate());
            cal.add(Calendar.MONTH, 1);
            timeStart = CalendarDay.from(cal);
            months.add(cal.getTime());

            // The current month gets recorded only if it is one of the added months. If it is the
            // first month, currentPosition stays at 0.
            if ((timeStart.getYear()+ "_" +timeStart.getMonth()).equals((nowDay.getYear()+ "_" +nowDay.getMonth()))){
                currentPosition = months.size() - 1;
            }
        }
        return months.size();
    }

    public void setSelectMode(int selectMode){
        // Changes only how later taps are handled; the current selection stays as it is.
        this.selectMode = selectMode;
    }

    public View getIndex() {
        return index;
    }

    public void setIndex(View index) {
        this.index = index;
    }

    /**
     * Every add, clear and reset ends in notifyChanged, so all pages redraw the same set.
     */
    public void addSelectedDate(Collection<Date> datas){
        selectedDates.addAll(datas);
        notifyChanged();
    }

    public void cleanSelectedDate(){
        selectedDates.clear();
        notifyChanged();
    }

    public void addSelectedDate(Date data){
        selectedDates.add(data);
        notifyChanged();
    }

    public void resetSelectedData(Collection<Date> datas){
        selectedDates.clear();
        addSelectedDate(datas);
        notifyChanged();
    }



    /**
     * Before setTimeRange has built pages this returns early; the dates are still stored.
     */
    private void notifyChanged(){
        if (views == null || views.isEmpty()){
            return;
        }

        for (MonthView view:views){
            view.setSelectedDates(selectedDates);
        }
    }


    private class OnChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            if (onMonthChangeListener != null){
                onMonthChangeListener.onMonthChange(months.get(position));
            }

        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public OnMonthChangeListener getOnMonthChangeListener() {
        return onMonthChangeListener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener) {
        this.onMonthChangeListener = onMonthChangeListener;
    }

    public OnDaySelectedListener getOnDaySelectedListener() {
        return onDaySelectedListener;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    public interface OnMonthChangeListener{
        void onMonthChange(Date month);
    }

    public interface OnDaySelectedListener{
        void onSelected(Date date);
    }

    /**
     * ViewPager clamps the position, so calling this on the first page stays there; the same holds
     * for goToNext on the last page.
     */
    public void goToPrevious(){
        setCurrentItem(getCurrentItem() - 1);
    }

    public void goToNext(){
        setCurrentItem(getCurrentItem() + 1);
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Requires setTimeRange to have run, since months stays null until then.
     */
    public Date getCurrentMonth() {
        return months.get(getCurrentItem());
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Returns the live list; edits made through it skip notifyChanged, so the pages do not redraw.
     */
    public List<Date> getSelectedDates() {
        return selectedDates;
    }

    public List<CalendarDay> getSelectedDay(){
        // Converts each selected Date to a CalendarDay, keeping the order and any duplicates.
        List<CalendarDay> selectedDays = new ArrayList<>();
        for (Date date:selectedDates){
            selectedDays.add(CalendarDay.from(date));
        }
        return selectedDays;
    }
}
