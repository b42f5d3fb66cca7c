package cn.cydario.android.meiyutong.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;

import com.alibaba.fastjson.JSONObject;

import cydario.backend.CydarioBackend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Opens a review screen as LessonModulePresenter does: the module's package downloaded to
 * FileUrl.LESSON/moduleId/lesson.zip first, then "idData" = unitId,moduleId,isSpecial. Every sound
 * plays for a second of the looper's clock (the looping background music for ten minutes: looping a
 * one-second sound floods the looper here), and is recorded; videos end when the test says so.
 */
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public abstract class ReviewTestCase extends AppTestCase {

    /** Every player the screen made, in order. */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void media() {
        List<DataSource> music = new ArrayList<>();
        for (int id : new int[]{R.raw.game_bg_music2, R.raw.game_bg_music3, R.raw.game_bg_music4}) {
            music.add(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(music.contains(source) ? 600000 : 1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // animators follow the looper's clock
        ShadowChoreographer.setPaused(true);
    }

    /** Downloads the module's review package where the module list puts it, then opens the screen. */
    protected static <T extends Activity> T open(Class<T> screen, String unitId, String moduleId, String isSpecial)
            throws IOException {
        download(moduleId);
        return start(screen, unitId + "," + moduleId + "," + isSpecial);
    }

    /** Downloads the module's review package where the module list puts it. */
    protected static void download(String moduleId) throws IOException {
        File zip = new File(FileUrl.LESSON + moduleId + "/" + FileUrl.LESSON_ZIP);
        zip.getParentFile().mkdirs();
        try (InputStream in = new URL(CydarioBackend.HOST + "/zip/review/" + moduleId + ".zip").openStream()) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, String idData) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("idData", idData)).setup().get();
    }

    /** Whether the screen has played this sound of the app's own. */
    protected boolean played(int rawId) {
        return players.stream().anyMatch(p -> p.getSourceResId() == rawId);
    }

    /** Whether the latest sound is this file of the module's unpacked package. */
    protected boolean playing(String moduleId, String fileName, String name) {
        Uri file = Uri.parse(FileUrl.LESSON + moduleId + "/" + fileName + "/" + name + ".mp3");
        return players.get(players.size() - 1).getDataSource().equals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), file));
    }

    /** Waits for the opening video of the module, lets it get ready (the scenes are bound then) and end. */
    protected static void playOpening(Activity a, String playUrl) {
        waitFor("the opening video", () -> video(a) != null);
        assertEquals(playUrl, shadowOf(video(a)).getVideoPath());
        shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
    }

    /** Waits for the closing video, checks it is the given raw resource, and lets it end. */
    protected static void playClosing(Activity a, int rawId) {
        waitFor("the closing video", () -> video(a) != null
                && shadowOf(video(a)).getVideoPath().endsWith("/" + rawId));
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
    }

    protected static String subtitle(Activity a) {
        View frame = a.findViewById(R.id.fl_subtitle);
        return frame.getVisibility() == View.VISIBLE ? ((TextView) a.findViewById(R.id.tv_subtitle2)).getText().toString() : null;
    }

    /** Waits until the subtitle shows text, then lets its sound end (taps are taken from then on). */
    protected static void hear(Activity a, String text) {
        waitFor("the subtitle " + text, () -> text.equals(subtitle(a)));
        runFor(1100);
    }

    /** The scene page the pager shows now. */
    protected static View page(Activity a) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        waitFor("the scene page", () -> pageAt(pager) != null);
        return pageAt(pager);
    }

    private static View pageAt(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (pager.getWidth() > 0 && child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    /** Taps the view with this id on the scene shown now. */
    protected static void tap(Activity a, int id) {
        page(a).findViewById(id).performClick();
        runFor(10);
    }

    /** Waits for the screen to report the module finished and close. */
    protected void finishes(Activity a, String unitId, String moduleId) {
        waitFor("the screen to close", a::isFinishing);
        assertEquals(Arrays.asList("stopSongPlay", "updataMoudle"), events);
        JSONObject sent = backend.store().received("/api/main/studyFinish").get(0).getJSONObject("params");
        assertEquals(unitId + "," + moduleId + ",u1001", sent.getString("unitId") + "," + sent.getString("moduleId")
                + "," + sent.getString("userId"));
        assertEquals(1, backend.store().data().getJSONArray("studyResults").stream()
                .filter(r -> moduleId.equals(((JSONObject) r).getString("moduleId"))).count());
    }
}
