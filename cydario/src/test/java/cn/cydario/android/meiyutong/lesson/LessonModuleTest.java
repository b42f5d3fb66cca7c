/*
 * Tests LessonModuleActivity opened with "unitId" in the form id,title,count, on a landscape
 * configuration. Before each test, grant() grants recording and storage permissions, deletes
 * FileUrl.LESSON so no package is left from a previous test, then signs in. Tests seed finished
 * modules through finished(), open the list, click rows and read each started intent through
 * started(). The checks cover the point count, lock overlays, how many times packages and info are
 * requested, and the files left on disk.
 */
package cn.cydario.android.meiyutong.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppApplication;
import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;
import cn.cydario.android.meiyutong.operation.activity.CurrGameCardActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrGameMazeActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrSongActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrWordsActivity;
import cn.cydario.android.meiyutong.operation.activity.LessonModuleActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowView;

/**
 * A lesson's modules (LessonModuleActivity, opened with "unitId" as LessonPresenter does): the
 * list, the package downloads into FileUrl.LESSON, the module screens it opens and its refresh
 * when a module screen reports the end.
 */
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class LessonModuleTest extends AppTestCase {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Because the folder is emptied first, every test's first click must download; the request
        // counts of 1 depend on this.
        delete(new File(FileUrl.LESSON));
        signIn();
    }

    @Test
    public void downloadsTheSongPackageAndOpensTheSong() {
        Activity modules = open("c301,Hello,3");
        RecyclerView list = modules.findViewById(R.id.recycler_module);
        // The second part of "c301,Hello,3" is the title shown in tv_unit_title.
        assertEquals("Hello", text(modules, R.id.tv_unit_title));
        // With no finished modules, the point is 0, the first row is open and the second shows its
        // lock.
        assertEquals("0", text(modules, R.id.tv_point));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.relat_lock).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.relat_lock).getVisibility());

        // Clicking row 0 downloads the song package and then starts CurrSongActivity with idData
        // "c301,m3011".
        list.getChildAt(0).performClick();
        Intent song = started(modules);
        assertEquals(CurrSongActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("c301,m3011", song.getStringExtra("idData"));
        assertTrue(new File(FileUrl.LESSON + "m3011/" + FileUrl.LESSON_ZIP).exists());
        assertEquals(1, backend.store().received("/zip/song/m3011.zip").size());

        // The package on disk is used as it is the next time.
        list.getChildAt(0).performClick();
        // started() consumes the intent, so this waits for a new start. The counts then show that
        // neither the song info nor the zip was fetched again.
        started(modules);
        assertEquals(1, backend.store().received("/api/curr/getSongsInfo").size());
        assertEquals(1, backend.store().received("/zip/song/m3011.zip").size());
    }

    @Test
    public void showsTheModuleDoneWhenItsScreenReportsTheEnd() {
        // One finished module gives a point of 1; the third row still shows its lock.
        finished("m3011");
        Activity modules = open("c301,Hello,3");
        RecyclerView list = modules.findViewById(R.id.recycler_module);
        assertEquals("1", text(modules, R.id.tv_point));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.relat_lock).getVisibility());

        list.getChildAt(1).performClick();
        Intent intent = started(modules);
        assertEquals(CurrWordsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c301,m3012,http://203.0.113.10:8089/media/words_hello.mp4", intent.getStringExtra("idData"));
        // The words screen is built from the exact intent the list started, so its finish report
        // is the one the list reacts to.
        Activity words = Robolectric.buildActivity(CurrWordsActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf(((TimeUpVideoView) words.findViewById(R.id.time_up_video)).videoView);
        waitFor("the words video", () -> player.getOnCompletionListener() != null);
        player.getOnPreparedListener().onPrepared(null);
        player.getOnCompletionListener().onCompletion(null);

        // The modules list refreshes on its own, without being reopened: the point rises to 2 and
        // row 2 unlocks.
        waitFor("the list to show the words done", () -> text(modules, R.id.tv_point).equals("2"));
        waitFor("the story to open", () -> list.getChildAt(2).findViewById(R.id.relat_lock).getVisibility() == View.GONE);
    }

    @Test
    public void aGameThatEndsOpensTheNextGameOfTheLesson() {
        // Three finished modules unlock row 3, the m3014 game module, whose idData lists the game
        // names after the ids.
        finished("m3011", "m3012", "m3013");
        Activity modules = open("c301,Hello,3");
        ((RecyclerView) modules.findViewById(R.id.recycler_module)).getChildAt(3).performClick();
        Intent card = started(modules);
        assertEquals(CurrGameCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("c301,m3014,翻卡片,走迷宫,戳泡泡,投篮,摘苹果,拼图,烟花,打气球", card.getStringExtra("idData"));
        assertTrue(new File(FileUrl.LESSON + "m3014/cardGame/" + FileUrl.LESSON_ZIP).exists());

        // Posting the string "mazeGame" on the default bus makes the list download that game's
        // package under m3014/mazeGame and open CurrGameMazeActivity.
        EventBus.getDefault().post("mazeGame");
        Intent maze = started(modules);
        assertEquals(CurrGameMazeActivity.class.getName(), maze.getComponent().getClassName());
        assertTrue(new File(FileUrl.LESSON + "m3014/mazeGame/" + FileUrl.LESSON_ZIP).exists());
    }

    @Test
    public void aFailedDownloadLeavesNoPackageAndSaysSo() {
        synchronized (backend.store()) {
            // the stand-in then has no package for the song
            JSONObject song = backend.store().data().getJSONArray("courses").getJSONObject(2)
                    .getJSONArray("units").getJSONObject(0).getJSONArray("modules").getJSONObject(0);
            // Without fileName the song module has no package to download, so the download fails.
            song.remove("fileName");
        }
        Activity modules = open("c301,Hello,3");
        ((RecyclerView) modules.findViewById(R.id.recycler_module)).getChildAt(0).performClick();
        waitFor("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals(AppApplication.mAppContext.getString(R.string.down_load_lesson_error), ShadowView.innerText(ShadowToast.getLatestToast().getView()));
        // A second of idle gives any late start a chance to happen. Neither the package file nor
        // the LESSON_ZIP_NF file may be left behind.
        runFor(1000);
        assertEquals(null, shadowOf(modules).getNextStartedActivity());
        assertFalse(new File(FileUrl.LESSON + "m3011/" + FileUrl.LESSON_ZIP).exists());
        assertFalse(new File(FileUrl.LESSON + "m3011/" + FileUrl.LESSON_ZIP_NF).exists());
    }

    @Test
    public void aMilestoneLessonOpensNothingYet() {
        // c201 is a milestone unit; clicking its first module shows the hopeful toast and starts
        // nothing.
        Activity modules = open("c201,Milestone 1,2");
        ((RecyclerView) modules.findViewById(R.id.recycler_module)).getChildAt(0).performClick();
        runFor(1000);
        assertEquals(null, shadowOf(modules).getNextStartedActivity());
        assertEquals(AppApplication.mAppContext.getString(R.string.hopeful), ShadowView.innerText(ShadowToast.getLatestToast().getView()));
    }

    private void finished(String... moduleIds) {
        // Rows are added under the store's lock, as every seeding in these tests is, so the
        // backend never reads a half-edited array.
        synchronized (backend.store()) {
            for (String m : moduleIds) {
                backend.store().data().getJSONArray("studyResults").add(new JSONObject()
                        .fluentPut("userId", "u1001").fluentPut("unitId", "c301").fluentPut("moduleId", m).fluentPut("date", "2026-01-01"));
            }
        }
    }

    /** Opens the modules as LessonPresenter does and waits for them. */
    private static Activity open(String unitId) {
        Intent intent = new Intent(AppApplication.mAppContext, LessonModuleActivity.class).putExtra("unitId", unitId);
        Activity modules = Robolectric.buildActivity(LessonModuleActivity.class, intent).setup().get();
        RecyclerView list = modules.findViewById(R.id.recycler_module);
        // Tests click specific rows, so the list must have at least one child before open returns.
        waitFor("the modules", () -> list.getChildCount() > 0);
        return modules;
    }

    /** The screen started behind the cloud animation. */
    private static Intent started(Activity from) {
        // Peeking leaves the intent in place while polling; getNextStartedActivity then removes
        // it, so the next call waits for a later start.
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a missing path or a plain file, and the loop guard covers
        // both; the result of delete is not checked.
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
