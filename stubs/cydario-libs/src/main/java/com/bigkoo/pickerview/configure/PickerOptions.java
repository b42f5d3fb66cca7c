/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the options a builder collects. */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public String textCancel = "取消", textSubmit = "确定", textTitle = "";
    public int textSizeSubmitCancel = 17, textSizeTitle = 18, textColorTitle = Color.BLACK;
    public boolean cancelable = true, restoreItem;
    public boolean[] cyclic = new boolean[3];
    /** Labels shown after the wheels: year, month, day for dates, or one per options column. */
    public String[] labels = new String[3];
    public Calendar startDate, endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
