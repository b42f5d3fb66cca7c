/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the picker dialog. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A dialog at the bottom of the screen: cancel, title and submit above a row of NumberPicker
 * wheels. Submit hands the choice to the listener and closes the dialog.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    private final LinearLayout wheels;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
    }

    /** Adds a wheel, followed by its label if there is one. */
    protected NumberPicker addWheel(String label) {
        // The wheels are the platform NumberPicker, while the library draws its own WheelView, so
        // the look of the wheels and their text size differ from the library.
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null) {
            TextView text = new TextView(options.context);
            text.setText(label);
            wheels.addView(text);
        }
        return wheel;
    }

    /** Sets the range of a wheel; it wraps round only if its column is cyclic. */
    protected static void setRange(NumberPicker wheel, int min, int max, boolean cyclic) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        if (dialog == null) {
            // This stub always shows the picker as a Dialog pinned to the bottom of the screen.
            // The library, unless dialog mode is set, attaches its view to the activity's decor
            // view.
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout bar = new LinearLayout(options.context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            Button cancel = button(options.textCancel);
            final Button submit = button(options.textSubmit);
            TextView title = new TextView(options.context);
            title.setText(options.textTitle);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(options.textColorTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(submit);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(submit);
                    dialog.dismiss();
                }
            });
            LinearLayout root = new LinearLayout(options.context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(bar);
            root.addView(wheels);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    private Button button(String text) {
        Button b = new Button(options.context);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        return b;
    }

    /** Reports the current choice to the listener. */
    protected abstract void returnData(View submit);
}
