/*
 * Robolectric tests open the School tab on MainActivity against a local backend and wait for the
 * school's banners to show. They check the banner count against the indicator dots, the order and
 * unread flags of the teachers' messages, a banner tap that opens BannerActivity on its page URL,
 * and the dot colours after the pager turns.
 */
package com.evraro.android.meiyutong.school;

import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evraro.android.meiyutong.BannerActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.fragment.SchoolFragment;

import evraro.backend.EvraroBackend;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pinger.widget.banner.BannerView;

/** The School tab: the school's banners with their dots, and the teachers' messages to the child (1045). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SchoolTabTest {
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The School tab's view, once its banners show. */
    private static View withBanners(MainActivity main) throws Exception {
        // The view of the SchoolFragment among the main activity's fragments; it stays null if
        // none is attached.
        View school = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolFragment) school = f.getView();
        }
        // The found view is copied into a new variable that the lambda passed to waitFor can use.
        View root = school;
        // Banners load asynchronously, so this polls until the banner title 春季班开课啦 is among the
        // view's texts.
        waitFor(() -> texts(root).contains("春季班开课啦"));
        return root;
    }

    @Test
    public void bannersAndTeachersMessagesShow() throws Exception {
        View school = withBanners(SchoolTab.open());
        // Two dots, one for each of the two banners.
        assertEquals(2, ((LinearLayout) school.findViewById(R.id.banner_index)).getChildCount());
        List<String> rows = texts(school.findViewById(R.id.fragment_school_message_list));
        // newest first; only the unread message is flagged
        assertTrue(rows.indexOf("Lily老师") < rows.indexOf("Tom老师"));
        assertTrue(rows.contains("请在家复习第二单元的单词。"));
        // Exactly one row carries the 未读 flag.
        assertEquals(1, Collections.frequency(rows, "未读"));
    }

    @Test
    public void tappingABannerOpensItsPage() throws Exception {
        MainActivity main = SchoolTab.open();
        ViewGroup pages = ((BannerView) withBanners(main).findViewById(R.id.bannerView)).getViewPager();
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Each child page of the pager whose texts include the banner title is clicked.
            if (texts(pages.getChildAt(i)).contains("春季班开课啦")) pages.getChildAt(i).performClick();
        }
        // Harness.next gives the activity started from main, here the banner page.
        BannerActivity banner = Harness.next(main);
        // The page's WebView is expected to have loaded the banner's URL last.
        assertEquals("https://service.example/MYT/banner/spring.html",
                shadowOf((WebView) banner.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void turningTheBannerLightsItsDot() throws Exception {
        View school = withBanners(SchoolTab.open());
        ((BannerView) school.findViewById(R.id.bannerView)).getViewPager().setCurrentItem(1);
        LinearLayout dots = school.findViewById(R.id.banner_index);
        // The dot of a page not on show is white at alpha 0x80 (128 of 255); the dot of page 1,
        // now current, is opaque white.
        assertEquals(0x80FFFFFF, color(dots.getChildAt(0)));
        assertEquals(0xFFFFFFFF, color(dots.getChildAt(1)));
    }

    private static int color(View dot) {
        // The dot's colour is read from its GradientDrawable background, as the default colour of
        // its colour state list.
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }
}
