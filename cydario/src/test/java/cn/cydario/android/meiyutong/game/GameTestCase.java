package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.entity.Pop;
import cn.cydario.android.meiyutong.assistant.entity.PopGroup;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.assistant.storage.file.FileUrl;

import cydario.backend.CydarioBackend;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Opens a game as the lesson's module list does: "idData" as LessonModulePresenter builds it, the
 * game's package already downloaded where the module list leaves it. Every sound lasts one second;
 * the videos end when the test says so.
 */
@Config(qualifiers = "+land")
public abstract class GameTestCase extends AppTestCase {

    /** The module games of unit c301 in the order of the lesson ("翻卡片,走迷宫,..."). */
    static final String S1_GAMES = "c301,m3014,翻卡片,走迷宫,戳泡泡,投篮,摘苹果,拼图,烟花,打气球";
    /** Unit c401: the puzzle, then the fireworks. */
    static final String S2_GAMES = "c401,m4015,拼图,烟花";

    @Before
    public void playableMedia() {
        // every sound lasts a second; the looping background music lasts for the whole test, since
        // each loop of a looping shadow player adds to the events it schedules
        Set<DataSource> music = new HashSet<>();
        for (int id : new int[]{R.raw.game_bg_music1, R.raw.game_bg_music2, R.raw.game_bg_music3, R.raw.game_bg_music4,
                R.raw.naturalspell_bg_music1, R.raw.naturalspell_bg_music2, R.raw.naturalspell_bg_music3}) {
            music.add(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id));
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(music.contains(source) ? 3600000 : 1000, 0));
        // animators follow the looper's clock: a basket that goes to and fro for ever lets idle() end
        ShadowChoreographer.setPaused(true);
        signIn();
    }

    /** Saves the stand-in's package at path as the module list does: lesson.zip in the game's folder. */
    protected static void downloaded(String path, String folder) throws Exception {
        File dir = new File(FileUrl.LESSON + folder);
        dir.mkdirs();
        try (InputStream in = new URL(CydarioBackend.HOST + path).openStream()) {
            Files.copy(in, new File(dir, FileUrl.LESSON_ZIP).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Starts the screen with this "idData", shown and with the window's focus, as on a device. */
    protected static <T extends Activity> T open(Class<T> screen, String idData) {
        return opened(screen, idData).get();
    }

    /** As open, but gives the screen's controller, so that a test can leave the screen and come back. */
    protected static <T extends Activity> ActivityController<T> opened(Class<T> screen, String idData) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent().putExtra("idData", idData)).setup();
        runFor(20); // the first frame lays the window out
        return c.windowFocusChanged(true);
    }

    protected static void endVideo(Activity a) {
        VideoView v = video(a);
        if (v == null) throw new AssertionError("no video on " + a.getClass().getSimpleName());
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        runFor(10);
    }

    /** Lets the timed video of the screen get ready once the presenter has given it this source. */
    protected static ShadowVideoView prepared(TimeUpVideoView video, String source) {
        ShadowVideoView v = shadowOf(video.videoView);
        waitFor(source, () -> v.getVideoPath() != null && v.getVideoPath().endsWith(source));
        v.getOnPreparedListener().onPrepared(null);
        return v;
    }

    /** The screen left (paused) and come back to a moment later, as after the home button. */
    protected static void leftAndResumed(ActivityController<?> c) {
        c.pause();
        runFor(100);
        c.resume();
    }

    /** Moves the timed video on to ms and lets the view look at it. */
    protected static void playTo(TimeUpVideoView video, int ms) {
        video.videoView.seekTo(ms);
        runFor(100);
    }

    /** A finger put down on the middle of the view and lifted, through the window. */
    protected static void tap(Activity a, int id) {
        drag(a.findViewById(id), 0, 0);
    }

    /**
     * One finger from the middle of view, moved by (dx, dy) and lifted, through the window. The
     * finger rests at the end a few moves long, as a real one does, so that views that follow it
     * through their own scale catch up. The looper then runs two frames: a view posts its click, and
     * a click posted while a layout is pending waits for the next frame, so it lands before this returns.
     */
    protected static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; dx != 0 || dy != 0 ? i < 12 : i < 0; i++) {
            float f = Math.min(1f, (i + 1) / 4f);
            touch(window, down, MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f);
        }
        touch(window, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        runFor(32);
    }

    /** Drags view so that its top left corner lands on target's. */
    protected static void dragOnto(View view, View target) {
        int[] from = new int[2], to = new int[2];
        view.getLocationInWindow(from);
        target.getLocationInWindow(to);
        drag(view, to[0] - from[0], to[1] - from[1]);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Which of the choices of this round is right, as the screen's presenter holds the rounds. */
    protected static int right(Activity a, int round) throws Exception {
        Object presenter = field(a, "presenter");
        waitFor("the rounds", () -> {
            try {
                return field(presenter, "popGroupList") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<?> groups = (List<?>) field(presenter, "popGroupList");
        List<Pop> pops = ((PopGroup) groups.get(round)).getPopList();
        for (int i = 0; i < pops.size(); i++) {
            if (pops.get(i).isTrue()) return i;
        }
        throw new AssertionError("no right choice in round " + round);
    }

    /** Whether the game's looping background music plays, as the screen's presenter holds it. */
    protected static boolean musicPlays(Activity a) throws Exception {
        MediaPlayer music = (MediaPlayer) field(field(a, "presenter"), "bgPlayer");
        return music != null && music.isPlaying();
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The screen the given one asked for, with its intent checked against the expected extra. */
    protected static Intent started(Activity from, Class<? extends Activity> screen, String idData) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(idData, next.getStringExtra("idData"));
        return next;
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Modules that u1001 has finished, as the stand-in keeps them. */
    protected List<String> finished() {
        List<String> out = new ArrayList<>();
        synchronized (backend.store()) {
            for (Object o : backend.store().data().getJSONArray("studyResults")) {
                com.alibaba.fastjson.JSONObject r = (com.alibaba.fastjson.JSONObject) o;
                if ("u1001".equals(r.getString("userId"))) out.add(r.getString("moduleId"));
            }
        }
        return out;
    }
}
