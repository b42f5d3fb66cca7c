/*
 * Runs the balloon game from its downloaded package to the module report. Once the balloon request
 * has been received and another 1.1 seconds have passed, tapping the balloon at the index `right`
 * gives starts a closing video. Ending that video finishes the activity, reports m3014 as the only
 * finished module and records the "updataMoudle" event.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSheJiActivity;

import java.util.Collections;

import org.junit.Test;

/** The balloon shooting, last of unit c301's games: shooting the right balloon finishes the module. */
public class SheJiGameTest extends GameTestCase {

    private static final int[] BALLOONS = {R.id.cl1, R.id.cl2, R.id.cl3};

    @Test
    public void shootingTheRightBalloonFinishesTheModule() throws Exception {
        downloaded("/zip/game/m3014/DaQiQiu.zip", "m3014/daqiqiuGame/");
        CurrGameSheJiActivity sheji = open(CurrGameSheJiActivity.class, S1_GAMES);
        waitFor("the balloons", () -> backend.store().received("/api/curr/getGamesDaQiQiu").size() == 1);
        runFor(1100);
        tap(sheji, BALLOONS[right(sheji, 0)]);
        waitFor("the closing video", () -> video(sheji) != null);
        endVideo(sheji);
        waitFor("the report", sheji::isFinishing);
        assertEquals(Collections.singletonList("m3014"), finished());
        assertTrue(events.contains("updataMoudle"));
    }
}
