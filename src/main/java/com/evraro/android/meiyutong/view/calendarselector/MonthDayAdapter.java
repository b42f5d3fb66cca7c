/*
 * Supplies one DayView per date in a grid and marks a day selected when its year, month and day
 * match any entry in the adapter's own selection list. Callers load the dates with setDatas and
 * the chosen dates with setSelectedDates, and both rebind every item. A click first reports the
 * holder, view, position and date to the registered listener, then appends the date to the
 * selection list if it is absent. The click handler itself calls no notify method, so the
 * highlight changes only when items are next bound.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 关于日期选择器时日期填充的数据Adapter
 *
 */
public class MonthDayAdapter extends RecyclerView.Adapter<MonthDayAdapter.ViewHolder>{

    /**
     * Held by reference: setDatas stores the caller's list as given and getDatas returns that same
     * list, so later changes by either side show up on the next bind.
     */
    private List<Date> datas = new ArrayList<>();
    /**
     * The adapter owns this list: setSelectedDates clears it and copies into it, and each click
     * appends the clicked date unless that date is already selected.
     */
    private List<Date> selectedDates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new DayView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.dayView.setDay(datas.get(position),index);
        // Both branches are needed because holders are recycled; without the else, a reused view
        // would keep the highlight of the day it showed before.
        if(isSelectedDate(datas.get(position))){
            holder.dayView.setSelected(true);
        }else{
            holder.dayView.setSelected(false);
        }

        if(index!=null){

        }
        // A new listener is attached on every bind, replacing the one left from the holder's
        // previous position, and it uses the position captured at bind time.
        holder.dayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the date is added, so during the callback the selection
                // list does not yet hold the clicked date.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder,holder.itemView,position,datas.get(position));
                }
                // The check compares by calendar day, so a second click on the same day, or a date
                // at another time of that day, adds no duplicate.
                if(!isSelectedDate(datas.get(position))){
                    selectedDates.add(datas.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public List<Date> getDatas() {
        return datas;
    }

    public void setDatas(List<Date> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    private View index = null;

    public View getIndex() {
        return index;
    }

    /**
     * Rebinds every item so each DayView receives the new index view through setDay.
     */
    public void setIndex(View index) {
        this.index = index;
        notifyDataSetChanged();
    }

    /**
     * 因为外部处理点击事件
     * 设置item点击事件
     *
     */
    public interface OnItemClickListener{
        void onItemClick(final RecyclerView.ViewHolder holder,final View itemView,int position,Date date);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public DayView dayView;
        public ViewHolder(View itemView) {
            super(itemView);
            dayView = (DayView) itemView;
        }
    }

    public List<Date> getSelectedDates() {
        return selectedDates;
    }

    /**
     * Clears first and then copies, so the result replaces the old selection rather than merging
     * with it. A null collection makes addAll throw after the list has already been cleared.
     */
    public void setSelectedDates(Collection<Date> selectedDates) {
        this.selectedDates.clear();
        this.selectedDates.addAll(selectedDates);
        notifyDataSetChanged();
    }

    /**
     * An empty list returns false without building any CalendarDay. Otherwise both dates are
     * rebuilt from year, month and day alone, so the time of day drops out; for example, 10:30 and
     * 18:00 on the same day give equal millisecond values and match. The scan stops at the first
     * match.
     */
    private boolean isSelectedDate(Date date){
        boolean isSelected = false;
        if(selectedDates.isEmpty()){
            return isSelected;
        }else {

            CalendarDay paramsDay = CalendarDay.from(date);
            paramsDay = CalendarDay.from(paramsDay.getYear(),paramsDay.getMonth(),paramsDay.getDay());
            for (Date day : selectedDates) {
                CalendarDay calendarDay = CalendarDay.from(day);
                calendarDay = CalendarDay.from(calendarDay.getYear(),calendarDay.getMonth(),calendarDay.getDay());
                if(paramsDay.getDate().getTime() == calendarDay.getDate().getTime()){
                    isSelected = true;
                    break;
                }
            }

        }
        return isSelected;
    }
}
