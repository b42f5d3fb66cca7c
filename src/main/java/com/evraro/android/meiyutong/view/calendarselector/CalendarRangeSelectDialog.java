/*
 * Shows a dialog anchored to the bottom of the screen with two CalendarSelectorView pagers, one
 * for a start day and one for an end day. Each pager covers today through 24 months ahead, and the
 * dialog reports the pair through OnDaySelectedListener when the user confirms. onCreate inflates
 * the layout and binds the @UISet views, then initView sets the range, mode and month headers, and
 * initListener wires the callbacks. Each pager's day callback writes startDate or endDate, each
 * month change rewrites its yyyy/MM header, and show clears both selections. Confirm closes the
 * dialog only once both days are set and the end falls on a later day than the start.
 */
package com.evraro.android.meiyutong.view.calendarselector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evraro.android.meiyutong.R;
import com.msg.android.lib.core.annotation.template.AnnotationContextUtils;
import com.msg.android.lib.core.annotation.ui.UISet;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

public class CalendarRangeSelectDialog extends Dialog {

    /**
     * onCreate casts this to Activity when it inflates and binds the views, so the dialog must be
     * built with an Activity context.
     */
    private Context context;

    public interface OnDaySelectedListener {
        void onDaySelected(Date startDate, Date endDate);
    }

    @UISet
    private CalendarSelectorView startTime;

    @UISet
    private CalendarSelectorView endTime;

    @UISet
    private TextView close;

    @UISet
    private TextView confirm;

    @UISet
    private TextView startTimeIndex;

    @UISet
    private TextView endTimeIndex;

    /**
     * Each holds the last day its pager reported. Both start null, show clears them again, and the
     * confirm handler reads them.
     */
    private Date startDate;
    private Date endDate;

    private OnDaySelectedListener onDaySelectedListener;

    /**
     * Kept so that a mode set before onCreate still applies: initView passes it to both pagers
     * once they are bound. In the default mode every tap adds a day to the pager, but the
     * listeners keep only the latest tap.
     */
    private int defaultSelectMode = CalendarSelectorView.SELECT_MODE_M;


    public CalendarRangeSelectDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    public CalendarRangeSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    public CalendarRangeSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from((Activity) context).inflate(R.layout.dialog_date_range_picker,null);
        setContentView(rootView);
        // Fills the @UISet fields from rootView; initView and initListener both rely on them, so
        // this must run first.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context,rootView,this);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogStyle);

        initView();
        initListener();
    }

    /**
     * Both pagers span today through 24 months ahead with no index view; opening in March gives 25
     * pages, from this March through March two years on. Today's month is the first page, so both
     * headers start on it.
     */
    private void initView(){
        Calendar timeEnd = Calendar.getInstance();
        timeEnd.add(Calendar.MONTH,24);
        startTime.setTimeRange(Calendar.getInstance().getTime(),timeEnd.getTime(),null);
        endTime.setTimeRange(Calendar.getInstance().getTime(),timeEnd.getTime(),null);

        setSelectModel(defaultSelectMode);

        startTimeIndex.setText(DateFormat.format("yyyy/MM",Calendar.getInstance().getTime()));
        endTimeIndex.setText(DateFormat.format("yyyy/MM",Calendar.getInstance().getTime()));

    }

    private void initListener(){
        // The pager calls this only for taps its mode accepts, so each field holds the last
        // accepted day.
        startTime.setOnDaySelectedListener(new CalendarSelectorView.OnDaySelectedListener() {
            @Override
            public void onSelected(Date date) {
                startDate = date;
            }
        });

        endTime.setOnDaySelectedListener(new CalendarSelectorView.OnDaySelectedListener() {
            @Override
            public void onSelected(Date date) {
                endDate = date;
            }
        });

        // Keeps each header in step with swipes; the header's first value comes from initView.
        startTime.setOnMonthChangeListener(new CalendarSelectorView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Date date) {
                startTimeIndex.setText(DateFormat.format("yyyy/MM",date));
            }
        });

        endTime.setOnMonthChangeListener(new CalendarSelectorView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Date date) {
                endTimeIndex.setText(DateFormat.format("yyyy/MM",date));
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: a start day is chosen, an end day is chosen, then the
                // end comes after the start.
                if (startDate == null){
                    Toast.makeText(context,"请选择开始时间",Toast.LENGTH_SHORT).show();
                }else if(endDate == null){
                    Toast.makeText(context,"请选择结束时间",Toast.LENGTH_SHORT).show();
                }else{
                    // CalendarDay keeps only year, month and day, so the comparison is by whole
                    // day. Picking the same day for both, or an earlier end, is rejected and the
                    // dialog stays open.
                    if (CalendarDay.from(endDate).getDate().getTime() <= CalendarDay.from(startDate).getDate().getTime()){
                        Toast.makeText(context,"结束时间要大于开始时间",Toast.LENGTH_SHORT).show();
                    }else{
                        if (onDaySelectedListener != null){
                            // The listener gets day-level dates rather than the tapped Date
                            // values; the dialog closes whether or not a listener is set.
                            onDaySelectedListener.onDaySelected(CalendarDay.from(startDate).getDate(),CalendarDay.from(endDate).getDate());
                        }
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show must come first because the first show runs onCreate, which binds startTime
        // and endTime. Each show then starts with no selection on either pager.
        super.show();
        startTime.cleanSelectedDate();
        endTime.cleanSelectedDate();
        startDate = null;
        endDate = null;
    }

    public OnDaySelectedListener getOnDaySelectedListener() {
        return onDaySelectedListener;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    /**
     * The null check covers calls made before onCreate has bound the pagers; in that case initView
     * applies the stored mode.
     */
    public void setSelectModel(int selectModel){
        this.defaultSelectMode = selectModel;
        if (startTime != null && endTime != null) {
            startTime.setSelectMode(selectModel);
            endTime.setSelectMode(selectModel);
        }
    }
}
