/*
 * Demo screen that gives the calendar selector a range covering the last month, pre-selects six
 * days inside it and then switches it to SELECT_MODE_NOW.
 */
package com.evraro.android.meiyutong;

import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;
import com.msg.android.lib.app.activity.BaseActivity;
import com.msg.android.lib.core.annotation.ui.ContextUI;
import com.msg.android.lib.core.annotation.ui.UISet;

import java.util.Calendar;

@ContextUI(contextLayout = R.layout.activity_sample)
public class SampleActivity extends BaseActivity{

    @UISet("calendar_view")
    private CalendarSelectorView selectorView;

    @Override
    public void initView() {
        super.initView();

        Calendar  calendar = Calendar.getInstance();
        // The range runs from one month before now up to now: opened on 15 June, it starts on 15
        // May.
        calendar.add(Calendar.MONTH, -1);
        selectorView.setTimeRange(calendar.getTime(), Calendar.getInstance().getTime(), null);

        // The calendar is reset to today, so these days fall inside the range. Opened on 15
        // June, they are 14 down to 10 June, then 5 June.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectorView.addSelectedDate(calendar.getTime());

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectorView.addSelectedDate(calendar.getTime());

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectorView.addSelectedDate(calendar.getTime());

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectorView.addSelectedDate(calendar.getTime());

        calendar.add(Calendar.DAY_OF_YEAR, -1);
        selectorView.addSelectedDate(calendar.getTime());

        // A step of five skips four days, leaving a gap between the run of five consecutive days
        // and the last selected day.
        calendar.add(Calendar.DAY_OF_YEAR, -5);
        selectorView.addSelectedDate(calendar.getTime());

        // The mode is changed only after the dates are added, so they are added under the mode the
        // view had before.
        selectorView.setSelectMode(CalendarSelectorView.SELECT_MODE_NOW);
    }
}
