/*
 * Base class for the tracing tests. It opens a tracing activity from an idData string, ends videos
 * through their completion listeners, and replays a BezierView's own touchPoints as a
 * single-finger gesture. trace() reads those points by reflection and shifts them by the view's
 * position in the window. It then sends DOWN, the MOVEs and UP to the root view, so the events
 * travel the whole view hierarchy. playableMedia runs before each test so that MediaPlayer has
 * media it can prepare.
 */
package cn.cydario.android.meiyutong.trace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.trace.TouchPoint;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Opens a letter's tracing screen as LessonModulePresenter does ("idData" = unitId,moduleId,videoUrl,letter)
 * and moves a finger over the points a BezierView computes, through the window as a touch arrives.
 */
public abstract class TraceTestCase extends AppTestCase {

    @Before
    public void playableMedia() {
        // Gives every media source a duration of 1000 ms, so ShadowMediaPlayer can prepare and
        // play the intro and end videos rather than treating them as unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    protected static <T extends Activity> T open(Class<T> screen, String idData) {
        Intent intent = new Intent().putExtra("idData", idData);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void endVideo(Activity a) {
        // Fires the completion listener directly, as though playback had finished; video(a) must
        // be non-null when this is called.
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
    }

    @SuppressWarnings("unchecked")
    protected static List<TouchPoint> points(View stroke) throws Exception {
        // getDeclaredField looks only at the view's own class, so the field has to be declared
        // there and not on a superclass.
        Field f = stroke.getClass().getDeclaredField("touchPoints");
        f.setAccessible(true);
        return (List<TouchPoint>) f.get(stroke);
    }

    /** One finger: down on point from, moves over points from..to (shifted by dx,dy), then lifts. */
    protected static void trace(View stroke, int from, int to, float dx, float dy) throws Exception {
        List<TouchPoint> p = points(stroke);
        int[] at = new int[2];
        stroke.getLocationInWindow(at);
        View window = stroke.getRootView();
        long down = SystemClock.uptimeMillis();
        // step lets from be greater than to, replaying the points backwards. The loop stops once
        // it passes to, so both ends are included: from 89 to 60 sends 30 moves.
        int step = from <= to ? 1 : -1;
        // Each point is moved by the view's window position: a point at (10,20) in a view at
        // (100,300) is sent at (110,320), before dx and dy are added.
        touch(window, down, MotionEvent.ACTION_DOWN, at[0] + p.get(from).x + dx, at[1] + p.get(from).y + dy);
        for (int i = from; i != to + step; i += step) {
            touch(window, down, MotionEvent.ACTION_MOVE, at[0] + p.get(i).x + dx, at[1] + p.get(i).y + dy);
        }
        touch(window, down, MotionEvent.ACTION_UP, at[0] + p.get(to).x + dx, at[1] + p.get(to).y + dy);
    }

    protected static void trace(View stroke) throws Exception {
        // Traces the whole stroke, from its first point to its last, with no shift.
        trace(stroke, 0, points(stroke).size() - 1, 0, 0);
    }

    /** Traces bv1..bv4 in turn, each once the one before has gone. */
    protected static void traceLetter(Activity a) throws Exception {
        for (int id : new int[]{R.id.bv1, R.id.bv2, R.id.bv3, R.id.bv4}) {
            View stroke = a.findViewById(id);
            assertEquals(View.VISIBLE, stroke.getVisibility());
            trace(stroke);
            // 1.5 s of looper time lets the screen hide this stroke and show the next one before
            // visibility is checked.
            runFor(1500);
            assertEquals(View.GONE, stroke.getVisibility());
        }
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // Every event carries the same DOWN time, so the framework treats them as one gesture;
        // recycle returns the event to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    static String idData(String unitId, String moduleId, String letter) {
        // The video file name is the letter in lower case, so "A" gives trace_a.mp4 at the end of
        // the URL field.
        return unitId + "," + moduleId + ",http://203.0.113.10:8089/media/trace_" + letter.toLowerCase() + ".mp4," + letter;
    }
}
