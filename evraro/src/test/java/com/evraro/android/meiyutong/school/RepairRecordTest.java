/*
 * Robolectric tests drive the missed-class record screen against a local backend. A filled record
 * is submitted and read back from the store, the reason, course and day are required in that
 * order, the date dialog is checked to span five months ending at this one, and a student without
 * a school is expected to have the page closed. No 1032 request may be recorded when validation
 * refuses.
 */
package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.school.SchoolTab.alert;
import static com.evraro.android.meiyutong.school.SchoolTab.choose;
import static com.evraro.android.meiyutong.school.SchoolTab.pickDay;
import static com.evraro.android.meiyutong.school.SchoolTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.RepairRecordCancelClassActivity;
import com.evraro.android.meiyutong.Screens;

import evraro.backend.EvraroBackend;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 补录消课: a day of the last four months, a course of the school (1042 type 2), a reason, a remark; sent as 1032. */
@RunWith(RobolectricTestRunner.class)
public class RepairRecordTest {
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void recordIsSentAndKept() throws Exception {
        RepairRecordCancelClassActivity repair = SchoolTab.shortcut(R.id.fragment_school_buluxiaoke);
        pickDay(repair.findViewById(R.id.dateSelectView), new Date());
        // The course dialog is used once its first item is Starter 1 周六上午班, the server's list, and
        // item 1 is tapped.
        choose(repair.findViewById(R.id.typeSelectView), "Starter 1 周六上午班", 1);
        // Item 1 of the reason list, whose first item is 忘记打卡, is 迟到.
        choose(repair.findViewById(R.id.reasonSelectView), "忘记打卡", 1);
        assertEquals("Starter 2 周日下午班 迟到", text(repair, R.id.typeSelect) + " " + text(repair, R.id.reason));
        repair.findViewById(R.id.submit).performClick();
        waitFor(repair::isFinishing);
        JSONObject kept = backend.store().applications("makeups").getJSONObject(0);
        // C02 is the id of the second course, and the remark is stored as 暂无 because the test
        // enters none.
        assertEquals("ST01 C02 Starter 2 周日下午班 迟到 暂无 " + SchoolTab.DAY.format(new Date()), kept.getString("studentId") + " "
                + kept.getString("courseId") + " " + kept.getString("name") + " " + kept.getString("reason") + " "
                + kept.getString("remark") + " " + kept.getString("day"));
    }

    @Test
    public void reasonCourseAndDayAreRequiredInTurn() throws Exception {
        RepairRecordCancelClassActivity repair = SchoolTab.shortcut(R.id.fragment_school_buluxiaoke);
        // The checks run reason first, then course, then day; each choose with item 0 clears one
        // of them.
        repair.findViewById(R.id.submit).performClick();
        assertEquals("请选择理由", alert());
        choose(repair.findViewById(R.id.reasonSelectView), "忘记打卡", 0);
        repair.findViewById(R.id.submit).performClick();
        assertEquals("请选择课程类型", alert());
        choose(repair.findViewById(R.id.typeSelectView), "Starter 1 周六上午班", 0);
        repair.findViewById(R.id.submit).performClick();
        assertEquals("请选择日期", alert());
        // The backend logs all requests, so no 1032 action shows that none was sent.
        assertTrue(backend.store().requests().stream().noneMatch(r -> "1032".equals(r.getString("actionCode"))));
    }

    @Test
    public void calendarRunsFromFourMonthsBackAndOpensOnThisMonth() throws Exception {
        Screens.signIn("ST01");
        // The activity is built directly after sign-in, without going through the School tab.
        RepairRecordCancelClassActivity repair = Robolectric.buildActivity(RepairRecordCancelClassActivity.class).setup().get();
        repair.findViewById(R.id.dateSelectView).performClick();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.startTime);
        // Five pages are four months back plus the current month; current item 4, the last page,
        // is this month.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        TextView header = ShadowDialog.getLatestDialog().findViewById(R.id.startTimeIndex);
        // The header shows the month on show as yyyy/MM.
        assertEquals(DateFormat.format("yyyy/MM", new Date()).toString(), header.getText().toString());
    }

    @Test
    public void aSchoolWithoutCoursesClosesThePage() throws Exception {
        // The seeded student loses its schoolId before the page opens, so the course list cannot
        // load.
        backend.store().student("ST01").remove("schoolId");
        RepairRecordCancelClassActivity repair = SchoolTab.shortcut(R.id.fragment_school_buluxiaoke);
        repair.findViewById(R.id.typeSelectView).performClick();
        waitFor(() -> "未获取到补课科目，将关闭当前页面".equals(alert()));
        // The alert's negative button closes the page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the button's click before isFinishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(repair.isFinishing());
    }
}
