/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the options picker. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Collections;
import java.util.List;

/**
 * One to three columns of items shown by toString(); with three lists the second column holds
 * the items under the first column's choice, and the third those under the second's.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        int columns = options3 != null ? 3 : options2 != null ? 2 : 1;
        for (int i = 0; i < columns; i++) {
            if (wheels[i] != null) continue;
            wheels[i] = addWheel(this.options.labels[i]);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    relink(picker == wheels[0] ? 1 : 2);
                }
            });
        }
        fill(0, options1);
        relink(1);
    }

    /** Refills the columns from the given one on. */
    private void relink(int from) {
        if (from <= 1 && options2 != null) fill(1, at(options2, wheels[0].getValue()));
        if (options3 != null) fill(2, at(at(options3, wheels[0].getValue()), wheels[1].getValue()));
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.<E>emptyList();
    }

    private void fill(int column, List<?> items) {
        NumberPicker wheel = wheels[column];
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        // Items are shown only through String.valueOf. The library's wheel shows
        // getPickerViewText() for items that implement IPickerViewData, so such items read
        // differently here.
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        setRange(wheel, 0, names.length - 1, options.cyclic[column]);
        wheel.setDisplayedValues(names);
        if (options.restoreItem && column > 0) wheel.setValue(0);
    }

    @Override
    protected void returnData(View submit) {
        if (options.optionsSelectListener == null || options1 == null) return;
        options.optionsSelectListener.onOptionsSelect(wheels[0].getValue(),
                wheels[1] != null ? wheels[1].getValue() : 0, wheels[2] != null ? wheels[2].getValue() : 0, submit);
    }
}
