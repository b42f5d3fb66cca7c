/*
 * Follows letter A's tracing screen from opening to the study result saved on the backend. Each
 * test opens CurrTraceAActivity with an idData string from TraceTestCase, waits for the intro
 * VideoView, and ends it by firing its completion listener. It then traces strokes bv1 to bv4 and
 * waits for the end video. Some tests pause and resume the activity between these steps to check
 * that the background music plays again and the result is still posted. The result is found by
 * matching user and module ids in the backend's "studyResults" array.
 */
package cn.cydario.android.meiyutong.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceAActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Letter A's screen from its "idData" to the study result the module list reads. */
public class TraceLetterTest extends TraceTestCase {

    @Test
    public void tracingAllStrokesOfALetterReportsTheModuleDone() throws Exception {
        signIn();
        CurrTraceAActivity a = open(CurrTraceAActivity.class, idData("c101", "m1013", "A"));
        waitFor("the letter's video", () -> video(a) != null);
        // The screen asks for the unit's letters using the unit id, the first field of idData.
        assertEquals("c101", backend.store().received("/api/main/whichLetters").get(0).getJSONObject("params").getString("unitId"));
        // The intro plays the URL taken from idData, whose file name ends in trace_a.mp4 for
        // letter A.
        assertTrue(shadowOf(video(a)).getVideoPath().endsWith("trace_a.mp4"));
        endVideo(a);
        // Ending the intro removes its VideoView; the later wait relies on this to see the end
        // video appear as a new view.
        assertNull(video(a));

        traceLetter(a);
        waitFor("the end video", () -> video(a) != null);
        // The end video is a raw resource, so its path is the android.resource URI of
        // R.raw.end_video_m in this package.
        assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.end_video_m, shadowOf(video(a)).getVideoPath());
        endVideo(a);

        waitFor("the screen to close", a::isFinishing);
        List<JSONObject> done = backend.store().data().getJSONArray("studyResults").toJavaList(JSONObject.class);
        // u1001 is the user that signIn stores; the saved result must name that user and module
        // m1013 from idData.
        assertTrue(done.stream().anyMatch(r -> "u1001".equals(r.getString("userId")) && "m1013".equals(r.getString("moduleId"))));
    }

    @Test
    public void aLetterPausedAndResumedCanStillBeFinished() throws Exception {
        // Built through a controller rather than open() so that the test can pause and resume the
        // activity.
        ActivityController<CurrTraceAActivity> c = Robolectric.buildActivity(CurrTraceAActivity.class,
                new Intent().putExtra("idData", idData("c101", "m1013", "A"))).setup();
        CurrTraceAActivity a = c.get();
        waitFor("the letter's video", () -> video(a) != null);
        endVideo(a);
        // A pause and resume after the intro must leave the background music playing while the
        // letter is traced.
        c.pause().resume();
        assertTrue(musicPlays(a));
        traceLetter(a);
        waitFor("the end video", () -> video(a) != null);
    }

    @Test
    public void aLetterPausedDuringItsIntroAndEndVideosStillSavesItsResult() throws Exception {
        signIn();
        ActivityController<CurrTraceAActivity> c = Robolectric.buildActivity(CurrTraceAActivity.class,
                new Intent().putExtra("idData", idData("c101", "m1013", "A"))).setup();
        CurrTraceAActivity a = c.get();
        waitFor("the letter's video", () -> video(a) != null);
        // Pausing while the intro plays removes its video, so tracing starts without the test
        // ending it.
        c.pause().resume();
        assertNull(video(a));
        assertTrue(musicPlays(a));
        traceLetter(a);
        waitFor("the end video", () -> video(a) != null);
        // Pausing during the end video must still lead to the screen closing and the result being
        // saved.
        c.pause().resume();
        waitFor("the screen to close", a::isFinishing);
        List<JSONObject> done = backend.store().data().getJSONArray("studyResults").toJavaList(JSONObject.class);
        assertTrue(done.stream().anyMatch(r -> "u1001".equals(r.getString("userId")) && "m1013".equals(r.getString("moduleId"))));
    }

    /**
     * Reads the presenter's private bgPlayer field by reflection; returns false when the player
     * was never created or is not playing.
     */
    private static boolean musicPlays(CurrTraceAActivity a) {
        MediaPlayer music = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "presenter"), "bgPlayer");
        return music != null && music.isPlaying();
    }

    @Test
    public void aSecondLiftAsTheLetterEndsPlaysOneEndVideo() throws Exception {
        CurrTraceAActivity a = open(CurrTraceAActivity.class, idData("c101", "m1013", "A"));
        waitFor("the letter's video", () -> video(a) != null);
        endVideo(a);
        for (int id : new int[]{R.id.bv1, R.id.bv2, R.id.bv3}) {
            trace(a.findViewById(id));
            runFor(1500);
        }
        View last = a.findViewById(R.id.bv4);
        // Two complete traces of the last stroke in a row; afterwards the root may hold only one
        // VideoView, so the end video must not be added twice.
        trace(last);
        trace(last);
        runFor(1500);
        ViewGroup root = a.findViewById(R.id.root_relat);
        int videos = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof VideoView) videos++;
        }
        assertEquals(1, videos);
    }
}
