/*
 * Signs in through Screens.signedInMain, using a backend that Harness starts for each test
 * instance. The first test clicks each bottom tab of MainActivity in turn, waits for text the
 * backend serves, and checks counts and totals. The second test stops the backend before signing
 * in, so the home requests fail, and expects the network-failure toast while the main screen stays
 * open. tearDown stops the backend after every test.
 */
package com.evraro.android.meiyutong;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.signedInMain;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import evraro.backend.EvraroBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Because this is a field initializer and JUnit makes a new instance per test, each test gets
     * its own backend, started before the test body runs.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachTabShowsDataFromTheBackend() throws Exception {
        MainActivity main = signedInMain();

        // home: the school's name as title, its picture books and listenings, the unread notices
        waitForText(main, "晨星语言学校");
        waitForText(main, "Brown Bear");
        waitForText(main, "Hello Song");
        assertEquals("2", ((TextView) main.findViewById(R.id.fragment_home_message_num)).getText().toString());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.fragment_home_picture_books_list)).getAdapter().getItemCount());

        // study: the totals computed from the student's results, one card per level
        main.findViewById(R.id.activity_main_bottom_study).performClick();
        waitForText(main, "Starter 2");
        assertEquals("133", ((TextView) main.findViewById(R.id.lessHour)).getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.concatDay)).getText().toString());

        // school: the teachers' messages to the student
        main.findViewById(R.id.activity_main_bottom_school).performClick();
        waitForText(main, "Lily老师");

        // my: the parent's profile and children
        main.findViewById(R.id.activity_main_bottom_my).performClick();
        waitForText(main, "王妈妈");
        waitForText(main, "王小红");
        assertEquals("10", ((TextView) main.findViewById(R.id.days)).getText().toString());
    }

    @Test
    public void homeTellsWhenTheServerCannotBeReached() throws Exception {
        backend.stop();
        MainActivity main = signedInMain();
        // Harness.waitFor idles the main looper between checks, so a failure callback posted from
        // OkHttp's threads gets to run and show the toast.
        waitFor(() -> ShadowToast.showedToast("网络请求失败，请稍后重试"));
        assertFalse(main.isFinishing());
    }
}
