package cn.cydario.android.meiyutong.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.operation.activity.MusicActivity;
import cn.cydario.android.meiyutong.operation.service.MusicService;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The music screen as TabOne (no song) and the favourites (a song) open it, playing through
 * MusicService. The player doesn't decode here: every source "plays" for a minute.
 */
public class MusicTest extends AppTestCase {

    private ServiceController<MusicService> service;
    private ActivityController<MusicActivity> screen;

    @Before
    public void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // animations follow the looper's clock instead of running to their end at once
        ShadowChoreographer.setPaused(true);
        startService();
    }

    @After
    public void close() {
        leave();
        service.destroy();
    }

    /** Leaves the screen; cover images still loading are dropped first, as they would land on unbound views. */
    private void leave() {
        if (screen != null) {
            Glide.with(RuntimeEnvironment.getApplication()).pauseRequests();
            screen.pause().stop().destroy();
            Glide.tearDown();
            screen = null;
        }
    }

    /** The service as the system would bind it. */
    private void startService() {
        service = Robolectric.buildService(MusicService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(null));
    }

    /** Opens the screen through ActivityStart, as its callers do. */
    private MusicActivity open(Song song) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityStart.startTo(app, MusicActivity.class, "music", song);
        screen = Robolectric.buildActivity(MusicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return screen.get();
    }

    private static String text(MusicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForSong(MusicActivity a, String name) {
        waitFor("song " + name, () -> name.equals(text(a, R.id.tv_music_name)));
    }

    private static boolean playing(MusicActivity a) {
        return a.getBinder().getMediaPlay().isPlaying();
    }

    @Test
    public void fromTabOnePlaysPausesSkipsAndShowsProgress() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        waitFor("playing", () -> playing(a));
        runFor(2100);
        assertEquals("00:02", text(a, R.id.tv_start_time));
        assertEquals("01:00", text(a, R.id.tv_end_time));

        a.findViewById(R.id.img_play_music).performClick();
        assertFalse(playing(a));
        runFor(500);
        a.findViewById(R.id.img_play_music).performClick();
        assertTrue(playing(a));

        runFor(500);
        a.findViewById(R.id.img_next_music).performClick();
        waitForSong(a, "Bingo");
        waitFor("next song playing", () -> playing(a));
        runFor(500);
        a.findViewById(R.id.img_above_music).performClick();
        waitForSong(a, "Twinkle Twinkle");
        runFor(500);
        // before the first song comes the last one
        a.findViewById(R.id.img_above_music).performClick();
        waitForSong(a, "The Little Frog");
        assertEquals("— Miss Ann —", text(a, R.id.tv_music_singer));
    }

    @Test
    public void fromFavouritesPlaysThatSongInItsChannel() {
        Song favourite = new Song("s2", "Bingo", "t1", "", "1", "", "", "mp3", "1", "8", "Kids Choir", "儿歌", "al1");
        MusicActivity a = open(favourite);
        waitForSong(a, "Bingo");
        assertEquals("儿歌", text(a, R.id.tv_type_title));
        assertEquals(2, a.getBinder().getAllSong().size());
        waitFor("playing", () -> playing(a));
    }

    @Test
    public void remembersTheLastSongForTheNextStart() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        a.findViewById(R.id.img_next_music).performClick();
        waitForSong(a, "Bingo");
        leave();
        EventBus.getDefault().post("exit_myt");
        service.destroy();

        startService();
        MusicActivity again = open(null);
        waitForSong(again, "Bingo");
        List<JSONObject> asked = backend.store().received("/api/main/songList");
        assertEquals("儿歌", asked.get(asked.size() - 1).getJSONObject("params").getString("type"));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheSong() {
        signIn();
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        a.findViewById(R.id.img_love_music).performClick();
        waitFor("added", () -> isFavourite("s1"));
        waitFor("marked", () -> "1".equals(a.getBinder().getPlaySong().getIsLike()));
        runFor(500);
        a.findViewById(R.id.img_love_music).performClick();
        waitFor("removed", () -> !isFavourite("s1"));
        waitFor("unmarked", () -> "0".equals(a.getBinder().getPlaySong().getIsLike()));
        assertNotEquals(0, backend.store().received("/api/collect/CancelCollection").size());
    }

    private boolean isFavourite(String songId) {
        synchronized (backend.store()) {
            return backend.store().data().getJSONArray("collections").stream().anyMatch(o ->
                    "u1001".equals(((JSONObject) o).getString("userId")) && "1".equals(((JSONObject) o).getString("type"))
                            && songId.equals(((JSONObject) o).getString("objectId")));
        }
    }
}
