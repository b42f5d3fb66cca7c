/*
 * Checks the review screens' rules with short runs, not full reviews. A wrong tap plays try_again
 * and the prompt again, and a tap made while a sound still plays is not taken. Each kind of scene
 * accepts taps only on its own views. isSpecial 4 plays an extra closing clip. A visitor's review
 * closes without a stored result. Server refusals and failures show a toast and keep the screen
 * open.
 */
package cn.cydario.android.meiyutong.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.Curr1SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr2SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr3SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr4SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.Curr5SReviewActivity;
import cn.cydario.android.meiyutong.operation.activity.CurrReviewActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.junit.Test;

/**
 * The rules under the review screens: which tap counts on each kind of scene, when taps are taken, the
 * end clips of isSpecial 4 and 5, and the error answers of getReviewInfo and studyFinish.
 */
public class ReviewRuleTest extends ReviewTestCase {

    @Test
    public void aWrongPictureSaysTryAgainReadsTheAnswerAgainAndTheRightOneStillCounts() throws Exception {
        signIn();
        CurrReviewActivity a = open(CurrReviewActivity.class, "c301", "m3015", "1");
        playOpening(a, "http://203.0.113.10:8089/media/review_hello.mp4");
        hear(a, "cat");
        // image2 is the wrong picture for "cat", where image1 is right.
        tap(a, R.id.image2);
        // 1500 ms covers the one-second try_again sound, after which the prompt's own file plays
        // again.
        runFor(1500);
        assertTrue(played(R.raw.try_again));
        // The latest player is cat.mp3 from the unpacked package of m3015.
        assertTrue(playing("m3015", "review_hello", "cat"));
        // progress2 staying hidden shows the wrong tap did not count as an answer.
        assertEquals(View.GONE, page(a).findViewById(R.id.progress2).getVisibility());
        tap(a, R.id.image1);
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.progress1).getVisibility());
        hear(a, "dog");
    }

    @Test
    public void scenesTakeATapOnlyOnceThePromptIsHeardAndOnlyThePromptedPictureCounts() throws Exception {
        signIn();
        Curr2SReviewActivity a = open(Curr2SReviewActivity.class, "c402", "m4021", "3");
        playOpening(a, "http://203.0.113.10:8089/media/review_faces.mp4");
        waitFor("the first prompt", () -> "touch_his_eyes".equals(subtitle(a)));
        // The prompt's one-second sound has not ended yet, so no answer animation starts on
        // image1.
        tap(a, R.id.image1);                 // while the prompt still plays: not taken
        runFor(1100);
        assertNull(page(a).findViewById(R.id.image1).getAnimation());
        tap(a, R.id.image2);                 // the wrong picture
        assertTrue(played(R.raw.try_again));
        runFor(1100);
        // The replay button belongs to the activity, not the scene page, so it is found on a.
        a.findViewById(R.id.img_replay).performClick();
        assertTrue(playing("m4021", "review_faces", "touch_his_eyes"));
        runFor(1100);
        // After the replayed sound, the subtitle still shows the same prompt: a wrong tap does not
        // move the review on.
        assertEquals("touch_his_eyes", subtitle(a));
        tap(a, R.id.image1);
        hear(a, "touch_his_nose");
    }

    @Test
    public void theSceneAroundTheFamilyIsAMiss() throws Exception {
        signIn();
        Curr1SReviewActivity a = open(Curr1SReviewActivity.class, "c401", "m4016", "2");
        playOpening(a, "http://203.0.113.10:8089/media/review_family.mp4");
        hear(a, "who_is_she");
        // Tapping the page itself, outside the pictures, plays a different error sound from
        // try_again.
        page(a).performClick();
        assertTrue(played(R.raw.card_turn_error));
        runFor(1100);
        assertEquals("who_is_she", subtitle(a));
        tap(a, R.id.image1);
        waitFor("the answer", () -> "mum".equals(subtitle(a)));
    }

    @Test
    public void coloursAreAnsweredOnTheModelsNotOnThePictures() throws Exception {
        signIn();
        Curr5SReviewActivity a = open(Curr5SReviewActivity.class, "c402", "m4023", "8");
        playOpening(a, "http://203.0.113.10:8089/media/review_colours.mp4");
        hear(a, "red");
        // performClick returns false when no click listener is set, so image1 does not take taps
        // on this scene.
        assertFalse(page(a).findViewById(R.id.image1).performClick());
        tap(a, R.id.model2);
        assertTrue(played(R.raw.try_again));
        runFor(1100);
        tap(a, R.id.model1);
        // good1 marks the first model answered right.
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.good1).getVisibility());
        hear(a, "blue");
        // Once the next prompt is heard, the answered model is hidden.
        assertEquals(View.GONE, page(a).findViewById(R.id.model1).getVisibility());
    }

    @Test
    public void theRoomAroundTheHandsSaysTryAgainAndWaitsForItsEnd() throws Exception {
        signIn();
        Curr4SReviewActivity a = open(Curr4SReviewActivity.class, "c402", "m4022", "6");
        playOpening(a, "http://203.0.113.10:8089/media/review_morning.mp4");
        hear(a, "brush_your_teeth");
        View page = page(a);
        tap(a, R.id.other);
        assertTrue(played(R.raw.try_again));
        // The pictures stop taking taps while try_again plays, and take them again once its one
        // second has passed.
        assertFalse(page.findViewById(R.id.image0).isClickable());
        runFor(1100);
        assertTrue(page.findViewById(R.id.image0).isClickable());
        tap(a, R.id.image1);
        hear(a, "comb_your_hair");
    }

    @Test
    public void isSpecial4PlaysItsOwnClipBeforeTheEndVideo() throws Exception {
        signIn();
        CurrReviewActivity a = open(CurrReviewActivity.class, "c402", "m4025", "4");
        playOpening(a, "http://203.0.113.10:8089/media/review_numbers.mp4");
        hear(a, "one");
        tap(a, R.id.image1);
        // isSpecial 4 adds review_end_video4 before the common end video; the screen stays open
        // between the two.
        playClosing(a, R.raw.review_end_video4);
        assertFalse(a.isFinishing());
        playClosing(a, R.raw.review_end_video);
        finishes(a, "c402", "m4025");
    }

    @Test
    public void aVisitorsReviewClosesLikeAFinishedOneButLeavesNoResult() throws Exception {
        // Not signed in, the screen reports the result with the user id "test".
        CurrReviewActivity a = open(CurrReviewActivity.class, "c301", "m3015", "1");
        playOpening(a, "http://203.0.113.10:8089/media/review_hello.mp4");
        for (String[] step : new String[][]{{"cat", "1"}, {"dog", "2"}, {"bobby", "1"}}) {
            hear(a, step[0]);
            tap(a, step[1].equals("1") ? R.id.image1 : R.id.image2);
        }
        playClosing(a, R.raw.review_end_video);
        waitFor("the screen to close", a::isFinishing);
        assertEquals("test", backend.store().received("/api/main/studyFinish").get(0).getJSONObject("params").getString("userId"));
        // The module list is still told to update, as after a signed-in review.
        assertTrue(events.contains("updataMoudle"));
        JSONArray results = backend.store().data().getJSONArray("studyResults");
        // No studyResults array at all also counts as no result.
        assertFalse(results != null && results.stream().anyMatch(r -> "m3015".equals(((JSONObject) r).getString("moduleId"))));
    }

    @Test
    public void aRefusedResultKeepsTheReviewOpenAndSaysSo() throws Exception {
        signIn();
        CurrReviewActivity a = open(CurrReviewActivity.class, "c402", "m4025", "4");
        playOpening(a, "http://203.0.113.10:8089/media/review_numbers.mp4");
        // the module is withdrawn while the child plays: studyFinish no longer knows it
        synchronized (backend.store()) {
            for (Object course : backend.store().data().getJSONArray("courses")) {
                for (Object unit : ((JSONObject) course).getJSONArray("units")) {
                    ((JSONObject) unit).getJSONArray("modules").removeIf(m -> "m4025".equals(((JSONObject) m).getString("moduleId")));
                }
            }
        }
        hear(a, "one");
        tap(a, R.id.image1);
        playClosing(a, R.raw.review_end_video4);
        playClosing(a, R.raw.review_end_video);
        waitFor("the refusal", () -> a.getString(R.string.updata_lesson_error).equals(toast()));
        // A second more of looper time shows the screen is not closing after the toast.
        runFor(1000);
        assertFalse(a.isFinishing());
        // Only the stop event was posted; updataMoudle, sent after a finished review, was not.
        assertEquals(Collections.singletonList("stopSongPlay"), events);
    }

    @Test
    public void theReplayButtonBeforeTheFirstPromptDoesNothing() throws Exception {
        signIn();
        Curr3SReviewActivity s3 = open(Curr3SReviewActivity.class, "c302", "m3022", "7");
        // Both screens are opened before either is checked; each waits only for its opening video
        // before the replay tap.
        Curr2SReviewActivity s2 = open(Curr2SReviewActivity.class, "c402", "m4021", "3");
        for (android.app.Activity a : new android.app.Activity[]{s3, s2}) {
            waitFor("the opening video", () -> video(a) != null);
            a.findViewById(R.id.img_replay).performClick();
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void anUnknownModuleShowsTheDataError() {
        // start, not open: nothing is downloaded, and m9999 is a module the backend does not know.
        CurrReviewActivity a = start(CurrReviewActivity.class, "c301,m9999,1");
        waitFor("the error", () -> a.getString(R.string.get_data_error).equals(toast()));
        // After the error no opening video is set up.
        assertNull(video(a));
    }

    @Test
    public void withoutTheServerTheScreenSaysTheNetworkFailed() {
        // The backend is stopped before the screen asks for the review, so the request fails
        // instead of getting an error answer.
        backend.stop();
        CurrReviewActivity a = start(CurrReviewActivity.class, "c301,m3015,1");
        waitFor("the error", () -> a.getString(R.string.net_error).equals(toast()));
        assertNull(video(a));
    }
}
