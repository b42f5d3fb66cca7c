/*
 * Checks rules shared by the games through the helpers of GameTestCase and of the card and puzzle
 * tests. Two unmatched cards turn back and stay. A puzzle piece snaps in only when dropped near
 * its place. A game opened for a unit whose module lacks it shows the data error. Music, or the
 * game waiting behind its opening video, carries on after a pause and resume. The last two tests
 * walk a table of screens, downloading a package first where a row gives one and destroying each
 * screen before the next row.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.card.TurnedCard;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCutCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameKaiHuoCheActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePintuActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePopActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSheJiActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSkyActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameToulanActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameYanHuaActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameZhuaWaWaActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the games rest on: cards that don't match, pieces dropped off their place, a game the
 * module lacks, music that goes on after the screen is left and resumed.
 */
public class GameRulesTest extends GameTestCase {

    @Test
    public void cardsOfTwoWordsTurnBackAndStayInPlay() throws Exception {
        // Deals the card game; the two cards below are the first found showing each word.
        CurrGameCardActivity card = CardGameTest.dealt(this);
        TurnedCard cat = CardGameTest.cards(card, "cat").get(0), dog = CardGameTest.cards(card, "dog").get(0);
        CardGameTest.turn(cat);
        assertFalse(cat.isFaceDown()); // face up
        // The second card turned makes a pair of two different words, and two seconds of the
        // looper give the pair time to turn back.
        CardGameTest.turn(dog);
        runFor(2000);
        assertTrue(cat.isFaceDown() && dog.isFaceDown()); // face down again
        // Unmatched cards keep their place on the table, and the game does not end.
        assertEquals(View.VISIBLE, cat.getVisibility());
        assertEquals(View.VISIBLE, dog.getVisibility());
        assertFalse(card.isFinishing());
    }

    @Test
    public void aPieceDroppedOffItsPlaceStaysLooseNearItSnapsIn() throws Exception {
        CurrGamePintuActivity pintu = PintuGameTest.scattered();
        View piece = pintu.findViewById(R.id.p1);
        // Dropped 150 pixels right of its place, the piece stays where it fell, within a pixel of
        // rounding.
        PintuGameTest.dropNear(piece, 150, 0);
        assertEquals(piece.getLeft() + 150, piece.getX(), 1);
        // Dropped 60 right and 40 up, it lands exactly on its place, so this offset lies inside
        // the snap range and the one above outside it.
        PintuGameTest.dropNear(piece, 60, -40);
        assertEquals(piece.getLeft(), piece.getX(), 0);
        assertEquals(piece.getTop(), piece.getY(), 0);
        assertEquals(View.VISIBLE, piece.getVisibility()); // the picture waits for its other pieces
    }

    @Test
    public void aGameTheModuleLacksShowsTheDataError() {
        // Unit c401's module lists only the puzzle and the fireworks, and no apple package is
        // downloaded; the wait polls until the toast equals the data error string.
        open(CurrGameAppleActivity.class, "c401,m4015,摘苹果");
        waitFor("the error", () -> text(R.string.get_data_error).equals(toast()));
    }

