package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.view.calendarselector.DayView;
import com.evraro.android.meiyutong.view.calendarselector.MonthView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The seeded parent (13800138000, child ST01) on the School tab, and the steps of its request screens. */
final class SchoolTab {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** MainActivity on the School tab with the teachers' messages loaded. */
    static MainActivity open() throws Exception {
        MainActivity main = Screens.signedInMain();
        main.findViewById(R.id.activity_main_bottom_school).performClick();
        Screens.waitForText(main, "Lily老师");
        return main;
    }

    /** The screen that a shortcut of the School tab opens. */
    static <T extends android.app.Activity> T shortcut(int id) throws Exception {
        MainActivity main = open();
        main.findViewById(id).performClick();
        return Harness.next(main);
    }

    /**
     * Taps row and picks item of the list dialog it opens, once the dialog offers first as its first
     * item (a list from the server replaces the defaults when it arrives: a dialog of defaults is closed
     * and row tapped again).
     */
    static void choose(View row, String first, int item) throws Exception {
        row.performClick();
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing() || dialog.getListView() == null || dialog.getListView().getAdapter() == null) return false;
            if (first.contentEquals(shadowOf(dialog).getItems()[0])) return true;
            dialog.dismiss();
            row.performClick();
            return false;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Taps row, then the cell of day in the date dialog that opens, then confirm; returns the dialog. */
    static Dialog pickDay(View row, Date day) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        List<DayView> cells = cells(dialog.findViewById(R.id.startTime), day);
        if (cells.isEmpty()) throw new AssertionError("no cell for " + DAY.format(day));
        cells.get(0).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        return dialog;
    }

    /** The cells showing day on the page of its own month. */
    static List<DayView> cells(View view, Date day) {
        List<DayView> out = new ArrayList<>();
        if (view instanceof MonthView && !DAY.format(((MonthView) view).getMonth()).substring(0, 7).equals(DAY.format(day).substring(0, 7))) {
            return out;
        }
        if (view instanceof DayView && DAY.format(((DayView) view).getDay()).equals(DAY.format(day))) out.add((DayView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(cells(((ViewGroup) view).getChildAt(i), day));
        }
        return out;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the latest alert dialog, if it shows. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
