package com.evraro.android.meiyutong.study;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's media player, except that a start drops the playback events still pending: a player
 * started again as it completes (the looping background music, a sound restarted by its completion
 * listener) would otherwise have its events doubled on every round.
 */
@Implements(MediaPlayer.class)
public class ShadowLessonMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doStart() {
        ((Handler) ReflectionHelpers.getField(this, "handler")).removeMessages(1);
        super.doStart();
    }
}
