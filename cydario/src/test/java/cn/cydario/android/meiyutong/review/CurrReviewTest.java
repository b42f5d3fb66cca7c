/*
 * Runs the plain review screen, CurrReviewActivity with isSpecial 1, for module m3015 from its
 * first request to the finished result. The second test pauses and resumes the screen after one
 * right answer and expects the whole review to start over from the opening video. It then still
 * reaches a recorded result.
 */
package cn.cydario.android.meiyutong.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.CurrReviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Review (isSpecial 1) of unit Hello, from its "idData" to the study result and the module list's event. */
public class CurrReviewTest extends ReviewTestCase {

    @Test
    public void tappingEachNamedPictureFinishesTheReview() throws Exception {
        signIn();
        CurrReviewActivity a = open(CurrReviewActivity.class, "c301", "m3015", "1");
        // getReviewInfo is the screen's first request, and it must carry the module id taken from
        // idData.
        waitFor("the review's questions", () -> !backend.store().received("/api/curr/getReviewInfo").isEmpty());
        assertEquals("m3015", backend.store().received("/api/curr/getReviewInfo").get(0).getJSONObject("params")
                .getString("moduleId"));
        playOpening(a, "http://203.0.113.10:8089/media/review_hello.mp4");

        answersEachQuestion(a);

        playClosing(a, R.raw.review_end_video);
        finishes(a, "c301", "m3015");
    }

    @Test
    public void aReviewPausedAfterARightAnswerCanStillBeFinished() throws Exception {
        signIn();
        download("m3015");
        // Built here, instead of through open, to keep the controller for pause and resume;
        // download has already placed the package, and idData is the same one open would build.
        ActivityController<CurrReviewActivity> c = Robolectric.buildActivity(CurrReviewActivity.class,
                new Intent().putExtra("idData", "c301,m3015,1")).setup();
        CurrReviewActivity a = c.get();
        playOpening(a, "http://203.0.113.10:8089/media/review_hello.mp4");
        hear(a, "cat");
        tap(a, R.id.image1);
        hear(a, "dog");
        c.pause();
        // Lets any work posted by the pause run before the screen comes back.
        runFor(100);
        c.resume();

        // the review starts again from its opening video (played from the cache now)
        waitFor("the opening video", () -> video(a) != null);
        // The prepared and completion listeners are called directly, because playOpening would
        // check the network URL, not the cached path.
        shadowOf(video(a)).getOnPreparedListener().onPrepared(null);
        shadowOf(video(a)).getOnCompletionListener().onCompletion(null);
        answersEachQuestion(a);

        playClosing(a, R.raw.review_end_video);
        finishes(a, "c301", "m3015");
    }

    /** Taps the picture each of the three questions names, as it is read. */
    private static void answersEachQuestion(CurrReviewActivity a) {
        // For this module the right pictures are image1, image2 and image1, in prompt order.
        hear(a, "cat");
        tap(a, R.id.image1);
        hear(a, "dog");
        tap(a, R.id.image2);
        hear(a, "bobby");
        tap(a, R.id.image1);
    }
}