    @Test
    public void eachGamesMusicPlaysOnAfterTheScreenIsLeftAndResumed() throws Exception {
        // the screen, its "idData", and the package the module list leaves for it, if any
        Object[][] games = {
                {CurrGameAppleActivity.class, S1_GAMES, "/zip/game/m3014/Apple.zip", "m3014/appleGame/"},
                {CurrGameCutCardActivity.class, CutCardChainTest.OPENED, "/zip/unit/c101.zip", "m1014/"},
                {CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车", null, null},
                {CurrGamePintuActivity.class, S2_GAMES, "/zip/game/m4015/Pintu.zip", "m4015/pintuGame/"},
                {CurrGameSheJiActivity.class, S1_GAMES, "/zip/game/m3014/DaQiQiu.zip", "m3014/daqiqiuGame/"},
                {CurrGameSkyActivity.class, "c101,m1014,A,天空", null, null},
                {CurrGameToulanActivity.class, S1_GAMES, "/zip/game/m3014/Toulan.zip", "m3014/toulanGame/"},
                {CurrGameYanHuaActivity.class, S2_GAMES, "/zip/game/m4015/YanHua.zip", "m4015/yanhuaGame/"},
        };
        for (Object[] game : games) {
            // A null path marks a screen that needs no package; the others have their zip saved
            // under the lesson folder before opening.
            if (game[2] != null) downloaded((String) game[2], (String) game[3]);
            Class<? extends Activity> screen = ((Class<?>) game[0]).asSubclass(Activity.class);
            String name = screen.getSimpleName();
            ActivityController<? extends Activity> c;
            // Holding the store's lock through the open and its first 50 ms keeps anything else
            // that locks the store, such as finished(), waiting until the screen has drawn.
            synchronized (backend.store()) { // drawn before the stand-in answers, as on a device
                c = opened(screen, (String) game[1]);
                runFor(50);
            }
            Activity a = c.get();
            // Each poll ends the intro video if one shows, so the wait succeeds only once the
            // background music plays.
            waitFor(name + "'s music", () -> { // past the intro video, if the game shows one
                if (video(a) != null) endVideo(a);
                return plays(a);
            });
            runFor(500);
            // Half a second of play before this means the music was running when the screen was
            // left.
            leftAndResumed(c);
            runFor(100);
            assertTrue(name + "'s music after the pause", plays(a));
            c.pause().stop().destroy();
        }
    }

    @Test
    public void eachGameLeftDuringItsOpeningVideoStartsWhenResumed() throws Exception {
        // the screen, an "idData" that makes it the unit's first game, and its package, if any
        Object[][] games = {
                {CurrGameAppleActivity.class, "c301,m3014,摘苹果,拼图", "/zip/game/m3014/Apple.zip", "m3014/appleGame/"},
                {CurrGameCutCardActivity.class, CutCardChainTest.OPENED, "/zip/unit/c101.zip", "m1014/"},
                {CurrGameKaiHuoCheActivity.class, CutCardChainTest.OPENED, null, null},
                {CurrGamePintuActivity.class, S2_GAMES, "/zip/game/m4015/Pintu.zip", "m4015/pintuGame/"},
                {CurrGamePopActivity.class, "c301,m3014,戳泡泡,投篮", "/zip/game/m3014/Paopao.zip", "m3014/popGame/"},
                {CurrGameSheJiActivity.class, "c301,m3014,打气球", "/zip/game/m3014/DaQiQiu.zip", "m3014/daqiqiuGame/"},
                {CurrGameSkyActivity.class, CutCardChainTest.OPENED, null, null},
                {CurrGameToulanActivity.class, "c301,m3014,投篮,摘苹果", "/zip/game/m3014/Toulan.zip", "m3014/toulanGame/"},
                {CurrGameYanHuaActivity.class, "c401,m4015,烟花", "/zip/game/m4015/YanHua.zip", "m4015/yanhuaGame/"},
                {CurrGameZhuaWaWaActivity.class, CutCardChainTest.OPENED, null, null},
        };
        for (Object[] game : games) {
            if (game[2] != null) downloaded((String) game[2], (String) game[3]);
            Class<? extends Activity> screen = ((Class<?>) game[0]).asSubclass(Activity.class);
            String name = screen.getSimpleName();
            ActivityController<? extends Activity> c = opened(screen, (String) game[1]);
            Activity a = c.get();
            waitFor(name + "'s opening video", () -> video(a) != null);
            // The video is never ended here, so the game counts as started only if resuming it
            // gets its music playing.
            leftAndResumed(c);
            waitFor(name + "'s start", () -> plays(a));
            c.pause().stop().destroy();
        }
    }

    /**
     * Turns the reflective lookup's checked exceptions into an AssertionError, so the check fits
     * inside the wait conditions.
     */
    private static boolean plays(Activity a) {
        try {
            return musicPlays(a);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
