/*
 * Checks the rule that accepts a stroke by feeding bv1's own points, shifted or reordered, through
 * TraceTestCase.trace and then reading view visibility. An accepted view goes GONE and the next
 * one becomes VISIBLE. screen() opens letter A and ends its intro first, so tracing starts from
 * the state that follows the video. The last two tests use unit and module ids that the backend
 * answers with errors, and they check the message shown in the toast.
 */
package cn.cydario.android.meiyutong.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceAActivity;
import cn.cydario.android.meiyutong.operation.activity.tarce.CurrTraceFActivity;

import org.junit.Test;

/**
 * The tracing rule as letter A's views decide it (bv1: strokes 0-29, 30-59, then the bar 60-89; a
 * point counts within ±80 px across and ±60 px down, and only after the one before it), and the
 * error answers of the screen's two requests.
 */
public class TraceRuleTest extends TraceTestCase {

    private CurrTraceAActivity screen() {
        CurrTraceAActivity a = open(CurrTraceAActivity.class, idData("c101", "m1013", "A"));
        waitFor("the letter's video", () -> video(a) != null);
        endVideo(a);
        return a;
    }

    @Test
    public void aStrokeNearThePathIsAcceptedAndTheNextOneShows() throws Exception {
        CurrTraceAActivity a = screen();
        View bv1 = a.findViewById(R.id.bv1);
        // Shifted 70 px across and 50 px up, which stays inside the 80 px and 60 px bounds, so
        // every point still counts.
        trace(bv1, 0, 89, 70, -50);
        runFor(1500);
        assertEquals(View.GONE, bv1.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bv2).getVisibility());
    }

    @Test
    public void aStrokeAlongTheRightEdgeOfTheDrawnTrackIsAccepted() throws Exception {
        CurrTraceAActivity a = screen();
        View bv1 = a.findViewById(R.id.bv1);
        trace(bv1, 0, 89, 60 + 70, 0);   // the track is drawn 60 px right of its points
        runFor(1500);
        assertEquals(View.GONE, bv1.getVisibility());
    }

    @Test
    public void aStrokeOffThePathIsNotAccepted() throws Exception {
        CurrTraceAActivity a = screen();
        View bv1 = a.findViewById(R.id.bv1);
        // 200 px down is well past the 60 px vertical bound, so no point is taken, bv1 stays and
        // bv2 stays hidden.
        trace(bv1, 0, 89, 0, 200);
        runFor(1500);
        assertEquals(View.VISIBLE, bv1.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bv2).getVisibility());
    }

    @Test
    public void strokesCountOnlyInTheirOrder() throws Exception {
        CurrTraceAActivity a = screen();
        View bv1 = a.findViewById(R.id.bv1);
        trace(bv1, 60, 89, 0, 0);   // the bar before the two slants: not taken
        trace(bv1, 0, 59, 0, 0);
        runFor(1500);
        // The two slants, points 0 to 59, are taken in order, but bv1 stays until its bar has been
        // traced as well.
        assertEquals(View.VISIBLE, bv1.getVisibility());
        trace(bv1, 89, 60, 0, 0);   // the bar backwards: only the points by its start are taken
        runFor(1500);
        assertEquals(View.VISIBLE, bv1.getVisibility());
        trace(bv1, 60, 89, 0, 0);   // the strokes before stay traced across lifts
        runFor(1500);
        assertEquals(View.GONE, bv1.getVisibility());
    }

    @Test
    public void fsCurvesOfFourAndFiveControlPointsAreSampledAndTraced() throws Exception {
        // Letter F is traced without ending its intro; each of bv1 and bv2 is traced over its
        // whole sampled curve and must go, and bv3 must then be showing.
        CurrTraceFActivity f = open(CurrTraceFActivity.class, idData("c101", "m1013", "F"));
        for (int id : new int[]{R.id.bv1, R.id.bv2}) {
            trace(f.findViewById(id));
            runFor(1500);
            assertEquals(View.GONE, f.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, f.findViewById(R.id.bv3).getVisibility());
    }

    @Test
    public void aUnitWithoutALetterShowsTheDataErrorAndNoVideo() {
        CurrTraceAActivity a = open(CurrTraceAActivity.class, idData("c201", "m2011", "A"));
        // c201 is a unit the backend holds no letter for, so the screen shows get_data_error and
        // never creates a video.
        waitFor("the answer", () -> toast() != null);
        assertEquals(a.getString(R.string.get_data_error), toast());
        assertNull(video(a));
    }

    @Test
    public void aRefusedStudyResultIsToldAndTheScreenStillCloses() throws Exception {
        signIn();
        // With module m9999 the backend refuses the study result; the screen must show
        // updata_lesson_error, still close, and leave nothing stored.
        CurrTraceAActivity a = open(CurrTraceAActivity.class, idData("c101", "m9999", "A"));
        waitFor("the letter's video", () -> video(a) != null);
        endVideo(a);
        traceLetter(a);
        waitFor("the end video", () -> video(a) != null);
        endVideo(a);
        waitFor("the screen to close", a::isFinishing);
        assertEquals(a.getString(R.string.updata_lesson_error), toast());
        assertTrue(backend.store().data().getJSONArray("studyResults").isEmpty());
    }
}
