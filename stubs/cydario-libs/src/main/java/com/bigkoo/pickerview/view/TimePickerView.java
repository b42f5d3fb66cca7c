/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the date picker. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day wheels kept inside the range date (1900-01-01 to 2100-12-31 if none is
 * set), starting on today or the nearest end of the range.
 */
public class TimePickerView extends BasePickerView {
    private final NumberPicker year, month, day;
    private final Calendar start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31);
        Calendar now = Calendar.getInstance();
        if (now.before(start)) now = start;
        if (now.after(end)) now = end;
        year = addWheel(options.labels[0]);
        month = addWheel(options.labels[1]);
        day = addWheel(options.labels[2]);
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), options.cyclic[0]);
        year.setValue(now.get(Calendar.YEAR));
        limit();
        month.setValue(now.get(Calendar.MONTH) + 1);
        limit();
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener relimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        };
        year.setOnValueChangedListener(relimit);
        month.setOnValueChangedListener(relimit);
    }

    /** Narrows the month and day wheels to what the chosen year and month allow. */
    private void limit() {
        int y = year.getValue();
        boolean first = y == start.get(Calendar.YEAR), last = y == end.get(Calendar.YEAR);
        setRange(month, first ? start.get(Calendar.MONTH) + 1 : 1, last ? end.get(Calendar.MONTH) + 1 : 12, options.cyclic[1]);
        int m = month.getValue() - 1;
        int days = new GregorianCalendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(day, first && m == start.get(Calendar.MONTH) ? start.get(Calendar.DAY_OF_MONTH) : 1,
                last && m == end.get(Calendar.MONTH) ? end.get(Calendar.DAY_OF_MONTH) : days, options.cyclic[2]);
    }

    @Override
    protected void returnData(View submit) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue()).getTime(), submit);
        }
    }
}
