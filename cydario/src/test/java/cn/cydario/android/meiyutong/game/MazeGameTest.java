/*
 * Drives the maze's timed video: the test seeks to each fork, taps a way by its word, and fires
 * the completion to hand on to the bubbles game. A second test leaves the screen past the first
 * fork and expects the video to start over.
 */
package cn.cydario.android.meiyutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.player.anim.TimeUpVideoView;
import cn.cydario.android.meiyutong.operation.activity.CurrGameMazeActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** The maze, second of unit c301's games: at each fork of the video the way of the word heard goes on. */
public class MazeGameTest extends GameTestCase {

    /** Taps the way that shows this word. */
    static void choose(CurrGameMazeActivity maze, String word) {
        // Only ways laid out as the list's children are searched; the first whose word matches is
        // tapped by a drag of zero.
        RecyclerView ways = maze.findViewById(R.id.recycler);
        for (int i = 0; i < ways.getChildCount(); i++) {
            if (word.equals(((TextView) ways.getChildAt(i).findViewById(R.id.tv_words)).getText().toString())) {
                drag(ways.getChildAt(i), 0, 0);
                return;
            }
        }
        throw new AssertionError("no way " + word);
    }

    @Test
    public void theRightWayAtEachForkLeadsOutToTheBubbles() throws Exception {
        downloaded("/zip/game/m3014/migong.zip", "m3014/mazeGame/");
        CurrGameMazeActivity maze = open(CurrGameMazeActivity.class, S1_GAMES);
        TimeUpVideoView video = maze.findViewById(R.id.time_up_video);
        View ways = maze.findViewById(R.id.recycler);
        ShadowVideoView player = prepared(video, "/mazeGame/maze_hello/allVideo.mp4");
        // 2600 ms is the first fork: the ways show and the video pauses.
        playTo(video, 2600);
        assertEquals(View.VISIBLE, ways.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        // A second, the length every sound gets in these tests, passes before each choice.
        runFor(1000);
        // A wrong word leaves the fork open; the right one closes it and restarts the video.
        choose(maze, "dog");
        assertEquals(View.VISIBLE, ways.getVisibility());
        choose(maze, "cat");
        assertEquals(View.GONE, ways.getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        playTo(video, 6100);
        runFor(1000);
        choose(maze, "cow");
        assertEquals(View.GONE, ways.getVisibility());
        // Firing the completion listener finishes the screen and records popGame among the events.
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(maze.isFinishing());
        assertTrue(events.contains("popGame"));
    }

    @Test
    public void aMazeLeftAndResumedStartsAgainFromItsFirstFork() throws Exception {
        downloaded("/zip/game/m3014/migong.zip", "m3014/mazeGame/");
        ActivityController<CurrGameMazeActivity> c = opened(CurrGameMazeActivity.class, S1_GAMES);
        CurrGameMazeActivity maze = c.get();
        TimeUpVideoView video = maze.findViewById(R.id.time_up_video);
        View ways = maze.findViewById(R.id.recycler);
        prepared(video, "/mazeGame/maze_hello/allVideo.mp4");
        playTo(video, 2600);
        runFor(1000);
        choose(maze, "cat");
        playTo(video, 4000);
        leftAndResumed(c);
        // Resuming sets the source again, so the video is prepared anew and plays from the start.
        ShadowVideoView player = prepared(video, "/mazeGame/maze_hello/allVideo.mp4");
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        playTo(video, 2600);
        assertEquals(View.VISIBLE, ways.getVisibility());
        runFor(1000);
        choose(maze, "cat");
        playTo(video, 6100);
        runFor(1000);
        choose(maze, "cow");
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(maze.isFinishing());
        assertTrue(events.contains("popGame"));
    }
}
