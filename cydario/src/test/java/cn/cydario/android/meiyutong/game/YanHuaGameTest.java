/*
 * Shares one setup, `closing`, across both tests. It opens the downloaded fireworks, waits for
 * their request and taps the right tube, leaving the closing video playing. One test ends the
 * video by hand; the other only pauses and resumes the activity. Both expect the activity to
 * finish with m4015 as the only finished module.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrGameYanHuaActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The fireworks, last of unit c401's games: the right firework ends the module and reports it. */
public class YanHuaGameTest extends GameTestCase {

    private static final int[] TUBES = {R.id.c1, R.id.c2, R.id.c3};

    /** Opens the fireworks and lets the right one go up; the closing video plays. */
    private ActivityController<CurrGameYanHuaActivity> closing() throws Exception {
        downloaded("/zip/game/m4015/YanHua.zip", "m4015/yanhuaGame/");
        ActivityController<CurrGameYanHuaActivity> c = opened(CurrGameYanHuaActivity.class, S2_GAMES);
        CurrGameYanHuaActivity yanhua = c.get();
        waitFor("the fireworks", () -> backend.store().received("/api/curr/getGamesYanHua").size() == 1);
        runFor(1100);
        tap(yanhua, TUBES[right(yanhua, 0)]);
        // 3.6 seconds lets the firework go up; the video must exist by then, so both tests start
        // from the same state.
        runFor(3600);
        assertNotNull(video(yanhua));
        return c;
    }

    @Test
    public void theRightFireworkFinishesTheModule() throws Exception {
        CurrGameYanHuaActivity yanhua = closing().get();
        endVideo(yanhua);
        waitFor("the report", yanhua::isFinishing);
        // Exactly one module is reported, the one this unit's package belongs to.
        assertEquals(Collections.singletonList("m4015"), finished());
        assertTrue(events.contains("updataMoudle"));
    }

    @Test
    public void leftAndResumedDuringTheClosingVideoTheModuleIsStillReported() throws Exception {
        ActivityController<CurrGameYanHuaActivity> c = closing();
        CurrGameYanHuaActivity yanhua = c.get();
        // The video is never ended by hand here, yet leaving and resuming during it must still
        // lead to the report.
        leftAndResumed(c);
        waitFor("the report", yanhua::isFinishing);
        assertEquals(Collections.singletonList("m4015"), finished());
    }
}
