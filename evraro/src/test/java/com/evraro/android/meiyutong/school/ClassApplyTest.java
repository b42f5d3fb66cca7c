/*
 * Robolectric tests drive the make-up class screen, opened from its School tab shortcut, against a
 * local backend. A filled form is submitted and its stored record checked, the calendar is checked
 * to keep a single day, the reason and day checks are triggered in turn, and a submit with the
 * backend stopped is expected to fail in place. No 1030 request may be recorded when validation
 * refuses.
 */
package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.school.SchoolTab.alert;
import static com.evraro.android.meiyutong.school.SchoolTab.cells;
import static com.evraro.android.meiyutong.school.SchoolTab.choose;
import static com.evraro.android.meiyutong.school.SchoolTab.pickDay;
import static com.evraro.android.meiyutong.school.SchoolTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.ClassApplyActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.view.calendarselector.CalendarSelectorView;

import evraro.backend.EvraroBackend;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 申请补课: a day from the calendar, a time slot from the school's list (1042 type 4), a reason; sent as 1030. */
@RunWith(RobolectricTestRunner.class)
public class ClassApplyTest {
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the screen and picks today, then time slot item 1 once the server list, starting
     * 08:30-10:00, has replaced the defaults, then sets the reason.
     */
    private ClassApplyActivity filled(String reason) throws Exception {
        ClassApplyActivity apply = SchoolTab.shortcut(R.id.fragment_school_buke);
        pickDay(apply.findViewById(R.id.dateSelectView), new Date());
        choose(apply.findViewById(R.id.timeSelectView), "08:30-10:00", 1);
        ((EditText) apply.findViewById(R.id.reason)).setText(reason);
        return apply;
    }

    @Test
    public void applicationIsSentAndKept() throws Exception {
        ClassApplyActivity apply = filled("上周生病缺课");
        // The date row shows yyyy/MM/dd, while the stored day uses SchoolTab.DAY, yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(apply, R.id.dateSelect));
        // Item 1 of the slot list is 10:30-12:00.
        assertEquals("10:30-12:00", text(apply, R.id.timeSelect));
        apply.findViewById(R.id.submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("申请成功!", ShadowToast.getTextOfLatestToast());
        JSONObject kept = backend.store().applications("classApplies").getJSONObject(0);
        // M02 is the id of that second slot; the fields are joined in the order studentId,
        // mendTimeQuantum, name, reason, day.
        assertEquals("ST01 M02 10:30-12:00 上周生病缺课 " + SchoolTab.DAY.format(new Date()), kept.getString("studentId") + " "
                + kept.getString("mendTimeQuantum") + " " + kept.getString("name") + " " + kept.getString("reason") + " " + kept.getString("day"));
    }

    @Test
    public void theCalendarKeepsOnlyTheLastDayTapped() throws Exception {
        ClassApplyActivity apply = SchoolTab.shortcut(R.id.fragment_school_buke);
        apply.findViewById(R.id.dateSelectView).performClick();
        // Idling lets the dialog's calendar lay out its cells before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarSelectorView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.startTime);
        // cells looks for today only on the page of today's month, so get(0) is the cell on its
        // own month's page.
        cells(calendar, new Date()).get(0).performClick();
        // Tomorrow is now plus 86,400,000 ms; on a month's last day it falls on the next month's
        // page, which cells searches by month.
        Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
        cells(calendar, tomorrow).get(0).performClick();
        // After two taps the calendar holds only tomorrow.
        assertEquals(Collections.singletonList(SchoolTab.DAY.format(tomorrow)),
                calendar.getSelectedDates().stream().map(SchoolTab.DAY::format).collect(Collectors.toList()));
    }

    @Test
    public void emptyReasonThenMissingDayAreRefused() throws Exception {
        ClassApplyActivity apply = SchoolTab.shortcut(R.id.fragment_school_buke);
        // With nothing filled in, the reason is checked first.
        apply.findViewById(R.id.submit).performClick();
        assertEquals("请填写补课理由", alert());
        ((EditText) apply.findViewById(R.id.reason)).setText("缺课");
        apply.findViewById(R.id.submit).performClick();
        // Once a reason is set, the missing day is reported next.
        assertEquals("请选择补课日期", alert());
        assertFalse(apply.isFinishing());
        // The backend logs every request, so no 1030 action among them shows that nothing was
        // sent.
        assertTrue(backend.store().requests().stream().noneMatch(r -> "1030".equals(r.getString("actionCode"))));
    }

    @Test
    public void unreachableServerIsToldAndThePageStays() throws Exception {
        ClassApplyActivity apply = filled("缺课");
        // Stopping the backend after the form has loaded its lists makes only the submit fail.
        backend.stop();
        apply.findViewById(R.id.submit).performClick();
        // The failure toast arrives asynchronously, so waitFor polls for it.
        waitFor(() -> ShadowToast.showedToast("网络请求失败，请稍后重试"));
        assertFalse(apply.isFinishing());
    }
}
