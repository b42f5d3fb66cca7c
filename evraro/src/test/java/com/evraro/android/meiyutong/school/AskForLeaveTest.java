/*
 * Robolectric tests drive the leave request screen, opened from its School tab shortcut, against a
 * local backend. One test picks a type, today and a reason, submits, and reads the record back
 * from the backend's store. One offers yesterday to the date dialog and expects it to be refused.
 * One signs in a student whose type list fails to load and expects the submit to be refused with
 * no type chosen.
 */
package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.school.SchoolTab.alert;
import static com.evraro.android.meiyutong.school.SchoolTab.choose;
import static com.evraro.android.meiyutong.school.SchoolTab.pickDay;
import static com.evraro.android.meiyutong.school.SchoolTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.AskForLeaveActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.view.calendarselector.MonthView;

import evraro.backend.EvraroBackend;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 请假: a leave type from the school's list (1042 type 1), a day from today on, a reason; sent as 1031. */
@RunWith(RobolectricTestRunner.class)
public class AskForLeaveTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own backend and
     * tearDown stops it.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void leaveIsSentAndKept() throws Exception {
        AskForLeaveActivity leave = SchoolTab.shortcut(R.id.fragment_school_qingjia);
        // choose waits until the dialog's first item is 病假, the server's list rather than the
        // defaults, then taps item 1.
        choose(leave.findViewById(R.id.selectTypeLayout), "病假", 1);
        pickDay(leave.findViewById(R.id.startTimeLayout), new Date());
        ((EditText) leave.findViewById(R.id.reason)).setText("回老家");
        // Item 1 of the server's list is 事假, so the row shows it.
        assertEquals("事假", text(leave, R.id.selectType));
        leave.findViewById(R.id.submit).performClick();
        // The submit completes asynchronously, so waitFor polls until the activity finishes.
        waitFor(leave::isFinishing);
        assertEquals("请假成功!", ShadowToast.getTextOfLatestToast());
        // The expected line joins studentId, leaveType, name, reason and day: L02 is the id of the
        // second type, 事假, and day uses the yyyy-MM-dd format.
        JSONObject kept = backend.store().applications("leaves").getJSONObject(0);
        assertEquals("ST01 L02 事假 回老家 " + SchoolTab.DAY.format(new Date()), kept.getString("studentId") + " "
                + kept.getString("leaveType") + " " + kept.getString("name") + " " + kept.getString("reason") + " " + kept.getString("day"));
    }

    @Test
    public void aPastDayCannotBePicked() throws Exception {
        AskForLeaveActivity leave = SchoolTab.shortcut(R.id.fragment_school_qingjia);
        leave.findViewById(R.id.startTimeLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the dialog lay out its month pages before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        // a tap on the cell of yesterday (shown in the padding of the first month's page, or not at all)
        MonthView page = (MonthView) ((ViewGroup) dialog.findViewById(R.id.startTime)).getChildAt(0);
        // The listener is called directly with the time now minus 86400000 ms (one day), since
        // yesterday may have no tappable cell.
        page.getOnDaySelectedListener().onSelected(new Date(System.currentTimeMillis() - 86400000L));
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refused day never reaches the form's date field.
        assertEquals("", text(leave, R.id.selectDate));
    }

    @Test
    public void typesThatFailToLoadAreToldAndNoTypeIsSent() throws Exception {
        // ST09 is signed in so the leave type list request fails with 学生不存在.
        Screens.signIn("ST09");
        AskForLeaveActivity leave = Robolectric.buildActivity(AskForLeaveActivity.class).setup().get();
        waitFor(() -> "学生不存在".equals(alert()));
        ((EditText) leave.findViewById(R.id.reason)).setText("回老家");
        leave.findViewById(R.id.submit).performClick();
        assertEquals("请选择请假类型", alert());
        // The activity stays open after the refused submit.
        assertFalse(leave.isFinishing());
    }
}
