/*
 * Runs the app's launch path under Robolectric against the backend from AppTestCase. start()
 * builds StartActivity, checks that it launched MediaService, waits for the splash to hand on, and
 * builds MainActivity from the intent the splash queued. The tests then read the home list, switch
 * tabs, inspect the requests the backend received and the data it holds, and check the lesson
 * folder on disk. Edits to backend.store() are made while holding the store's lock, the same lock
 * the last test holds to keep the answer back while the splash is torn down.
 */
package cn.cydario.android.meiyutong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.MainActivity;
import cn.cydario.android.meiyutong.operation.activity.StartActivity;
import cn.cydario.android.meiyutong.operation.fragment.TabThreeFragment;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, auto sign-in, the lesson cache, then the main screen and its three tabs. */
public class StartTest extends AppTestCase {

    /** Runs the splash as the app does and opens the screen it hands on to. */
    private MainActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash is expected to start MediaService during setup; getNextStartedService takes
        // the first service queued on the application.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaService.class.getName(), service.getComponent().getClassName());
        // Uses peek, which leaves the intent queued so that the next line can take it with
        // getNextStartedActivity.
        waitFor("the splash to end", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void coldStartReachesTheHomeTabWithTheStandInsBooks() {
        MainActivity main = start();
        RecyclerView home = main.findViewById(R.id.recycler_main);
        // Four rows are expected on the home list, and the books sit in the fourth, which the
        // RecyclerView only binds once it is scrolled into range.
        waitFor("the home page", () -> home.getAdapter() != null && home.getAdapter().getItemCount() == 4);
        home.scrollToPosition(3);
        waitFor("the week's books", () -> find(main.getWindow().getDecorView(), "Little Frog"));
        // No user is stored in this test, so no auto sign-in request may have reached the backend.
        assertTrue(backend.store().received("/api/user/userAutoLogin").isEmpty());
    }

    @Test
    public void theOtherTabsShowTheFeedAndTheSignedInUser() {
        signIn();
        MainActivity main = start();
        main.findViewById(R.id.tab_two).performClick();
        waitFor("the feed", () -> find(main.getWindow().getDecorView(), "My dubbing of Good Morning."));
        // Short looper runs let each tab's fragment transaction commit before the next click and
        // before the fragment list is searched.
        runFor(100);
        main.findViewById(R.id.tab_three).performClick();
        runFor(100);
        View three = null;
        // Keeps the last TabThreeFragment found; if that tab's fragment was never added, three
        // stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            three = f instanceof TabThreeFragment ? f.getView() : three;
        }
        TextView time = three.findViewById(R.id.time);
        waitFor("the user centre", () -> time.getText().length() > 0);
        assertEquals("Tommy", ((TextView) three.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("已学习：3天", time.getText().toString());
    }

    @Test
    public void aStoredUserSignsInAutomaticallyAndIsKeptUpToDate() {
        signIn();
        // The store is locked while it is edited because the backend reads it from its own
        // threads.
        synchronized (backend.store()) {
            backend.store().user("u1001").put("point", 150);
        }
        start();
        // The auto-login request has to carry the id of the user that signIn stored.
        assertEquals("u1001", backend.store().received("/api/user/userAutoLogin").get(0).getJSONObject("params").getString("userId"));
        // The point value was set to 150 on the backend before start, so seeing "150" on the local
        // login user shows the app refreshed that user from the answer.
        waitFor("the home answer", () -> "150".equals(UserDo.getLoginUser().getPoint()));
    }

    @Test
    public void theLessonCacheIsClearedOnlyWhenTheServerSaysSo() throws Exception {
        // An empty lesson file under FileUrl.LESSON shows that the first start, made without a
        // cleanCache flag, leaves the cache in place.
        File lesson = new File(FileUrl.LESSON + "c101/lesson.zip");
        lesson.getParentFile().mkdirs();
        assertTrue(lesson.createNewFile());
        start();
        assertTrue(lesson.exists());

        synchronized (backend.store()) {
            // With cleanCache set to "1", the next start must delete the whole LESSON folder and
            // not just the file inside it.
            backend.store().data().put("cleanCache", "1");
        }
        start();
        assertFalse(new File(FileUrl.LESSON).exists());
    }

    @Test
    public void leavingTheSplashBeforeTheAnswerOpensNothing() {
        ActivityController<StartActivity> c;
        synchronized (backend.store()) { // the stand-in answers only once the splash is gone
            c = Robolectric.buildActivity(StartActivity.class).setup();
            c.pause().stop().destroy();
        }
        // Waits until the cache-check request has been received and no OkHttp call is still
        // running, so the answer has been delivered to the destroyed splash.
        waitFor("the answer", () -> !backend.store().received("/api/curr/cleanAppCashe").isEmpty()
                && OkHttpUtils.CLIENT.dispatcher().runningCallsCount() == 0);
        // The next 1.5 s of looper time covers the splash's delayed hand-on; after it, no activity
        // may have been queued.
        runFor(1500);
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given string
     * and returns on the first match. Visibility is not checked, so hidden views count too.
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
