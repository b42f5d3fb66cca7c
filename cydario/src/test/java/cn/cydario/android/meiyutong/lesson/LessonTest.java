/*
 * Tests LessonActivity, opened with "lessonId", and the course switch in CoursesYearActivity.
 * Tests seed the backend data (finished modules, the user's bought courses), open the list with
 * open() and read started screens with started(). The checks cover the level and lesson name, the
 * per-row highlight and lock icons, and the unitId passed to LessonModuleActivity. They also cover
 * the switch's round trip, the redirect of a signed-out user to LoginActivity, and the toasts for
 * a course not bought and for an unknown course.
 */
package cn.cydario.android.meiyutong.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CoursesYearActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonModuleActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.adapter.CoursesPageAdapter;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * The lessons of a course (LessonActivity, opened with "lessonId" as the home tab does), the course
 * switch (CoursesYearActivity) and the locks the stand-in's data sets.
 */
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class LessonTest extends AppTestCase {

    @Test
    public void listsTheLessonsWithTheirProgressAndOpensTheCurrentOne() {
        signIn();
        synchronized (backend.store()) {
            // Finishing all five modules of c301 moves the current lesson to the second: "S1 第2课",
            // Clothes, with row 1 highlighted.
            for (String m : new String[]{"m3011", "m3012", "m3013", "m3014", "m3015"}) {
                backend.store().data().getJSONArray("studyResults").add(new JSONObject()
                        .fluentPut("userId", "u1001").fluentPut("unitId", "c301").fluentPut("moduleId", m).fluentPut("date", "2026-01-01"));
            }
        }
        Activity lessons = open("y3");
        RecyclerView list = lessons.findViewById(R.id.recycler_class);
        assertEquals("S1 第2课", text(lessons, R.id.tv_level));
        assertEquals("Clothes", text(lessons, R.id.tv_lesson_name));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_bg).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_bg).getVisibility());

        list.getChildAt(1).performClick();
        Intent next = started(lessons);
        assertEquals(LessonModuleActivity.class.getName(), next.getComponent().getClassName());
        // The extra has the id,title,count form that LessonModuleTest opens with.
        assertEquals("c302,Clothes,3", next.getStringExtra("unitId"));
    }

    @Test
    public void theCourseSwitchOpensTheChosenCourse() {
        signIn();
        Activity lessons = open("y3");
        lessons.findViewById(R.id.img_up).performClick();
        Intent intent = started(lessons);
        // The switch receives the current course as "nowId", and the lessons screen finishes
        // behind it.
        assertEquals("y3", intent.getStringExtra("nowId"));
        assertTrue(lessons.isFinishing());

        Activity years = Robolectric.buildActivity(CoursesYearActivity.class, intent).setup().get();
        ViewPager pager = years.findViewById(R.id.view_page);
        waitFor("the courses", () -> pager.getAdapter() != null);
        // y3 opens on page 2 and page 3 gives y4, so here each page index is one below its course
        // number.
        assertEquals(2, pager.getCurrentItem());
        ((CoursesPageAdapter) pager.getAdapter()).getMyView(3).performClick();
        Intent chosen = started(years);
        assertEquals(LessonActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("y4", chosen.getStringExtra("lessonId"));
    }

    @Test
    public void aLockedLessonStaysLockedAndSendsTheSignedOutChildToSignIn() {
        // Without signIn, img_up is hidden and row 1 shows its lock icon.
        Activity lessons = open("y3");
        RecyclerView list = lessons.findViewById(R.id.recycler_class);
        assertEquals(View.GONE, lessons.findViewById(R.id.img_up).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_clock).getVisibility());
        list.getChildAt(1).performClick();
        // The login screen is read right after the click without waiting, so the test expects that
        // start to happen at once.
        assertEquals(LoginActivity.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCourseNotBoughtShowsItsLessonsLocked() {
        signIn();
        synchronized (backend.store()) {
            // Removing y3 from u1001's bought courses keeps the rows locked even after sign-in.
            backend.store().user("u1001").getJSONArray("courses").remove("y3");
        }
        Activity lessons = open("y3");
        ((RecyclerView) lessons.findViewById(R.id.recycler_class)).getChildAt(1).performClick();
        // After 600 ms no screen has started, and the no_study toast is the only response.
        runFor(600);
        assertEquals(null, shadowOf(lessons).getNextStartedActivity());
        assertEquals(AppApplication.mAppContext.getString(R.string.no_study), ShadowView.innerText(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void anUnknownCourseSaysTheDataCouldNotBeHad() {
        // y9 matches no course in the backend, so the screen reports get_data_error.
        Robolectric.buildActivity(LessonActivity.class, new Intent(AppApplication.mAppContext, LessonActivity.class)
                .putExtra("lessonId", "y9")).setup();
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(AppApplication.mAppContext.getString(R.string.get_data_error), ShadowView.innerText(ShadowToast.getLatestToast().getView()));
    }

    /** Opens the lessons as TabOneAdapter and CoursesYearActivity do and waits for them. */
    private static Activity open(String lessonId) {
        Intent intent = new Intent(AppApplication.mAppContext, LessonActivity.class).putExtra("lessonId", lessonId);
        Activity lessons = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        RecyclerView list = lessons.findViewById(R.id.recycler_class);
        // More than one child is needed because the tests use row 1.
        waitFor("the lessons", () -> list.getChildCount() > 1);
        return lessons;
    }

    /** The screen started behind the cloud animation. */
    private static Intent started(Activity from) {
        // Peeking while polling keeps the intent; getNextStartedActivity then takes it, so each
        // call sees a new start.
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
