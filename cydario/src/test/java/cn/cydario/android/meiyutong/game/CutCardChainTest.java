/*
 * Plays unit c101's letter games in the order they chain, and checks the error paths. Each screen
 * gets an idData of unit, module, letter and game name; finishing one must start the next with the
 * same first three parts and the next name, which started checks. fromTheModuleList reaches the
 * first game through the real module list. drawn opens a screen while holding the backend store's
 * monitor; sky and played build on it. done adds finished modules under that same monitor. Other
 * tests cover leaving mid-animation, a missing sound, closing during animations, an unknown unit,
 * a stopped server and the final study report.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCutCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameKaiHuoCheActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameSkyActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameZhuaWaWaActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonModuleActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The letter games of unit c101 (letter A), as the module list opens them: cut card, then claw
 * machine, train and sky, each handing on to the next; the sky reports the module done.
 */
public class CutCardChainTest extends GameTestCase {

    /** "idData" as the module list builds it for the games module of unit c101. */
    static final String OPENED = "c101,m1014,A,切卡片";

    @Test
    public void cutsTheAskedCardOfEachRoundThenHandsOnToTheClawMachine() {
        CurrGameCutCardActivity cut = fromTheModuleList();
        // The intro video is looked up until it exists; endVideo then finishes it so that the
        // rounds can start.
        waitFor("the intro video", () -> video(cut) != null);
        endVideo(cut);
        runFor(4000);
        // round 1 asks for the apple (card 1), round 2 for the ant (card 2)
        tap(cut, R.id.img_pop1);
        // The right card hides at once and is shown again after 2100 ms, as the next round's card.
        assertEquals(View.GONE, cut.findViewById(R.id.img_pop1).getVisibility());
        runFor(2100);
        assertEquals(View.VISIBLE, cut.findViewById(R.id.img_pop1).getVisibility());
        // In round 2, card 3 is wrong: it stays visible and the game does not finish.
        tap(cut, R.id.img_pop3);
        runFor(2100);
        assertEquals(View.VISIBLE, cut.findViewById(R.id.img_pop3).getVisibility());
        assertFalse(cut.isFinishing());
        tap(cut, R.id.img_pop2);
        runFor(2100);
        // The right card of the last round finishes the screen 2100 ms later.
        assertTrue(cut.isFinishing());
        runFor(600);
        // Only the game-name part of idData changes for the next screen; unit, module and letter
        // carry over.
        started(cut, CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
    }

    @Test
    public void catchesTheAskedToyOfEachRoundThenHandsOnToTheTrain() {
        CurrGameZhuaWaWaActivity claw = open(CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
        View apple = claw.findViewById(R.id.cl2);
        // The toys' click listeners appear only once the round is ready, so tapping earlier would
        // do nothing.
        waitFor("the toys", apple::hasOnClickListeners);
        // round 1 asks for the apple (toy 2), round 2 for the alligator (toy 1)
        tap(claw, R.id.cl2);
        waitFor("round 2", () -> apple.isShown() && apple.isEnabled());
        // In round 2, toy 2 is the wrong one: the claw fetches it with the toy disabled, then
        // returns empty with the toy enabled and shown again.
        tap(claw, R.id.cl2);
        assertFalse(apple.isEnabled());
        waitFor("the empty claw back", apple::isEnabled);
        assertTrue(apple.isShown());
        assertFalse(claw.isFinishing());
        tap(claw, R.id.cl1);
        // The right toy of the last round finishes the screen within 5300 ms.
        runFor(5300);
        assertTrue(claw.isFinishing());
        runFor(600);
        started(claw, CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车");
    }

    @Test
    public void leftAndResumedWhileTheClawMovesTheMusicPlaysOnToTheEnd() throws Exception {
        ActivityController<CurrGameZhuaWaWaActivity> c = opened(CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
        CurrGameZhuaWaWaActivity claw = c.get();
        View apple = claw.findViewById(R.id.cl2);
        waitFor("the toys", apple::hasOnClickListeners);
        tap(claw, R.id.cl2);
        runFor(1000);
        // The pause and resume come 1000 ms into the claw's move; the music must still be playing
        // afterwards, and round 2 must still arrive.
        c.pause().resume();
        assertTrue(musicPlays(claw));
        waitFor("round 2", () -> apple.isShown() && apple.isEnabled());
        tap(claw, R.id.cl1);
        runFor(5300);
        assertTrue(claw.isFinishing());
    }

    @Test
    public void leftAndResumedWhileRound2AsksForItsToyTheToysCanStillBeCaught() {
        ActivityController<CurrGameZhuaWaWaActivity> c = opened(CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
        CurrGameZhuaWaWaActivity claw = c.get();
        View apple = claw.findViewById(R.id.cl2);
        waitFor("the toys", apple::hasOnClickListeners);
        tap(claw, R.id.cl2);
        runFor(5500); // round 2 asks for the alligator
        leftAndResumed(c);
        waitFor("round 2", () -> apple.isShown() && apple.isEnabled());
        tap(claw, R.id.cl1);
        runFor(5300);
        assertTrue(claw.isFinishing());
    }

    @Test
    public void aToyWhoseSoundIsMissingStillLetsTheRoundsGoOn() {
        // The media player is made to throw IOException for the sound files of "a" and "alligator"
        // under the lesson's m1014/A folder, so neither sound can play.
        for (String toy : new String[]{"a", "alligator"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(FileUrl.LESSON + "m1014/A/" + toy + ".mp3")), new IOException("not downloaded"));
        }
        CurrGameZhuaWaWaActivity claw = open(CurrGameZhuaWaWaActivity.class, "c101,m1014,A,抓娃娃");
        View apple = claw.findViewById(R.id.cl2);
        waitFor("the toys", apple::hasOnClickListeners);
        // With the sounds failing, the rounds must still advance, and the last catch must still
        // finish the screen.
        runFor(4100);
        tap(claw, R.id.cl2);
        waitFor("round 2", () -> apple.isShown() && apple.isEnabled());
        tap(claw, R.id.cl1);
        runFor(5300);
        assertTrue(claw.isFinishing());
    }

    @Test
    public void putsTheMissingLetterOnTheTrainThenHandsOnToTheSky() {
        CurrGameKaiHuoCheActivity train = drawn(CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车").get();
        TextView first = train.findViewById(R.id.tv01);
        // Waits until the first letter slot has text, which marks the answer as applied to the
        // drawn screen.
        waitFor("the letters", () -> first.length() > 0);
        runFor(2000);
        // "c?t" with o, a, e to choose from, then "b?g" with a, i, u
        View car = train.findViewById(R.id.train2), wrong = train.findViewById(R.id.rl1);
        // The wrong letter's left edge is recorded; after the drop it must be back at the same
        // place, with the car still visible.
        int left = wrong.getLeft();
        dragOnto(wrong, car);
        assertEquals(left, wrong.getLeft());
        assertEquals(View.VISIBLE, car.getVisibility());
        // rl2 holds the right letter for the first word, and dropping it hides the car.
        dragOnto(train.findViewById(R.id.rl2), car);
        assertEquals(View.INVISIBLE, car.getVisibility());
        runFor(7400);
        // The second word has loaded when tv02 shows "i".
        waitFor("the next word", () -> "i".equals(((TextView) train.findViewById(R.id.tv02)).getText().toString()));
        runFor(2000);
        // rl1 holds the right letter for the second word; its drop finishes the screen within 6500
        // ms.
        dragOnto(train.findViewById(R.id.rl1), car);
        runFor(6500);
        assertTrue(train.isFinishing());
        runFor(600);
        started(train, CurrGameSkyActivity.class, "c101,m1014,A,天空");
    }

    @Test
    public void spellsEachWordInTheSkyThenReportsTheModuleDone() {
        CurrGameSkyActivity sky = sky("c101,m1014,A,天空").get();
        // "hat" from a, h, t: the "a" first goes back
        View a = sky.findViewById(R.id.cloud1);
        int left = a.getLeft();
        dragOnto(a, sky.findViewById(R.id.rl2));
        // The wrong cloud returns to its left edge, and the second blank stays visible.
        assertEquals(left, a.getLeft());
        assertEquals(View.VISIBLE, sky.findViewById(R.id.rl2).getVisibility());
        // spell drops cloud2, cloud1 and cloud3 onto rl1 to rl3 in turn, which spells the first
        // word; 8500 ms then lets the second word load.
        spell(sky, R.id.cloud2, R.id.cloud1, R.id.cloud3);
        runFor(8500);
        spell(sky, R.id.cloud2, R.id.cloud3, R.id.cloud1);
        runFor(7500);
        endVideo(sky);
        waitFor("the study report", () -> events.contains("updataMoudle"));
        // Only m1014 must be reported as finished.
        assertEquals("[m1014]", finished().toString());
        runFor(600);
        assertTrue(sky.isFinishing());
    }

    @Test
    public void eachBlankStopsBlinkingOnceTheNextCloudIsIn() {
        CurrGameSkyActivity sky = sky("c101,m1014,A,天空").get();
        // With rl2 filled by the second cloud, its alpha must stay at 1 across three samples 300
        // ms apart, so its blinking has stopped.
        spell(sky, R.id.cloud2, R.id.cloud1);
        for (int i = 0; i < 3; i++) {
            runFor(300);
            assertEquals(1f, sky.findViewById(R.id.rl2).getAlpha(), 0f);
        }
        // The third cloud in rl3 likewise stops rl3's blinking.
        dragOnto(sky.findViewById(R.id.cloud3), sky.findViewById(R.id.rl3));
        for (int i = 0; i < 3; i++) {
            runFor(300);
            assertEquals(1f, sky.findViewById(R.id.rl3).getAlpha(), 0f);
        }
    }

    @Test
    public void aSkyClosedWhileABlankBlinksStopsTheBlink() {
        ActivityController<CurrGameSkyActivity> c = sky("c101,m1014,A,天空");
        spell(c.get(), R.id.cloud2);
        runFor(300);
        View blank = c.get().findViewById(R.id.rl2);
        c.pause().stop().destroy();
        // One cloud is placed so that rl2 blinks; after destroy, its alpha must not change over
        // the next 300 ms.
        float alpha = blank.getAlpha();
        runFor(300);
        assertEquals(alpha, blank.getAlpha(), 0f);
    }

    @Test
    public void aSkyClosedAsTheAnimalRunsOffStopsItsRun() {
        ActivityController<CurrGameSkyActivity> c = sky("c101,m1014,A,天空");
        spell(c.get(), R.id.cloud2, R.id.cloud1, R.id.cloud3);
        runFor(4500);
        View animal = c.get().findViewById(R.id.animal);
        c.pause().stop().destroy();
        // 4500 ms after the word is spelt, the animal runs; after destroy, its translation must
        // stay the same for 4000 ms.
        float x = animal.getTranslationX();
        runFor(4000);
        assertEquals(x, animal.getTranslationX(), 0f);
    }

    @Test
    public void aUnitWithoutTheseGamesShowsTheDataError() {
        CurrGameCutCardActivity cut = open(CurrGameCutCardActivity.class, "c102,m1022,B,切卡片");
        // Unit c102 has no such games on the backend, so the data-error toast appears and no video
        // is created.
        waitFor("the error", () -> text(R.string.get_data_error).equals(toast()));
        assertNull(video(cut));
    }

    @Test
    public void withoutTheServerTheGameSaysTheNetworkFailed() {
        // With the backend stopped, the request fails with the network-error toast, and the first
        // letter slot stays empty.
        backend.stop();
        CurrGameKaiHuoCheActivity train = open(CurrGameKaiHuoCheActivity.class, "c101,m1014,A,开火车");
        waitFor("the error", () -> text(R.string.net_error).equals(toast()));
        assertEquals(0, ((TextView) train.findViewById(R.id.tv01)).length());
    }

    @Test
    public void aModuleDoneBeforeStillRefreshesTheListAndARefusedReportSaysSo() {
        // m1014 is already marked done, yet the list-refresh event must still fire and the screen
        // must still finish.
        done("m1014");
        CurrGameSkyActivity again = played("c101,m1014,A,天空");
        waitFor("the list's refresh", () -> events.contains("updataMoudle"));
        runFor(600);
        assertTrue(again.isFinishing());

        events.clear();
        // Module m9999 is refused by the backend: the update-error toast shows, no refresh event
        // fires, and the screen still finishes.
        CurrGameSkyActivity refused = played("c101,m9999,A,天空");
        waitFor("the error", () -> text(R.string.updata_lesson_error).equals(toast()));
        assertFalse(events.contains("updataMoudle"));
        runFor(600);
        assertTrue(refused.isFinishing());
    }

    /** Opens the games module of unit c101 in its lesson's list, once the modules before it are done. */
    private CurrGameCutCardActivity fromTheModuleList() {
        // Marks the three modules before the games module as done for u1001, then grants recording
        // and storage permissions before the list opens.
        done("m1011", "m1012", "m1013");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonModuleActivity.class).putExtra("unitId", "c101,Letter A,1");
        Activity modules = Robolectric.buildActivity(LessonModuleActivity.class, intent).setup().get();
        RecyclerView list = modules.findViewById(R.id.recycler_module);
        // Waits for more than three rows, so that index 3, the games module, exists before it is
        // clicked.
        waitFor("the modules", () -> list.getChildCount() > 3);
        list.getChildAt(3).performClick();
        waitFor("the game", () -> shadowOf(modules).peekNextStartedActivity() != null);
        Intent game = started(modules, CurrGameCutCardActivity.class, OPENED);
        // The game is rebuilt from the idData that the list's intent carried, so the test
        // exercises the list's value rather than OPENED alone.
        return open(CurrGameCutCardActivity.class, game.getStringExtra("idData"));
    }

    /**
     * Opens the screen and draws it before the stand-in answers, as on a device, where the first
     * frame comes long before the network's answer (the games measure their targets on the answer).
     */
    private <T extends Activity> ActivityController<T> drawn(Class<T> screen, String idData) {
        // The opening happens while the store's monitor is held, and the lock is released only
        // after 50 ms have run.
        synchronized (backend.store()) {
            ActivityController<T> c = opened(screen, idData);
            runFor(50);
            return c;
        }
    }

    /** The sky drawn, with its letters on the clouds. */
    private ActivityController<CurrGameSkyActivity> sky(String idData) {
        ActivityController<CurrGameSkyActivity> c = drawn(CurrGameSkyActivity.class, idData);
        TextView first = c.get().findViewById(R.id.tv01);
        waitFor("the letters", () -> first.length() > 0);
        // A further 1000 ms passes after the letters appear, before any drag.
        runFor(1000);
        return c;
    }

    /** Both words of the sky spelt, up to the end of the closing video. */
    private CurrGameSkyActivity played(String idData) {
        // Same sequence as the spelling test: two words in the orders given, then the closing
        // video ended.
        CurrGameSkyActivity sky = sky(idData).get();
        spell(sky, R.id.cloud2, R.id.cloud1, R.id.cloud3);
        runFor(8500);
        spell(sky, R.id.cloud2, R.id.cloud3, R.id.cloud1);
        runFor(7500);
        endVideo(sky);
        return sky;
    }

    /** Modules of unit c101 that u1001 has finished before. */
    private void done(String... moduleIds) {
        // Edits the shared store under its monitor, as drawn does.
        synchronized (backend.store()) {
            for (String m : moduleIds) {
                // u1001 is the user id that the signed-in tests expect, so these rows count as
                // that user's finished modules.
                backend.store().data().getJSONArray("studyResults").add(new JSONObject()
                        .fluentPut("userId", "u1001").fluentPut("unitId", "c101").fluentPut("moduleId", m));
            }
        }
    }

    /** Drags the clouds in the given order onto the blanks of the word. */
    private static void spell(CurrGameSkyActivity sky, int... clouds) {
        // clouds[i] is dropped onto blanks[i]; passing more than three clouds would overflow this
        // array.
        int[] blanks = {R.id.rl1, R.id.rl2, R.id.rl3};
        for (int i = 0; i < clouds.length; i++) {
            dragOnto(sky.findViewById(clouds[i]), sky.findViewById(blanks[i]));
        }
    }
}
