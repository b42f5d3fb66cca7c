package com.evraro.android.meiyutong.study;

import static com.evraro.android.meiyutong.Harness.next;
import static com.evraro.android.meiyutong.Harness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraro.android.meiyutong.CourseGameLetActivity;
import com.evraro.android.meiyutong.CourseLevelActivity;
import com.evraro.android.meiyutong.CourseUnitActivity2;
import com.evraro.android.meiyutong.Harness;
import com.evraro.android.meiyutong.MainActivity;
import com.evraro.android.meiyutong.R;
import com.evraro.android.meiyutong.Screens;

import evraro.backend.EvraroBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The seeded student ST01 (Starter 1 done, three lessons of Starter 2) signed in; sounds last 0.4 s
 * of the looper's clock ({@link ShadowLessonMediaPlayer}); gifs play through the decoder stand-in {@link ShadowGifInfoHandle}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = {ShadowGifInfoHandle.class, ShadowLessonMediaPlayer.class})
public abstract class LessonTestCase {
    protected final EvraroBackend backend = Harness.start();
    /** Every media player the app made, oldest first (the game makes some on threads of its own). */
    protected final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void signIn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // frames follow the looper's clock: a view that redraws itself on every frame lets an idle end
        ShadowChoreographer.setPaused(true);
        Screens.signIn("ST01");
    }

    @After
    public void tearDown() {
        screen = null;
        backend.stop();
    }

    /** The activity on screen, drawn as the display would draw it: Robolectric draws nothing itself. */
    private static Activity screen;

    /** Puts the activity's window on screen (Robolectric leaves it hidden: its views and gifs would not run). */
    protected static void show(Activity activity) {
        screen = activity;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // the first frame attaches the views
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        draw(activity);
    }

    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the looper's clock run (sounds end, delays pass, frames are drawn) until the condition holds. */
    protected static void play(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            for (int t = 0; t < 200; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (screen != null) draw(screen);
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out playing ");
            Thread.sleep(10);
        }
    }

    /** The course map, opened from the home tab's foot. */
    protected static CourseLevelActivity courseMap() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_foot).performClick();
        CourseLevelActivity map = next(main);
        show(map);
        return map;
    }

    /** The units of a level, opened by its mark on the map. */
    protected static CourseUnitActivity2 units(CourseLevelActivity map, String level) throws Exception {
        play(() -> shown(map.findViewById(R.id.lineView), level) != null);
        shown(map.findViewById(R.id.lineView), level).performClick();
        CourseUnitActivity2 units = next(map);
        play(() -> unit(units, "Animals") != null);
        return units;
    }

    /** The shown view under root whose text is text, or null. */
    protected static TextView shown(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The card of the unit (lesson) named name in the unit list, or null. */
    protected static View unit(Activity units, String name) {
        TextView label = shown(units.findViewById(R.id.unit_list), name);
        return label == null ? null : (View) label.getParent();
    }

    /** Whether the unit's card shows it open (its progress bar shows). */
    protected static boolean open(View unit) {
        return unit.findViewById(R.id.processRoot).getVisibility() == View.VISIBLE;
    }

    /** The lesson opened from a unit's card, once its zip and videos are in. */
    protected static CourseGameLetActivity lesson(Activity units, String name) throws Exception {
        unit(units, name).performClick();
        play(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CourseGameLetActivity lesson = next(units);
        show(lesson);
        return lesson;
    }
}
