/*
 * Drives the parent app's record screens through real clicks against a backend that Harness starts
 * for each test and tearDown stops, with the seeded student ST01 signed in. Each test opens a
 * screen: the study tab, achievements, ranking, clock-in calendar or study result charts. It waits
 * with waitFor or waitForText until the backend's answer is drawn. Then it checks the shown texts,
 * the requests the backend recorded for command 1021, or the backend store. Helpers find the study
 * tab's fragment, read a text by id, list the ranked names and tap today's calendar cell by
 * walking the view tree.
 */
package com.evraro.android.meiyutong.study;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.texts;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.AchievementActivity;
import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.MyStudyResultActivity;
import com.evraro.android.meiyutong.PunchThClockActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.RankActivity;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.fragment.StudyFragment;
import com.evraro.android.meiyutong.view.calendarselector.DayView;
import com.msg.android.lib.app.fragment.BaseFragment;

import evraro.backend.EvraroBackend;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The child's records: achievements, ranking, clock-in and the study result charts (ST01 as seeded). */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own backend.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The achievements of the signed-in parent's first child, opened by the study tab's title button. */
    private static AchievementActivity achievements() throws Exception {
        // The click goes to the right button's parent view, not the button itself; the ranking is
        // opened from the achievements screen the same way.
        BaseFragment study = studyTab(Screens.signedInMain());
        ((View) study.getRightButton().getParent()).performClick();
        // Waiting for the child's name makes sure the achievements answer is drawn before the
        // caller reads the counters.
        AchievementActivity achievement = next(study.getActivity());
        waitForText(achievement, "王小明");
        return achievement;
    }

    /** The study tab of the signed-in parent's first child. */
    private static StudyFragment studyTab(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_main_bottom_study).performClick();
        // Waiting for the level name means the tab has loaded the child's levels before its
        // fragment is looked up; the first StudyFragment found is returned, and an AssertionError
        // is thrown when none is attached.
        waitForText(main, "Starter 2");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof StudyFragment) return (StudyFragment) f;
        throw new AssertionError("no study tab");
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView in the activity: another view type throws
        // ClassCastException, and an id missing from the layout gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names in the ranking, first place first. */
    private static List<String> ranked(RankActivity rank) {
        RecyclerView list = rank.findViewById(R.id.activity_rank_list);
        // The array is sized by the adapter's count, but each name comes from a bound view holder;
        // findViewHolderForAdapterPosition gives null for rows not laid out, so every row must be
        // on screen.
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    @Test
    public void achievementsCountTheLessonsLearntAndOpenTheRanking() throws Exception {
        // The counters are compared as one list so that a failure shows all six values; 132 is 11
        // × 12 words and 22 is 11 × 2 sentences.
        AchievementActivity achievement = achievements();
        // eleven lessons of twelve words and two sentences, on ten days, four of them in a row
        assertEquals(Arrays.asList("132", "22", "11", "10", "4", "10"), Arrays.asList(text(achievement, R.id.wordNumber),
                text(achievement, R.id.sentenceNumber), text(achievement, R.id.courseNumber), text(achievement, R.id.learnDay),
                text(achievement, R.id.concatClockDay), text(achievement, R.id.totalClockDay)));

        ((View) achievement.getRightButton().getParent()).performClick();
        RankActivity rank = next(achievement);
        waitForText(rank, "王小红");
        // Opening the ranking sends command 1021; its first request asks for timeType "1", the
        // period shown before any tab is tapped.
        assertEquals("1", Screens.sent(backend, "1021").get(0).getString("timeType"));
    }

    @Test
    public void aLikeInTheRankingStaysWhenTheListIsDrawnAgain() throws Exception {
        AchievementActivity achievement = achievements();
        ((View) achievement.getRightButton().getParent()).performClick();
        RankActivity rank = next(achievement);
        waitForText(rank, "王小红");
        RecyclerView list = rank.findViewById(R.id.activity_rank_list);
        TextView likes = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeNum);
        // The expected count is the shown one plus one, e.g. "5" becomes "6".
        String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeFlag).performClick();
        waitFor(() -> liked.equals(likes.getText().toString()));
        // Rebinding row 0 and letting the layout run for 100 ms makes the final check read the
        // freshly bound holder, so it fails if the like lived only in the old TextView.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(liked, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.likeNum)).getText().toString());
    }

    @Test
    public void theRankingCountsOnlyTheChosenPeriod() throws Exception {
        // ST02 learnt a lesson today; ST01's lessons are all of March 2024
        backend.store().study().getJSONArray("results").add(new JSONObject().fluentPut("studentId", "ST02").fluentPut("level", "S1")
                .fluentPut("lessonId", "S1-03").fluentPut("words", 12).fluentPut("date", LocalDate.now().toString()).fluentPut("score", 90));
        AchievementActivity achievement = achievements();
        ((View) achievement.getRightButton().getParent()).performClick();
        RankActivity rank = next(achievement);
        // In the default period ST01 ranks second, behind ST02, whose only result is the one added
        // above with today's date.
        waitFor(() -> "2".equals(text(rank, R.id.rankNum)));
        assertEquals(Arrays.asList("王小红", "王小明"), ranked(rank));

        ((TextView) rank.findViewById(R.id.rankNum)).setText(""); // to see the month's answer arrive
        rank.findViewById(R.id.month).performClick();
        waitFor(() -> "2".equals(text(rank, R.id.rankNum)));
        // Requests are recorded in order: index 1 is the month request, and index 2 below is the
        // all-time one.
        assertEquals("2", Screens.sent(backend, "1021").get(1).getString("timeType"));

        rank.findViewById(R.id.all).performClick();
        // No clearing is needed here: the rank changes from 2 to 1, so the wait passes only once
        // the all-time answer is drawn, with the order flipped.
        waitFor(() -> "1".equals(text(rank, R.id.rankNum)));
        assertEquals(Arrays.asList("王小明", "王小红"), ranked(rank));
        assertEquals("3", Screens.sent(backend, "1021").get(2).getString("timeType"));
    }

    @Test
    public void aLockedLevelInTheStudyListOnlyAsksForThePreviousOne() throws Exception {
        MainActivity main = Screens.signedInMain();
        studyTab(main);
        RecyclerView list = main.findViewById(R.id.fragment_study_list);
        list.scrollToPosition(2);
        // scrollToPosition only requests a layout; idling the main looper runs it, so row 2 has a
        // view holder to click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // Starter 3, not yet unlocked
        assertEquals("请先完成上一阶段", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also removes the intent it returns, so the check below sees only
        // the start caused by the Starter 2 click.
        assertNull(shadowOf(main).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // Starter 2, being learnt
        assertEquals(CourseUnitActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps today's day in the clock-in calendar under root; false when it shows none. */
    private static boolean tapToday(View root) {
        // getDay gives a Date, turned into a LocalDate in the system zone; cells with a null day
        // are skipped. The walk is depth first and stops at the first match, returning
        // performClick's result, which is true only when the cell has a click listener.
        if (root instanceof DayView && ((DayView) root).getDay() != null
                && ((DayView) root).getDay().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (tapToday(((ViewGroup) root).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void clockingInCountsTodayOnce() throws Exception {
        MainActivity main = Screens.signedInMain();
        studyTab(main);
        main.findViewById(R.id.fragment_study_punch_the_clock).performClick();
        PunchThClockActivity clock = next(main);
        // The seeded total is 10 days and today is not yet marked as clocked in.
        waitFor(() -> "10".equals(text(clock, R.id.totalClockDay)));
        assertFalse(texts(clock).contains("今日已打卡"));

        // Today is tapped twice. The first tap's toast reports success, the second a refusal, and
        // both times the total must read 11 with "clocked in today" shown, so a repeated tap
        // neither adds a day nor clears today's mark.
        for (int time = 1; time <= 2; time++) {
            assertTrue(tapToday(clock.findViewById(R.id.activity_punch_the_clock_calendar_widget)));
            // answer is a fresh local each round so the lambda can capture it; the changing loop
            // counter could not be captured.
            String answer = time == 1 ? "打卡成功" : "今天已经打过卡了";
            waitFor(() -> ShadowToast.showedToast(answer));
            waitFor(() -> "11".equals(text(clock, R.id.totalClockDay)) && texts(clock).contains("今日已打卡"));
        }
        // The store's clocks array must end with one entry, whatever the second tap did.
        assertEquals(1, backend.store().study().getJSONArray("clocks").size());
    }

    @Test
    public void studyResultsChartTheLastSevenDaysAndTheWordsOfEachLevel() throws Exception {
        MainActivity main = Screens.signedInMain();
        main.findViewById(R.id.activity_main_bottom_my).performClick();
        waitForText(main, "王妈妈");
        main.findViewById(R.id.fragment_my_study_result).performClick();
        MyStudyResultActivity results = next(main);
        View line = results.findViewById(R.id.activity_study_result_line_chart), columns = results.findViewById(R.id.activity_study_result_column_chart);
        // Each chart is the first child of its container; its data sits in private fields "labels"
        // and "values", read by reflection.
        View lineChart = ((ViewGroup) line).getChildAt(0), columnChart = ((ViewGroup) columns).getChildAt(0);
        // Both answers arrive on their own, so the assertions wait until both value lists are
        // filled.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(columnChart, "values")).isEmpty()
                && !((List<?>) ReflectionHelpers.getField(lineChart, "values")).isEmpty());
        // The labels skip one day between the fourth and fifth points, so a day without results
        // gets no point.
        assertEquals(Arrays.asList("03-05", "03-06", "03-07", "03-08", "03-10", "03-11", "03-12"), ReflectionHelpers.getField(lineChart, "labels"));
        assertEquals(Arrays.asList(70f, 90f, 60f, 80f, 90f, 70f, 90f), ReflectionHelpers.getField(lineChart, "values"));
        assertEquals(Arrays.asList("Starter 1", "Starter 2"), ReflectionHelpers.getField(columnChart, "labels"));
        // 96 is 8 Starter 1 lessons × 12 words; 36 is the 3 Starter 2 lessons × 12.
        assertEquals(Arrays.asList(96f, 36f), ReflectionHelpers.getField(columnChart, "values"));
    }
}
