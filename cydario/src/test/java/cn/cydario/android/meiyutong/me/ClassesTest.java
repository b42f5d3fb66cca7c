/*
 * Drives TeachActivity and ClassTableActivity under Robolectric, either after signIn or after
 * saving a LoginUser directly. Most tests build the class screen through openClass, which waits
 * until the class name reaches the view, then read views, started intents or dialogs and check the
 * params recorded by lastSent. The timetable test follows the intent the class screen starts into
 * a second activity built from that intent, and reads each tab's rows through the fragment
 * manager. One test edits the backend's data under its lock before the screen loads, so that edit
 * has to come before openClass.
 */
package cn.cydario.android.meiyutong.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.activity.ClassTableActivity;
import cn.cydario.android.meiyutong.operation.activity.TeachActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** My class (TeachActivity, opened from TabThree when isClass is "1"), its timetable and the service call. */
public class ClassesTest extends MeTestCase {

    /**
     * Builds and sets up a fresh activity, then holds the test until the loaded class name equals
     * the expected one. Callers must have signed in a user whose class is that one, or the
     * condition never holds.
     */
    private TeachActivity openClass() {
        TeachActivity teach = Robolectric.buildActivity(TeachActivity.class).setup().get();
        waitFor("the class", () -> "Maple 3".equals(((TextView) teach.findViewById(R.id.tv_class_name)).getText().toString()));
        return teach;
    }

    @Test
    public void classShowsTeachersScheduleAndThemeClass() {
        signIn();
        TeachActivity teach = openClass();
        // Counts come from the adapters rather than from laid-out children, so they do not depend
        // on the RecyclerView having been laid out.
        assertEquals(2, ((RecyclerView) teach.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // the schedule's two teachers, then its room
        assertEquals(3, ((RecyclerView) teach.findViewById(R.id.recycler2)).getAdapter().getItemCount());
        // texts collects only shown TextViews, so this also proves the theme block is visible;
        // containsAll ignores order and any other texts there.
        assertTrue(texts(teach.findViewById(R.id.relat_them_contant)).containsAll(Arrays.asList("Spring Picnic", "12已完成")));
        assertEquals(View.GONE, teach.findViewById(R.id.img_no_class).getVisibility());
        // The last getUserClasses request carried the signed-in user's id.
        assertEquals("u1001", lastSent("/api/user/getUserClasses").getString("userId"));
    }

    /** Type 1 lists the lessons to come, type 2 those already held, one tab each. */
    @Test
    public void timetableTabsSplitComingAndPastLessons() {
        signIn();
        TeachActivity teach = openClass();
        // The click only records a started intent; getNextStartedActivity pops it, so it can be
        // read once.
        teach.findViewById(R.id.img_my_class_table).performClick();
        Intent next = shadowOf(teach).getNextStartedActivity();
        assertEquals(ClassTableActivity.class.getName(), next.getComponent().getClassName());

        // Building with the captured intent hands on whatever extras the class screen put in it.
        ClassTableActivity table = Robolectric.buildActivity(ClassTableActivity.class, next).setup().get();
        // Waiting on the sum keeps either tab from being checked before both have rows: 1 coming
        // plus 2 past gives 3.
        waitFor("both tabs", () -> levels(table, 1).size() + levels(table, 2).size() == 3);
        assertEquals(Arrays.asList("S1 Unit 3"), levels(table, 1));
        assertEquals(Arrays.asList("S1 Unit 1", "S1 Unit 2"), levels(table, 2));
    }

    /** The levels shown by the tab whose "table_type" is type. */
    private static List<String> levels(ClassTableActivity table, int type) {
        List<String> out = new ArrayList<>();
        for (Fragment f : table.getSupportFragmentManager().getFragments()) {
            // getArguments() is read without a guard, so every fragment in the manager needs
            // arguments. A tab whose view is not created yet is skipped, so it adds nothing
            // instead of failing.
            if (f.getArguments().getInt("table_type") == type && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler);
                // Reads laid-out children, not adapter data, so only rows bound to views are
                // counted.
                for (int i = 0; i < list.getChildCount(); i++) {
                    out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_leve)).getText().toString());
                }
            }
        }
        return out;
    }

    @Test
    public void serviceCallOpensTheDialer() {
        signIn();
        TeachActivity teach = openClass();
        // Tapping the service icon shows a MaterialDialog; its positive button is what starts the
        // dial intent.
        teach.findViewById(R.id.img_catch).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(teach).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is read from the intent's data URI.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** A class without a theme class shows the empty picture instead. */
    @Test
    public void noThemeClassShowsThePlaceholder() {
        signIn();
        // The edit is made under the store's monitor and before openClass, so the first
        // getUserClasses reply already carries the empty theme name.
        synchronized (backend.store()) {
            // An empty className is what this test treats as a class without a theme class.
            backend.store().data().getJSONArray("classes").getJSONObject(0).getJSONObject("themeClass").put("className", "");
        }
        TeachActivity teach = openClass();
        assertEquals(View.VISIBLE, teach.findViewById(R.id.img_no_class).getVisibility());
        assertEquals(View.GONE, teach.findViewById(R.id.relat_them_contant).getVisibility());
    }

    /** A user without a class gets the refusal as a toast and an unfilled page. */
    @Test
    public void userWithoutClassIsToldSo() {
        // Saving a LoginUser directly makes u1002 the current user without going through signIn.
        LoginUser lily = new LoginUser();
        lily.setUserId("u1002");
        UserDo.saveLoginUser(lily);
        // openClass is not used, since the class name never fills in here.
        TeachActivity teach = Robolectric.buildActivity(TeachActivity.class).setup().get();
        waitFor("toast", () -> toast() != null);
        assertEquals("获取数据失败", toast());
        // The name stays empty, which shows that the refused reply left the page unfilled.
        assertEquals("", ((TextView) teach.findViewById(R.id.tv_class_name)).getText().toString());
    }
}
