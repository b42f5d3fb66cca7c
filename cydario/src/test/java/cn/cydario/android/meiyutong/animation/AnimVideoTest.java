/*
 * Opens AnimVideoActivity with EP1 and type id a1, then waits until the adapter holds the two
 * episodes the backend lists for that type. The tests find the VideoView as the first child of
 * relat_parent and use Robolectric's ShadowVideoView to read the path it was given and to fire
 * prepared and completion listeners. They check the time labels, the previous and next buttons
 * wrapping around the two episodes, and that the love button adds and then removes the favourite
 * in the backend.
 */
package cn.cydario.android.meiyutong.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.operation.activity.AnimVideoActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The animation screen as the module list opens it: "animData" = first episode's url + "," + the
 * animation's type id.
 */
public class AnimVideoTest extends AppTestCase {

    private static final String EP1 = "http://203.0.113.10:8089/media/anim_peppa_1.mp4";
    private static final String EP2 = "http://203.0.113.10:8089/media/anim_peppa_2.mp4";

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimVideoActivity.class)
                .putExtra("animData", EP1 + ",a1");
        Activity a = Robolectric.buildActivity(AnimVideoActivity.class, intent).setup().get();
        RecyclerView recycler = a.findViewById(R.id.recycler_anim);
        // The loaded list is the adapter's data, so a size of 2 shows the backend's answer was
        // applied.
        waitFor("the episodes", () -> ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getData().size() == 2);
        return a;
    }

    private static ShadowVideoView shadowVideo(Activity a) {
        return shadowOf(player(a));
    }

    private static VideoView player(Activity a) {
        // A different first child in relat_parent would break this cast and every check built on
        // it.
        return (VideoView) ((RelativeLayout) a.findViewById(R.id.relat_parent)).getChildAt(0);
    }

    /** The player was given the episode: its address, or its file once the video cache holds it. */
    private static void assertPlays(Activity a, String url) {
        String path = shadowVideo(a).getVideoPath();
        // Accepts either form, matched by file name: EP1 as given, or a "file:" path ending in
        // "/anim_peppa_1.mp4".
        assertTrue(path, path.equals(url) || path.startsWith("file:") && path.endsWith(url.substring(url.lastIndexOf('/'))));
    }

    @Test
    public void playsTheListedEpisodesAndKeepsTheFavourite() {
        signIn();
        Activity a = open();
        assertPlays(a, EP1);
        assertEquals("a1", backend.store().received("/api/main/animationList").get(0).getJSONObject("params").getString("typeId"));

        // ready: it plays, and the bar shows the time
        shadowVideo(a).setDuration(65000);
        // A duration of 65000 ms shows as 01:05; seeking to 61000 ms shows 01:01 once runFor(200)
        // lets the progress update run.
        shadowVideo(a).getOnPreparedListener().onPrepared(null);
        player(a).seekTo(61000);
        runFor(200);
        assertEquals("01:01", ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("01:05", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());

        a.findViewById(R.id.img_next).performClick();
        // next moves from episode 1 to episode 2.
        assertPlays(a, EP2);

        a.findViewById(R.id.img_love).performClick();
        // The favourite is matched by objectId a1 and the user u1001 in the stored collection
        // entry.
        waitFor("the favourite", () -> backend.store().data().getJSONArray("collections").stream()
                .anyMatch(o -> o.toString().contains("\"objectId\":\"a1\"") && o.toString().contains("u1001")));
        runFor(1000);
        a.findViewById(R.id.img_love).performClick();
        // The second click cancels: one CancelCollection request, then the wait below until the
        // entry for a1 is gone.
        waitFor("the favourite gone", () -> backend.store().received("/api/collect/CancelCollection").size() == 1);
        waitFor("the answer", () -> backend.store().data().getJSONArray("collections").stream()
                .noneMatch(o -> o.toString().contains("\"objectId\":\"a1\"")));
    }

    @Test
    public void theEpisodesGoRoundBothWays() {
        Activity a = open();
        a.findViewById(R.id.img_above).performClick();
        // Going back from the first episode wraps to the last one, EP2.
        assertPlays(a, EP2);
        // the last one ends: the first follows
        shadowVideo(a).getOnCompletionListener().onCompletion(null);
        assertPlays(a, EP1);
    }
}
