/*
 * Plays the bubble game with the GameTestCase helpers. `asking` downloads the game package, opens
 * the activity and waits until the question frame is visible. Each test then taps bubbles by the
 * index `right` returns for a question and moves the clock on with `runFor`. When the last right
 * bubble is tapped, the activity finishes and the "toulanGame" event is recorded, even if the
 * screen is left and resumed in between.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePopActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The bubble game, third of unit c301's games: the right bubble of each question, then the basket game. */
public class PopGameTest extends GameTestCase {

    /**
     * A value from `right` indexes this array directly, so answer position i maps to the view id
     * of bubble i.
     */
    private static final int[] BUBBLES = {R.id.img_pop1, R.id.img_pop2, R.id.img_pop3};

    @Test
    public void popsTheRightBubbleOfEachQuestionThenHandsOnToTheBasketGame() throws Exception {
        CurrGamePopActivity pop = asking().get();
        assertEquals("q_cat", ((TextView) pop.findViewById(R.id.tv_subtitle1)).getText().toString());
        // Adding one modulo three always picks a different bubble. For example, if `right` gives
        // 2, this taps `BUBBLES[0]`, and the subtitle must stay on "q_cat".
        tap(pop, BUBBLES[(right(pop, 0) + 1) % BUBBLES.length]);
        // More than two seconds pass before the subtitle is read again, so whatever the wrong tap
        // sets off has had time to play out.
        runFor(2100);
        assertEquals("q_cat", ((TextView) pop.findViewById(R.id.tv_subtitle1)).getText().toString());
        tap(pop, BUBBLES[right(pop, 0)]);
        runFor(2100);
        // Only the right tap moves the subtitle on to the second question.
        assertEquals("q_cow", ((TextView) pop.findViewById(R.id.tv_subtitle1)).getText().toString());
        tap(pop, BUBBLES[right(pop, 1)]);
        // Right after the last right tap the game is still open; the hand-on comes later.
        assertFalse(pop.isFinishing());
        waitFor("the next game", pop::isFinishing);
        assertTrue(events.contains("toulanGame"));
        // Handing on to the basket game sends no studyFinish request.
        assertTrue(backend.store().received("/api/main/studyFinish").isEmpty());
    }

    @Test
    public void leftAndResumedWhileTheBubblesFloatTheyFloatOnToTheEnd() throws Exception {
        ActivityController<CurrGamePopActivity> c = asking();
        CurrGamePopActivity pop = c.get();
        // Half a second in, the bubbles are already moving when the activity is paused and
        // resumed.
        runFor(500);
        c.pause().resume();
        View bubble = pop.findViewById(BUBBLES[0]);
        float y = bubble.getTranslationY();
        runFor(200);
        // Reading translationY 200 ms apart shows the bubbles still move after the resume instead
        // of staying where the pause left them.
        assertNotEquals(y, bubble.getTranslationY(), 0.01f);
        assertTrue(musicPlays(pop));
        tap(pop, BUBBLES[right(pop, 0)]);
        runFor(2100);
        tap(pop, BUBBLES[right(pop, 1)]);
        waitFor("the next game", pop::isFinishing);
        assertTrue(events.contains("toulanGame"));
    }

    @Test
    public void leftAndResumedWhileTheLastBubbleBurstsTheGameStillHandsOn() throws Exception {
        ActivityController<CurrGamePopActivity> c = asking();
        CurrGamePopActivity pop = c.get();
        tap(pop, BUBBLES[right(pop, 0)]);
        runFor(2100);
        tap(pop, BUBBLES[right(pop, 1)]);
        runFor(500); // the game ends two seconds after the last right bubble
        // The pause and resume fall inside the two seconds before the game ends, yet the activity
        // still finishes and hands on.
        leftAndResumed(c);
        waitFor("the next game", pop::isFinishing);
        assertTrue(events.contains("toulanGame"));
    }

    /** The game opened on the downloaded bubbles, its first question shown. */
    private ActivityController<CurrGamePopActivity> asking() throws Exception {
        downloaded("/zip/game/m3014/Paopao.zip", "m3014/popGame/");
        ActivityController<CurrGamePopActivity> c = opened(CurrGamePopActivity.class, S1_GAMES);
        View question = c.get().findViewById(R.id.fl_subtitle);
        waitFor("the first question", () -> question.getVisibility() == View.VISIBLE);
        return c;
    }
}
