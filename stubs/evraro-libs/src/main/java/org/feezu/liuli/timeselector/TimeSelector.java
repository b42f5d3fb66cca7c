/*
 * Stand-in for TimeSelector (com.feezu.liuli:timeselector, not served here): a date picker dialog
 * (the platform DatePicker) bounded by the start and end times; hands back "yyyy-MM-dd" in YMD mode.
 */
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {
    public enum MODE { YMD, YMDHM }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Date start, end;
    private MODE mode = MODE.YMDHM;
    private String title;
    private Date selected = new Date();

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedTime(Date time) {
        this.selected = time;
    }

    public void show() {
        final DatePicker picker = new DatePicker(context);
        Calendar c = Calendar.getInstance();
        c.setTime(selected);
        picker.setMinDate(start.getTime());
        picker.setMaxDate(end.getTime());
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(context).setTitle(title).setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // In YMDHM mode this stub always reports the time as 00:00, because the
                        // platform DatePicker picks only a date. The real TimeSelector dialog also
                        // lets the user pick the hour and minute in that mode.
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
                        String pattern = mode == MODE.YMD ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
                        handler.handle(new SimpleDateFormat(pattern, Locale.CHINA).format(picked.getTime()));
                    }
                }).show();
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
