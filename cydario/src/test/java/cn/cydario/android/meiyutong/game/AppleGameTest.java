/*
 * Tests the apple game, opened with S1_GAMES once its zip has been placed as downloaded.
 * right(activity, 0) returns an index into APPLES for the apple the round wants. A wrong tap
 * leaves that apple visible; the right one removes it, and the screen finishes, recording the next
 * game in events. The other tests check that the basket's movement stops after the right tap
 * following a loss and regain of window focus, and after destroy. They also check that an apple in
 * flight when the screen is destroyed stays visible.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The apple game, fifth of unit c301's games: the apple the question asks for goes into the basket. */
public class AppleGameTest extends GameTestCase {

    /**
     * APPLES index i is img_pop(i + 1); right() results index into this array.
     */
    private static final int[] APPLES = {R.id.img_pop1, R.id.img_pop2, R.id.img_pop3, R.id.img_pop4, R.id.img_pop5};

    @Test
    public void theRightAppleEndsTheGameAndHandsOnToThePuzzle() throws Exception {
        downloaded("/zip/game/m3014/Apple.zip", "m3014/appleGame/");
        CurrGameAppleActivity apple = open(CurrGameAppleActivity.class, S1_GAMES);
        waitFor("the apples", () -> backend.store().received("/api/curr/getGamesApple").size() == 1);
        runFor(1100);
        int right = right(apple, 0);
        // Takes the next apple round the array, always a different one: with right 4, (4 + 1) % 5
        // gives 0, which is img_pop1.
        View wrong = apple.findViewById(APPLES[(right + 1) % APPLES.length]);
        tap(apple, wrong.getId());
        runFor(1600);
        assertEquals(View.VISIBLE, wrong.getVisibility());
        tap(apple, APPLES[right]);
        runFor(1600);
        // The right apple is GONE 1600 ms after the tap, while the screen is not yet finishing, as
        // the next line checks.
        assertEquals(View.GONE, apple.findViewById(APPLES[right]).getVisibility());
        assertFalse(apple.isFinishing());
        waitFor("the next game", apple::isFinishing);
        // After stopSongPlay entries are stripped from the text, the only event left must be the
        // puzzle game.
        assertEquals("[pintuGame]", events.toString().replace("stopSongPlay, ", ""));
    }

    @Test
    public void theBasketHoldsStillForTheAppleAfterTheWindowLostAndRegainedFocus() throws Exception {
        downloaded("/zip/game/m3014/Apple.zip", "m3014/appleGame/");
        ActivityController<CurrGameAppleActivity> c = opened(CurrGameAppleActivity.class, S1_GAMES);
        runFor(20);
        c.windowFocusChanged(false); // a dialog or the notification shade takes the focus, then gives it back
        runFor(20);
        CurrGameAppleActivity apple = c.windowFocusChanged(true).get();
        waitFor("the apples", () -> backend.store().received("/api/curr/getGamesApple").size() == 1);
        runFor(1100);
        tap(apple, APPLES[right(apple, 0)]);
        View basket = apple.findViewById(R.id.lanzi);
        runFor(100);
        // The basket position is sampled 100 ms after the right tap; 1000 ms later it must be
        // within half a pixel of that value.
        float x = basket.getTranslationX();
        runFor(1000);
        assertEquals(x, basket.getTranslationX(), 0.5f);
    }

    @Test
    public void theBasketStopsOnceTheGameIsClosed() throws Exception {
        ActivityController<CurrGameAppleActivity> c = opened(CurrGameAppleActivity.class, S1_GAMES);
        View basket = c.get().findViewById(R.id.lanzi);
        runFor(100);
        c.pause().stop().destroy();
        // Read after destroy, so any further change in the next 1000 ms would come from an
        // animation still running.
        float x = basket.getTranslationX();
        runFor(1000);
        assertEquals(x, basket.getTranslationX(), 0.5f);
    }

    @Test
    public void closedAsTheAppleFliesTheAppleIsLeftWhereItWas() throws Exception {
        downloaded("/zip/game/m3014/Apple.zip", "m3014/appleGame/");
        ActivityController<CurrGameAppleActivity> c = opened(CurrGameAppleActivity.class, S1_GAMES);
        waitFor("the apples", () -> backend.store().received("/api/curr/getGamesApple").size() == 1);
        runFor(1100);
        View apple = c.get().findViewById(APPLES[right(c.get(), 0)]);
        tap(c.get(), apple.getId());
        runFor(100);
        c.pause().stop().destroy();
        runFor(2000); // the flight's end would reach the released views
        // Two seconds after destroy, the tapped apple keeps its VISIBLE state.
        assertEquals(View.VISIBLE, apple.getVisibility());
    }
}
