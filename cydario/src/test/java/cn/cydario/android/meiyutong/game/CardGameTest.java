package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.card.TurnedCard;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCardActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The memory cards, first of unit c301's games: the intro, the study video, then the pairs. */
public class CardGameTest extends GameTestCase {

    /** Opens the cards and plays the videos through; the cards lie face down once the first word has been read. */
    static CurrGameCardActivity dealt(GameTestCase t) throws Exception {
        return dealing().get();
    }

    /** As dealt, but gives the screen's controller, so that a test can leave the screen and come back. */
    static ActivityController<CurrGameCardActivity> dealing() throws Exception {
        ActivityController<CurrGameCardActivity> c = studying();
        TimeUpVideoView video = c.get().findViewById(R.id.time_up_video);
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        runFor(3100); // the first word is read two seconds after the cards are dealt
        return c;
    }

    /** Opens the cards past the intro, up to the study video's first word recorded and played back. */
    static ActivityController<CurrGameCardActivity> studying() throws Exception {
        downloaded("/zip/game/m3014/Qiekapian.zip", "m3014/cardGame/");
        ActivityController<CurrGameCardActivity> c = opened(CurrGameCardActivity.class, S1_GAMES);
        CurrGameCardActivity card = c.get();
        TimeUpVideoView video = card.findViewById(R.id.time_up_video);
        prepared(video, "/" + R.raw.game_start_video).getOnCompletionListener().onCompletion(null);
        prepared(video, "game_card_hello.mp4");
        playTo(video, 2100);
        assertEquals(View.VISIBLE, card.findViewById(R.id.scale_ripple).getVisibility());
        runFor(3500); // two seconds of recording, then its playback
        return c;
    }

    /** The cards showing this word, in the order of the grid. */
    static List<TurnedCard> cards(CurrGameCardActivity card, String word) {
        RecyclerView grid = card.findViewById(R.id.recycler_card);
        List<TurnedCard> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TurnedCard c = (TurnedCard) grid.getChildAt(i);
            if (word.equals(c.getTextWords())) out.add(c);
        }
        return out;
    }

    static void turn(TurnedCard c) {
        drag(c, 0, 0);
        runFor(600);
    }

    @Test
    public void findingBothPairsHandsOnToTheMaze() throws Exception {
        CurrGameCardActivity card = dealt(this);
        for (String word : new String[]{"cat", "dog"}) {
            assertEquals(2, cards(card, word).size());
            for (TurnedCard c : cards(card, word)) turn(c);
            runFor(2000); // the word is read, then the pair flies off
            for (TurnedCard c : cards(card, word)) assertEquals(View.INVISIBLE, c.getVisibility());
        }
        waitFor("the next game", card::isFinishing);
        assertTrue(events.contains("mazeGame"));
    }

    @Test
    public void leftAndResumedDuringTheStudyVideoItStartsAgainAndTheCardsAreDealt() throws Exception {
        ActivityController<CurrGameCardActivity> c = studying();
        CurrGameCardActivity card = c.get();
        TimeUpVideoView video = card.findViewById(R.id.time_up_video);
        playTo(video, 2500);
        leftAndResumed(c);
        prepared(video, "game_card_hello.mp4");
        playTo(video, 2100);
        assertEquals(View.VISIBLE, card.findViewById(R.id.scale_ripple).getVisibility());
        runFor(3500);
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        runFor(3100);
        assertEquals(2, cards(card, "cat").size());
    }

    @Test
    public void leftAndResumedWhileTheCardsLieTheMusicPlaysOnToTheEnd() throws Exception {
        ActivityController<CurrGameCardActivity> c = dealing();
        CurrGameCardActivity card = c.get();
        c.pause().resume();
        assertTrue(musicPlays(card));
        for (String word : new String[]{"cat", "dog"}) {
            for (TurnedCard t : cards(card, word)) turn(t);
            runFor(2000);
        }
        waitFor("the next game", card::isFinishing);
        assertTrue(events.contains("mazeGame"));
    }

    @Test
    public void leftAndResumedWhileAPairsWordIsReadThePairStillFliesOffToTheEnd() throws Exception {
        ActivityController<CurrGameCardActivity> c = dealing();
        CurrGameCardActivity card = c.get();
        for (TurnedCard t : cards(card, "cat")) turn(t); // the word "cat" is being read
        leftAndResumed(c);
        runFor(2000);
        for (TurnedCard t : cards(card, "cat")) assertEquals(View.INVISIBLE, t.getVisibility());
        for (TurnedCard t : cards(card, "dog")) turn(t);
        runFor(2000);
        waitFor("the next game", card::isFinishing);
        assertTrue(events.contains("mazeGame"));
    }
}
