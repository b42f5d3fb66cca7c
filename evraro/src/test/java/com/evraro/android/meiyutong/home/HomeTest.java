/*
 * Drives the signed-in home screen against a backend that each test starts and stops: tapping the
 * banner, opening the "more" lists of picture books and listenings, paging, and switching
 * age-group tabs. Each test starts from Screens.signedInMain and follows each started screen with
 * next. It waits on shown text or adapter counts instead of fixed delays. The moreBooks helper
 * leaves the book list on its first page of ten, so later steps measure growth from that figure.
 */
package com.evraro.android.meiyutong.home;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.texts;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.BannerActivity;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.HearingDetailActivity;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.PhotosBookListActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.model.ListeningDefailInfo;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import evraro.backend.EvraroBackend;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home: the school's banners and the "more" lists of picture books and listenings. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Started in the field initialiser, so each test instance has its own backend before any
     * screen is built; tearDown stops it.
     */
    private final EvraroBackend backend = Harness.start();

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the item count of the list's RecyclerView adapter, so waits can poll how many rows
     * have loaded rather than what is drawn.
     */
    private static int count(PhotosBookListActivity list) {
        return ((RecyclerView) list.findViewById(R.id.activity_photos_book_list)).getAdapter().getItemCount();
    }

    @Test
    public void tappingTheBannerShowsItsPage() throws Exception {
        MainActivity main = Screens.signedInMain();
        View banners = main.findViewById(R.id.bannerRootView);
        // The banner is tapped only after its root view turns visible, so the tap lands on a shown
        // banner.
        waitFor(() -> banners.getVisibility() == View.VISIBLE);
        Screens.tap(main.findViewById(R.id.bannerView));
        BannerActivity page = next(main);
        // The banner page loads into a WebView; the Robolectric shadow records the last URL
        // loaded, and that URL is checked instead of page content.
        assertEquals("https://service.example/MYT/banner/spring.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Home's "more" picture books, once the first page of the youngest group has come. */
    private static PhotosBookListActivity moreBooks() throws Exception {
        MainActivity main = Screens.signedInMain();
        // Waiting for a book title on home ensures the home lists have loaded before the "more"
        // button is pressed.
        waitForText(main, "Brown Bear");
        main.findViewById(R.id.fragment_home_picture_books_more_button).performClick();
        PhotosBookListActivity list = next(main);
        // Ten rows is the first page of the youngest group; later tests count up from this figure.
        waitFor(() -> count(list) == 10);
        return list;
    }

    @Test
    public void moreBooksListsTheYoungestFirstAndPullingUpAddsAPage() throws Exception {
        PhotosBookListActivity list = moreBooks();
        // The same list screen serves both "more" buttons, so its title tells which one opened it:
        // "绘本" here, "听力" for listenings.
        assertEquals("绘本", list.getTitleTextView().getText().toString());

        // Pulling up asks for the next page. Ten rows from page one plus two from page two give
        // the 12 awaited.
        Screens.pullUp((PullToRefreshScrollView) list.findViewById(R.id.rootScrollView));
        waitFor(() -> count(list) == 12);
        waitForText(list, "Green Frog");
        // The second request sent under action code "1016" must carry currentPage "2", showing
        // that the pull asked for the following page rather than reloading the first.
        assertEquals("2", Screens.sent(backend, "1016").get(1).getString("currentPage"));
    }

    @Test
    public void ageGroupTabsListOnlyTheirBooks() throws Exception {
        PhotosBookListActivity list = moreBooks();
        // The middle tab replaces the list instead of adding to it: the count drops from 10 to 1,
        // and the youngest group's title is gone.
        list.findViewById(R.id.activity_photos_book_list_middle).performClick();
        waitFor(() -> count(list) == 1);
        waitForText(list, "Goodnight Moon");
        assertFalse(texts(list).contains("Brown Bear"));

        // The larger tab likewise replaces the list with a single book of its own.
        list.findViewById(R.id.activity_photos_book_list_larger).performClick();
        waitForText(list, "Where Is Spot");
        assertEquals(1, count(list));
    }

    @Test
    public void moreListeningsOpensTheChosenOneWithItsGroup() throws Exception {
        Screens.playAnySound();
        MainActivity main = Screens.signedInMain();
        waitForText(main, "Hello Song");
        main.findViewById(R.id.fragment_home_hearing_more_button).performClick();
        PhotosBookListActivity list = next(main);
        assertEquals("听力", list.getTitleTextView().getText().toString());
        // The middle group holds two listenings; tapping the second one checks the index and the
        // group handed to the detail screen.
        list.findViewById(R.id.activity_photos_book_list_middle).performClick();
        waitForText(list, "Animals");
        assertEquals(2, count(list));

        RecyclerView grid = list.findViewById(R.id.activity_photos_book_list);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // peekNextStartedActivity reads the started intent without consuming it, so next(list) can
        // still fetch the detail activity at the end.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        assertEquals(HearingDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The index travels as the string "1", the tapped position. The whole group travels as a
        // JSON array in "listeningList", so entry 0 is the group's first item, not the tapped one.
        assertEquals("1", opened.getStringExtra("currentIndex"));
        List<ListeningDefailInfo> group = JSON.parseArray(opened.getStringExtra("listeningList"), ListeningDefailInfo.class);
        assertEquals("Colors", group.get(0).getListeningName());
        assertTrue(next(list) instanceof HearingDetailActivity);
    }
}
