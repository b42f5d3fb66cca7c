package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCutCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameKaiHuoCheActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSkyActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameZhuaWaWaActivity;

import org.junit.Test;

/**
 * The letter games of unit c101 (letter A), as the module list opens them: cut card, then claw
 * machine, train and sky, each handing on to the next; the sky reports the module done.
 */
public class CutCardChainTest extends GameTestCase {

    /** "idData" as the module list builds it for the games module of unit c101. */
    static final String OPENED = "c101,m1014,A,切卡片";

    @Test
    public void cutsTheAskedCardOfEachRoundThenHandsOnToTheClawMachine() throws Exception {
        downloaded("/zip/unit/c101.zip", "m1014/");
        CurrGameCutCardActivity cut = open(CurrGameCutCardActivity.class, OPENED);
        waitFor("the intro video", () -> video(cut) != null);
        endVideo(cut);
        runFor(4000);
        tap(cut, R.id.img_pop1);
        assertEquals(View.GONE, cut.findViewById(R.id.img_pop1).getVisibility());
        runFor(2100);
        assertEquals(View.VISIBLE, cut.findViewById(R.id.img_pop1).getVisibility());
        tap(cut, R.id.img_pop2);
        runFor(2100);
        assertTrue(cut.isFinishing());
        runFor(600);
        started(cut, CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
    }

    @Test
    public void catchesTheAskedToyOfEachRoundThenHandsOnToTheTrain() {
        CurrGameZhuaWaWaActivity claw = open(CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
        View bear = claw.findViewById(R.id.cl1), apple = claw.findViewById(R.id.cl2);
        waitFor("the toys", apple::hasOnClickListeners);
        tap(claw, R.id.cl2);
        runFor(5300);
        assertEquals(View.VISIBLE, apple.getVisibility());
        runFor(1100);
        tap(claw, R.id.cl1);
        runFor(5300);
        assertTrue(claw.isFinishing());
        runFor(600);
        started(claw, CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车");
    }

    @Test
    public void putsTheMissingLetterOnTheTrainThenHandsOnToTheSky() {
        CurrGameKaiHuoCheActivity train = drawn(CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车");
        TextView first = train.findViewById(R.id.tv01);
        waitFor("the letters", () -> first.length() > 0);
        runFor(2000);
        View car = train.findViewById(R.id.train2);
        dragOnto(train.findViewById(R.id.rl2), car);
        runFor(7400);
        waitFor("the next word", () -> "i".equals(((TextView) train.findViewById(R.id.tv02)).getText().toString()));
        runFor(2000);
        dragOnto(train.findViewById(R.id.rl1), car);
        runFor(6500);
        assertTrue(train.isFinishing());
        runFor(600);
        started(train, CurrGameSkyActivity.class, "c101,m1014,A,天空");
    }

    @Test
    public void spellsEachWordInTheSkyThenReportsTheModuleDone() {
        CurrGameSkyActivity sky = drawn(CurrGameSkyActivity.class, "c101,m1014,A,天空");
        TextView first = sky.findViewById(R.id.tv01);
        waitFor("the letters", () -> first.length() > 0);
        runFor(1000);
        spell(sky, R.id.cloud2, R.id.cloud1, R.id.cloud3);
        runFor(7500);
        runFor(1000);
        spell(sky, R.id.cloud2, R.id.cloud3, R.id.cloud1);
        runFor(7500);
        endVideo(sky);
        waitFor("the study report", () -> events.contains("updataMoudle"));
        assertEquals("[m1014]", finished().toString());
        runFor(600);
        assertTrue(sky.isFinishing());
    }

    /**
     * Opens the screen and draws it before the stand-in answers, as on a device, where the first
     * frame comes long before the network's answer (the games measure their targets on the answer).
     */
    private <T extends Activity> T drawn(Class<T> screen, String idData) {
        synchronized (backend.store()) {
            T a = open(screen, idData);
            runFor(50);
            return a;
        }
    }

    /** Drags the clouds in the given order onto the blanks of the word. */
    private static void spell(CurrGameSkyActivity sky, int... clouds) {
        int[] blanks = {R.id.rl1, R.id.rl2, R.id.rl3};
        for (int i = 0; i < clouds.length; i++) {
            dragOnto(sky.findViewById(clouds[i]), sky.findViewById(blanks[i]));
        }
    }
}
