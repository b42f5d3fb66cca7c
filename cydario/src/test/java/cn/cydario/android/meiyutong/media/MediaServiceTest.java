/*
 * Creates MediaService through Robolectric and builds VoicePlay bubbles in a plain activity's
 * layout, then uses the service's voicePlaying field to see which bubble it treats as playing.
 * SongBus is registered on the default EventBus to record the String messages posted for the music
 * player. Setup order matters: the MediaPlayer shadow gets its media info before any bubble loads,
 * and teardown unregisters the listener and destroys the service so the next test starts clean.
 */
package cn.cydario.android.meiyutong.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.cydario.android.meiyutong.AppTestCase;
import cn.cydario.android.meiyutong.assistant.player.voice.VoicePlay;
import cn.cydario.android.meiyutong.operation.service.MediaService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * MediaService (started at launch) keeps one player at a time: the voice bubbles of the feed and
 * voice screens tell it through MediaColler events when they play and stop.
 */
public class MediaServiceTest extends AppTestCase {

    /** Hears the strings posted for the music player. */
    public static class SongBus {
        /**
         * Filled by EventBus on the posting thread; tests read it in arrival order.
         */
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void on(String msg) {
            heard.add(msg);
        }
    }

    private ServiceController<MediaService> service;
    private final SongBus song = new SongBus();
    private LinearLayout box;

    @Before
    public void startService() {
        // Every source is reported as 5000 ms long with a 50 ms preparation delay, so
        // ShadowMediaPlayer can prepare the bubbles' URLs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 50));
        // Only create() is called, so the service's onCreate runs without any start command.
        service = Robolectric.buildService(MediaService.class).create();
        EventBus.getDefault().register(song);
        // VoicePlay needs a context and a parent in a set-up activity; the vertical box holds
        // every bubble a test makes.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        box = new LinearLayout(screen);
        box.setOrientation(LinearLayout.VERTICAL);
        screen.setContentView(box);
    }

    @After
    public void stopService() {
        EventBus.getDefault().unregister(song);
        service.destroy();
    }

    private VoicePlay voice(String name) {
        VoicePlay v = new VoicePlay(box.getContext());
        box.addView(v);
        // Starts loading; the loading image is hidden once loading ends, and that is what the wait
        // checks.
        v.initView("http://203.0.113.10:8089/media/" + name + ".mp3", 0);
        waitFor(name + " loaded", () -> v.imgLoading.getVisibility() == View.GONE);
        return v;
    }

    private static void tap(View v) {
        // Lets pending posted work run before each click.
        runFor(100);
        v.performClick();
    }

    @Test
    public void aVoiceThatStartsStopsTheOtherAndTheSong() {
        VoicePlay first = voice("a"), second = voice("b");
        tap(first);
        assertTrue(first.mediaPlayer.isPlaying());
        assertSame(first, service.get().voicePlaying);
        // The first message is the request to stop song playback.
        assertEquals("stopSongPlay", song.heard.get(0));

        tap(second);
        assertTrue(second.mediaPlayer.isPlaying());
        assertFalse(first.mediaPlayer.isPlaying());
        assertSame(second, service.get().voicePlaying);

        // Tapping the playing bubble again stops it and clears the service's field.
        tap(second);
        assertFalse(second.mediaPlayer.isPlaying());
        assertNull(service.get().voicePlaying);
    }

    @Test
    public void aStopForAnotherViewOrATagWithoutMeaningLeavesThePlayer() {
        VoicePlay playing = voice("a"), other = voice("b");
        tap(playing);
        // A stop aimed at another view, and a controller event with TAG_ALL that names another
        // view, both leave the playing bubble alone.
        MediaService.sendStopByTag(MediaService.TAG_VOICE_ONE, other);
        EventBus.getDefault().post(new cn.cydario.android.meiyutong.assistant.entity.MediaColler("mediaPlayController", MediaService.TAG_ALL, other));
        assertTrue(playing.mediaPlayer.isPlaying());
        assertSame(playing, service.get().voicePlaying);

        // sendStopAll, by contrast, stops it and clears voicePlaying.
        MediaService.sendStopAll();
        assertFalse(playing.mediaPlayer.isPlaying());
        assertNull(service.get().voicePlaying);
    }
}
