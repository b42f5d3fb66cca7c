package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.custom.card.TurnedCard;
import cn.cydario.android.meiyutong.operation.activity.CurrGameAppleActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGamePintuActivity;

import org.junit.Test;

/** The rules the games rest on: cards that don't match, pieces dropped off their place, a game the module lacks. */
public class GameRulesTest extends GameTestCase {

    @Test
    public void cardsOfTwoWordsTurnBackAndStayInPlay() throws Exception {
        CurrGameCardActivity card = CardGameTest.dealt(this);
        TurnedCard cat = CardGameTest.cards(card, "cat").get(0), dog = CardGameTest.cards(card, "dog").get(0);
        CardGameTest.turn(cat);
        assertFalse(cat.isFaceDown()); // face up
        CardGameTest.turn(dog);
        runFor(2000);
        assertTrue(cat.isFaceDown() && dog.isFaceDown()); // face down again
        assertEquals(View.VISIBLE, cat.getVisibility());
        assertEquals(View.VISIBLE, dog.getVisibility());
        assertFalse(card.isFinishing());
    }

    @Test
    public void aPieceDroppedOffItsPlaceStaysLooseNearItSnapsIn() throws Exception {
        CurrGamePintuActivity pintu = PintuGameTest.scattered();
        View piece = pintu.findViewById(R.id.p1);
        PintuGameTest.dropNear(piece, 150, 0);
        assertEquals(piece.getLeft() + 150, piece.getX(), 1);
        PintuGameTest.dropNear(piece, 60, -40);
        assertEquals(piece.getLeft(), piece.getX(), 0);
        assertEquals(piece.getTop(), piece.getY(), 0);
        assertEquals(View.VISIBLE, piece.getVisibility()); // the picture waits for its other pieces
    }

    @Test
    public void aGameTheModuleLacksShowsTheDataError() {
        open(CurrGameAppleActivity.class, "c401,m4015,摘苹果");
        waitFor("the error", () -> text(R.string.get_data_error).equals(toast()));
    }
}
