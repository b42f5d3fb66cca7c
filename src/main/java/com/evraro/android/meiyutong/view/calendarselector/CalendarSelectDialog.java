/*
 * Shows a dialog anchored to the bottom of the screen with one CalendarSelectorView pager for
 * choosing a single day, and passes that day to OnDaySelectedListener on confirm. By default the
 * range runs from today through 24 months ahead. onCreate inflates and binds the views, then sets
 * up the range, mode, yyyy/MM header and callbacks. The pager's day callback stores startDate, and
 * show clears it. setTimeRange can later replace the range, and setSelectModel changes how taps
 * select.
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

public class CalendarSelectDialog extends Dialog {

    /**
     * onCreate casts this to Activity for inflating and binding, so an Activity context is
     * required.
     */
    private Context context;

    public interface OnDaySelectedListener {
        void onDaySelected(Date date);
    }

    @UISet
    private CalendarSelectorView startTime;

    @UISet
    private TextView close;

    @UISet
    private TextView confirm;

    @UISet
    private TextView startTimeIndex;

    /**
     * Holds the last tap the pager accepted; show clears it and the confirm handler checks it.
     */
    private Date startDate;

    private OnDaySelectedListener onDaySelectedListener;

    /**
     * In this mode each tap replaces the selection, so the pager shows one day at a time.
     */
    private int defaultSelectMode = CalendarSelectorView.SELECT_MODE_ONE;


    public CalendarSelectDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    public CalendarSelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }

    public CalendarSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_Light_Dialog);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from((Activity) context).inflate(R.layout.dialog_date_picker,null);
        setContentView(rootView);
        // Binds startTime, close, confirm and startTimeIndex; everything after this line uses
        // them.
        AnnotationContextUtils.initViewWithAnnotation((Activity) context,rootView,this);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialogStyle);

        initView();
        initListener();
    }

    /**
     * The range starts now, so the first page is this month, and the header formats that same
     * range start.
     */
    private void initView(){
        Calendar timeEnd = Calendar.getInstance();
        timeEnd.add(Calendar.MONTH,24);
        startTime.setTimeRange(Calendar.getInstance().getTime(),timeEnd.getTime(),null);

        setSelectModel(defaultSelectMode);

        startTimeIndex.setText(DateFormat.format("yyyy/MM",startTime.getStartTime()));
    }

    private void initListener(){
        startTime.setOnDaySelectedListener(new CalendarSelectorView.OnDaySelectedListener() {
            @Override
            public void onSelected(Date date) {
                startDate = date;
            }
        });

        startTime.setOnMonthChangeListener(new CalendarSelectorView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(Date date) {
                startTimeIndex.setText(DateFormat.format("yyyy/MM",date));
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
                // Without a chosen day the dialog stays open. Otherwise the listener, if set, gets
                // the day without its time of day, and the dialog closes.
                if (startDate == null){
                    Toast.makeText(context,"请选择时间",Toast.LENGTH_SHORT).show();
                }else{
                    if (onDaySelectedListener != null){
                        onDaySelectedListener.onDaySelected(CalendarDay.from(startDate).getDate());
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // The first show runs onCreate, which binds startTime, so the clear must follow
        // super.show. Every opening starts with nothing selected.
        super.show();
        startTime.cleanSelectedDate();
        startDate = null;
    }

    public OnDaySelectedListener getOnDaySelectedListener() {
        return onDaySelectedListener;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener onDaySelectedListener) {
        this.onDaySelectedListener = onDaySelectedListener;
    }

    public void setSelectModel(int selectModel){
        this.defaultSelectMode = selectModel;
        // Before the first show the pager is not bound yet; onCreate then applies the stored mode.
        if (startTime != null) {
            startTime.setSelectMode(selectModel);
        }
    }

    /**
     * 设置可选择的日期范围
     * @param startDate 范围起始时间
     * @param endDate 范围结束时间
     */
    public void setTimeRange(Date startDate,Date endDate){
        // This rebuilds every month page and the adapter, so it can be called only after onCreate
        // has bound the pager. The header is reset to the month the pager opens on (this month when
        // the range holds it).
        startTime.setTimeRange(startDate,endDate,null);
        startTimeIndex.setText(DateFormat.format("yyyy/MM",startTime.getCurrentMonth()));
    }
}
