package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;

import org.junit.Test;

/** The apple game, fifth of unit c301's games: the apple the question asks for goes into the basket. */
public class AppleGameTest extends GameTestCase {

    private static final int[] APPLES = {R.id.img_pop1, R.id.img_pop2, R.id.img_pop3, R.id.img_pop4, R.id.img_pop5};

    @Test
    public void theRightAppleEndsTheGameAndHandsOnToThePuzzle() throws Exception {
        downloaded("/zip/game/m3014/Apple.zip", "m3014/appleGame/");
        CurrGameAppleActivity apple = open(CurrGameAppleActivity.class, S1_GAMES);
        waitFor("the apples", () -> backend.store().received("/api/curr/getGamesApple").size() == 1);
        runFor(1100);
        int right = right(apple, 0);
        View wrong = apple.findViewById(APPLES[(right + 1) % APPLES.length]);
        wrong.performClick();
        runFor(1600);
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertFalse(apple.isFinishing());
        tap(apple, APPLES[right]);
        runFor(1600);
        assertEquals(View.GONE, apple.findViewById(APPLES[right]).getVisibility());
        runFor(1000);
        assertTrue(apple.isFinishing());
        assertEquals("[pintuGame]", events.toString().replace("stopSongPlay, ", ""));
    }
}
