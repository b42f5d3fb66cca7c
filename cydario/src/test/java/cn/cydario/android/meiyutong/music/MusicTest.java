/*
 * Drives MusicActivity against a MusicService that Robolectric creates and registers as the app's
 * bound service, with every media source reported as 60000 ms long. Each test opens the screen
 * through ActivityStart, then waits on the looper's clock for the song name, the playing state or
 * a toast. Clicks advance 100 ms first. Results are checked on the activity's views, on the binder
 * it holds, and on the requests the backend store received. Teardown must leave the screen before
 * destroying the service. The restart test rebuilds the service through startService.
 */
package cn.cydario.android.meiyutong.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.R;
import cn.cydario.android.meiyutong.assistant.action.ActivityStart;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.youmen.ShareActivity;
import cn.cydario.android.meiyutong.operation.activity.ChannelListActivity;
import cn.cydario.android.meiyutong.operation.activity.LoginActivity;
import cn.cydario.android.meiyutong.operation.activity.MusicActivity;
import cn.cydario.android.meiyutong.operation.activity.SongListActivity;
import cn.cydario.android.meiyutong.operation.service.MusicService;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import java.net.ServerSocket;
import java.util.ArrayList;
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

    /**
     * Replaced on each startService, so after a restart it holds the new service and close
     * destroys that one.
     */
    private ServiceController<MusicService> service;
    /**
     * Null while no screen is open; leave relies on this, so calling it from a test and again from
     * close is harmless.
     */
    private ActivityController<MusicActivity> screen;

    @Before
    public void player() {
        // Duration 60000 ms and a 100 ms preparation delay, which is why the end time reads
        // "01:00" and playing turns true only after some looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // animations follow the looper's clock instead of running to their end at once
        ShadowChoreographer.setPaused(true);
        startService();
    }

    @After
    public void close() {
        // The screen unbinds while the service still exists; destroying the service first would
        // pull the binder out from under a live activity.
        leave();
        service.destroy();
    }

    /** Leaves the screen; cover images still loading are dropped first, as they would land on unbound views. */
    private void leave() {
        if (screen != null) {
            Glide.with(RuntimeEnvironment.getApplication()).pauseRequests();
            // The lifecycle is wound down in order, so the screen's pause, stop and destroy
            // callbacks each run.
            screen.pause().stop().destroy();
            // Resets Glide's singleton, so the next screen starts with a fresh instance rather
            // than one whose requests were paused.
            Glide.tearDown();
            // Marks the screen closed, so close's own call to leave does nothing after a test has
            // already left.
            screen = null;
        }
    }

    /** The service as the system would bind it. */
    private void startService() {
        service = Robolectric.buildService(MusicService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService to MusicService then receives this binder, the one the created service
        // returns from onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(null));
    }

    /** Opens the screen through ActivityStart, as its callers do. */
    private MusicActivity open(Song song) {
        Application app = RuntimeEnvironment.getApplication();
        // Only records the intent on the shadow application; the next line turns it into a running
        // activity with the same extras a caller would send.
        ActivityStart.startTo(app, MusicActivity.class, "music", song);
        // setup takes the activity through create, start, resume and visible, so the service bind
        // has been requested by the time it returns.
        screen = Robolectric.buildActivity(MusicActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** A tap, at a user's pace: the bound click listeners take one tap per frame. */
    private static void click(Activity a, int id) {
        // Without this step, two calls in a row would land in the same frame and the second tap
        // could be dropped.
        runFor(100);
        a.findViewById(id).performClick();
    }

    private static String text(MusicActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForSong(MusicActivity a, String name) {
        // Polls on the looper's clock until the title view shows the name; the label names the
        // wait if it times out.
        waitFor("song " + name, () -> name.equals(text(a, R.id.tv_music_name)));
    }

    private static boolean playing(MusicActivity a) {
        // Goes through the binder the activity got from the service, so this is false while the
        // service is not yet bound.
        return a.getBinder().getMediaPlay().isPlaying();
    }

    @Test
    public void theButtonsWaitForTheServiceAndLeavingStillWorks() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService to the service now fails, so the binder never arrives; the test passes if no
        // click and no teardown throws.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        MusicActivity a = open(null);
        for (int id : new int[]{R.id.img_list_music, R.id.img_play_music, R.id.img_next_music, R.id.img_love_music}) {
            click(a, id);
        }
        // Leaving inside the test puts teardown without a binder under the test; close then finds
        // screen null.
        leave();
    }

    @Test
    public void fromTabOnePlaysPausesSkipsAndShowsProgress() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        waitFor("playing", () -> playing(a));
        // 2100 ms past the start of playback shows as whole seconds, "00:02", against the reported
        // 60000 ms length shown as "01:00".
        runFor(2100);
        assertEquals("00:02", text(a, R.id.tv_start_time));
        assertEquals("01:00", text(a, R.id.tv_end_time));

        // The same button toggles: one tap pauses, the next resumes.
        click(a, R.id.img_play_music);
        assertFalse(playing(a));
        click(a, R.id.img_play_music);
        assertTrue(playing(a));

        click(a, R.id.img_next_music);
        waitForSong(a, "Bingo");
        waitFor("next song playing", () -> playing(a));
        click(a, R.id.img_above_music);
        waitForSong(a, "Twinkle Twinkle");
        // before the first song comes the last one
        click(a, R.id.img_above_music);
        waitForSong(a, "The Little Frog");
        assertEquals("— Miss Ann —", text(a, R.id.tv_music_singer));
    }

    @Test
    public void fromFavouritesPlaysThatSongInItsChannel() {
        // A song given by the caller. Its channel title must come through to tv_type_title, and
        // the whole channel must be loaded.
        Song favourite = new Song("s2", "Bingo", "t1", "", "1", "", "", "mp3", "1", "8", "Kids Choir", "儿歌", "al1");
        MusicActivity a = open(favourite);
        waitForSong(a, "Bingo");
        assertEquals("儿歌", text(a, R.id.tv_type_title));
        // Two songs means the binder holds the song's whole channel, not only the one song passed
        // in.
        assertEquals(2, a.getBinder().getAllSong().size());
        waitFor("playing", () -> playing(a));
    }

    @Test
    public void remembersTheLastSongForTheNextStart() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_next_music);
        waitForSong(a, "Bingo");
        leave();
        // The app's exit event and the destroy shut the old service down completely, so the new
        // service and screen that follow must find "Bingo" without it.
        EventBus.getDefault().post("exit_myt");
        service.destroy();

        startService();
        MusicActivity again = open(null);
        waitForSong(again, "Bingo");
        List<JSONObject> asked = backend.store().received("/api/main/songList");
        // The last songList request after the restart must ask for the remembered channel, not a
        // default one.
        assertEquals("儿歌", asked.get(asked.size() - 1).getJSONObject("params").getString("type"));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheSong() {
        // Signed in, the favourite button goes to the backend; signed out, it opens LoginActivity
        // instead, as a later test shows.
        signIn();
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_love_music);
        waitFor("added", () -> isFavourite("s1"));
        // getIsLike uses "1" for a favourite and "0" otherwise, and the binder's current song is
        // updated in place.
        waitFor("marked", () -> "1".equals(a.getBinder().getPlaySong().getIsLike()));
        click(a, R.id.img_love_music);
        waitFor("removed", () -> !isFavourite("s1"));
        waitFor("unmarked", () -> "0".equals(a.getBinder().getPlaySong().getIsLike()));
        // The removal must have used the CancelCollection endpoint at least once.
        assertNotEquals(0, backend.store().received("/api/collect/CancelCollection").size());
    }

    /** Starts the screen that a click on the music screen asked for. */
    private static <T extends Activity> T next(Class<T> cls) {
        // Takes the intent off the queue, so each call checks one started screen, in the order
        // they were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void clickItem(Activity a, int recyclerId, String text) {
        RecyclerView list = a.findViewById(recyclerId);
        // Waits until a laid-out row shows the text; rows the RecyclerView has not bound yet are
        // not among its children.
        waitFor("item " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) {
                    return true;
                }
            }
            return false;
        });
        // Clicks the first matching row only, and only among the rows currently attached.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    private static boolean hasText(View item, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT a TextView matches when its text contains the given text,
        // ignoring case, so a row counts even if it shows more than that text.
        item.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void channelsAndTheSongListChooseWhatPlays() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_next_music);
        waitForSong(a, "Bingo");

        click(a, R.id.linear_type);
        ChannelListActivity channels = next(ChannelListActivity.class);
        assertEquals("儿歌分类", ((TextView) channels.findViewById(R.id.tv_title)).getText().toString());
        clickItem(channels, R.id.recycler_type, "故事");
        // Picking a channel closes the channel list by itself.
        assertTrue(channels.isFinishing());
        // the second song of the old channel gives way to the first of the new, shorter one
        waitForSong(a, "The Little Frog");
        assertEquals("故事", text(a, R.id.tv_type_title));

        click(a, R.id.linear_type);
        clickItem(next(ChannelListActivity.class), R.id.recycler_type, "儿歌");
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_list_music);
        SongListActivity list = next(SongListActivity.class);
        // The song list row named "Bingo" chooses that song within the current channel.
        clickItem(list, R.id.recycler_list, "Bingo");
        waitForSong(a, "Bingo");
        // Bingo is the second song of its channel, after Twinkle Twinkle at index 0.
        assertEquals(1, a.getBinder().getIndex());
    }

    @Test
    public void withoutTheNetworkNothingPlays() throws Exception {
        // Port 0 gets a free port, and the socket is closed when the try block ends. The proxy
        // port then points at a port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MusicActivity a = open(null);
        // The app's network-error toast, compared word for word.
        waitFor("error shown", () -> "网络错误，请检查网络".equals(toast()));
        click(a, R.id.img_play_music);
        runFor(500);
        assertFalse(playing(a));
        // No song was ever loaded, so the play button has nothing to start.
        assertEquals(null, a.getBinder().getPlaySong());
    }

    @Test
    public void signedOutFavouriteAndShareAskForTheSignIn() {
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_love_music);
        // The tap must start LoginActivity; next also takes the intent off the queue, so the share
        // check sees only its own start.
        next(LoginActivity.class);
        click(a, R.id.img_share);
        next(LoginActivity.class);
        // Neither tap may have sent a collection request while signed out.
        assertEquals(0, backend.store().received("/api/collect/addCollection").size());
    }

    @Test
    public void shareHandsTheSongToTheShareScreen() {
        signIn();
        MusicActivity a = open(null);
        waitForSong(a, "Twinkle Twinkle");
        click(a, R.id.img_share);
        ShareActivity share = next(ShareActivity.class);
        assertEquals("分享儿歌Twinkle Twinkle", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        // The link carries the signed-in user's id, u1001, and the current song's id, s1.
        assertEquals("http://www.songshare.example/song.html?userId=u1001&songId=s1",
                ((TextView) share.findViewById(R.id.tv_share_url)).getText().toString());
    }

    private boolean isFavourite(String songId) {
        // Holds the store's monitor while reading, the same lock ReviewRuleTest holds when it
        // edits the store.
        synchronized (backend.store()) {
            // A favourite is a collections entry with this user, type "1" and the song as
            // objectId.
            return backend.store().data().getJSONArray("collections").stream().anyMatch(o ->
                    "u1001".equals(((JSONObject) o).getString("userId")) && "1".equals(((JSONObject) o).getString("type"))
                            && songId.equals(((JSONObject) o).getString("objectId")));
        }
    }
}
