/*
 * Plays listenings from the home list on the detail screen, each test against its own backend. It
 * covers stepping through the list with next and previous, the favourite mark and its failure
 * path, and the share dialog. setUp signs in and waits for the home listening list. open taps a
 * row, follows the started detail screen and waits until its details and sound are ready, so each
 * test starts from a loaded item. Stopping the backend in the middle of a test is how the failure
 * case makes the request fail.
 */
package com.evraro.android.meiyutong.listening;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static com.evraro.android.meiyutong.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.HearingDetailActivity;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;
import com.evraro.android.meiyutong.view.ShareDialog;

import evraro.backend.EvraroBackend;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Listening: playing an item and its list, the favourite mark and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HearingTest {
    /**
     * Each test instance starts its own backend. tearDown stops it, and a test may also stop it
     * earlier to force a failure.
     */
    private final EvraroBackend backend = Harness.start();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Screens.playAnySound();
        main = Screens.signedInMain();
        // Waits for a listening title, so the home list has rows before open taps one.
        waitForText(main, "Animals");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the home page's listening at this place once its details have come and its sound is
     * ready (the seek bar holds its length), as a user hears it before going on.
     */
    private HearingDetailActivity open(int position, String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.fragment_home_hearing_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        HearingDetailActivity hearing = next(main);
        waitForText(hearing, name);
        SeekBar seek = hearing.findViewById(R.id.seek);
        // Waits until the seek bar maximum reaches 2000, the readiness mark that open relies on
        // before returning.
        waitFor(() -> seek.getMax() == 2000);
        return hearing;
    }

    private static int icon(HearingDetailActivity hearing) {
        // The icon is read back as the resource id its drawable was created from, so tests compare
        // against R.mipmap ids rather than bitmaps.
        return shadowOf(((ImageView) hearing.findViewById(R.id.collection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aListeningPlaysAndMovesOnThroughItsList() throws Exception {
        HearingDetailActivity hearing = open(0, "Hello Song");
        assertEquals("1:35", ((TextView) hearing.findViewById(R.id.length)).getText().toString());
        // Screens.played is polled with the item's audio URL to check that the player was handed
        // that file.
        waitFor(() -> Screens.played("https://oss.service.example/audio/ls01.mp3"));

        hearing.findViewById(R.id.next).performClick();
        // Next moves to the following entry of the list; both the title and the audio URL change.
        waitForText(hearing, "ABC Song");
        waitFor(() -> Screens.played("https://oss.service.example/audio/ls02.mp3"));
    }

    @Test
    public void afterTheLastListeningNextSaysAllIsPlayed() throws Exception {
        HearingDetailActivity hearing = open(3, "Animals");
        hearing.findViewById(R.id.next).performClick();
        // Position 3 ends the list, so next shows only the "已播放完毕" toast and stays on the item.
        // Previous still works and goes back one entry.
        assertEquals("已播放完毕", ShadowToast.getTextOfLatestToast());
        hearing.findViewById(R.id.pre).performClick();
        waitForText(hearing, "Colors");
    }

    @Test
    public void aFavouriteIsKeptForTheNextVisit() throws Exception {
        HearingDetailActivity hearing = open(0, "Hello Song");
        // The item starts unmarked and becomes marked after the success toast. The request under
        // action code "1052" carries actionFlag "1" and the item's prodId.
        assertEquals(R.mipmap.icon_like_inactive, icon(hearing));
        hearing.findViewById(R.id.collection).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals(R.mipmap.icon_like_active, icon(hearing));
        JSONObject sent = Screens.sent(backend, "1052").get(0);
        assertEquals("1", sent.getString("actionFlag"));
        assertEquals("LS01", sent.getString("prodId"));

        // Opening the same item again shows the mark already set, so the favourite outlives the
        // first detail screen.
        HearingDetailActivity again = open(0, "Hello Song");
        assertEquals(R.mipmap.icon_like_active, icon(again));
    }

    @Test
    public void aFavouriteThatCannotBeSentLeavesTheMarkAsItWas() throws Exception {
        HearingDetailActivity hearing = open(0, "Hello Song");
        // Stopping the backend before the tap makes the favourite request fail. The
        // network-failure toast appears, and the icon keeps its inactive resource.
        backend.stop();
        hearing.findViewById(R.id.collection).performClick();
        waitFor(() -> ShadowToast.showedToast("网络请求失败，请稍后重试"));
        assertEquals(R.mipmap.icon_like_inactive, icon(hearing));
    }

    @Test
    public void sharingNamesTheSchoolAndTheChild() throws Exception {
        HearingDetailActivity hearing = open(0, "Hello Song");
        hearing.findViewById(R.id.share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // ShareDialog holds its title in a private field named "title", so the test reads it by
        // reflection.
        Field title = ShareDialog.class.getDeclaredField("title");
        title.setAccessible(true);
        assertEquals("晨星语言学校的王小明分享听力给你", title.get(ShadowDialog.getLatestDialog()));
        // Sharing also sends a request under action code "1046" carrying the listening's id.
        assertEquals("LS01", Screens.sent(backend, "1046").get(0).getString("listeningId"));
    }
}
