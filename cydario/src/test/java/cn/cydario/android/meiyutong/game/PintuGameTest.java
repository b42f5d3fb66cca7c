package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePintuActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The puzzle, first of unit c401's games: each picture is cut in four, scattered, and put together by dragging. */
public class PintuGameTest extends GameTestCase {

    static final int[] PIECES = {R.id.p1, R.id.p2, R.id.p3, R.id.p4};

    /** Opens the puzzle and lets the intro end; the pieces of the first picture lie scattered. */
    static CurrGamePintuActivity scattered() throws Exception {
        downloaded("/zip/game/m4015/Pintu.zip", "m4015/pintuGame/");
        CurrGamePintuActivity pintu = open(CurrGamePintuActivity.class, S2_GAMES);
        waitFor("the intro", () -> video(pintu) != null);
        endVideo(pintu);
        runFor(2100);
        return pintu;
    }

    /** Drags the piece by (dx, dy) from where its place in the picture is. */
    static void dropNear(View piece, float dx, float dy) {
        drag(piece, piece.getLeft() + dx - piece.getX(), piece.getTop() + dy - piece.getY());
    }

    @Test
    public void bothPicturesPutTogetherHandOnToTheFireworks() throws Exception {
        CurrGamePintuActivity pintu = scattered();
        for (int id : PIECES) {
            assertTrue(pintu.findViewById(id).getTranslationX() != 0);
            dropNear(pintu.findViewById(id), 0, 0);
        }
        assertEquals(View.GONE, pintu.findViewById(R.id.p1).getVisibility());
        runFor(3600); // the next picture shows whole while its word is read, then falls apart
        assertEquals(View.VISIBLE, pintu.findViewById(R.id.p1).getVisibility());
        for (int id : PIECES) dropNear(pintu.findViewById(id), 0, 0);
        waitFor("the next game", pintu::isFinishing);
        assertTrue(events.contains("yanhuaGame"));
    }

    @Test
    public void aPieceTouchedWhileTheNextWordIsReadIsIgnored() throws Exception {
        CurrGamePintuActivity pintu = scattered();
        for (int id : PIECES) dropNear(pintu.findViewById(id), 0, 0);
        runFor(1600); // the next picture shows whole while its word is read
        dropNear(pintu.findViewById(R.id.p1), 0, 0);
        runFor(2000);
        for (int id : PIECES) dropNear(pintu.findViewById(id), 0, 0);
        waitFor("the next game", pintu::isFinishing);
    }

    @Test
    public void leftAndResumedAsThePictureIsCutThePiecesStillLieScattered() throws Exception {
        downloaded("/zip/game/m4015/Pintu.zip", "m4015/pintuGame/");
        ActivityController<CurrGamePintuActivity> c = opened(CurrGamePintuActivity.class, S2_GAMES);
        CurrGamePintuActivity pintu = c.get();
        waitFor("the intro", () -> video(pintu) != null);
        leftAndResumed(c); // within the 100 ms before the picture is cut
        runFor(2100);
        for (int id : PIECES) assertTrue(pintu.findViewById(id).getTranslationX() != 0);
    }
}
