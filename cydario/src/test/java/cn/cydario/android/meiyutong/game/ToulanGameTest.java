/*
 * Plays the basket game: a wrong ball is tapped first and must bounce back without ending the
 * game. Then the ball at the index `right` gives is tapped, which finishes the activity and
 * records "appleGame".
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameToulanActivity;

import org.junit.Test;

/** The basket game, fourth of unit c301's games: the ball the question asks for goes into the hoop. */
public class ToulanGameTest extends GameTestCase {

    private static final int[] BALLS = {R.id.img_pop1, R.id.img_pop2, R.id.img_pop3};

    @Test
    public void theRightBallEndsTheGameAndHandsOnToTheApples() throws Exception {
        downloaded("/zip/game/m3014/Toulan.zip", "m3014/toulanGame/");
        CurrGameToulanActivity toulan = open(CurrGameToulanActivity.class, S1_GAMES);
        waitFor("the balls", () -> backend.store().received("/api/curr/getGamesToulan").size() == 1);
        runFor(1100);
        int right = right(toulan, 0);
        // Adding one modulo three picks a ball other than the right one, for example index 0 when
        // `right` is 2.
        View wrong = toulan.findViewById(BALLS[(right + 1) % BALLS.length]);
        tap(toulan, wrong.getId());
        // The missed ball counts as bounced off only when it is both gone and enabled again, so it
        // can be tapped once more.
        waitFor("the missed ball to bounce off", () -> wrong.getVisibility() == View.GONE && wrong.isEnabled());
        assertFalse(toulan.isFinishing());
        tap(toulan, BALLS[right]);
        waitFor("the next game", toulan::isFinishing);
        assertTrue(events.contains("appleGame"));
    }
}
