package com.evraro.android.meiyutong.study;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes in native code, which does not load on the JVM: this stands for the
 * decoder of one GIF (64 x 64, FRAMES frames of 100 ms, played once), so that GifDrawable's own
 * rendering and listeners run. Needs the package instrumented (see {@link LessonTestCase}).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    private static final int FRAMES = 4;
    private int frame = -1;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) {
    }

    @Implementation
    protected void __constructor__(String path) {
    }

    /** Shows the next frame and gives the time until the one after it, or -1 once played through. */
    @Implementation
    protected synchronized long renderFrame(Bitmap frameBuffer) {
        if (frame == FRAMES - 1) return -1;
        frame++;
        return 100;
    }

    @Implementation
    protected synchronized int getCurrentFrameIndex() {
        return Math.max(frame, 0);
    }

    @Implementation
    protected synchronized int getCurrentLoop() {
        return frame == FRAMES - 1 ? 1 : 0;
    }

    @Implementation
    protected synchronized boolean isAnimationCompleted() {
        return frame == FRAMES - 1;
    }

    @Implementation
    protected synchronized int getNumberOfFrames() {
        return FRAMES;
    }

    @Implementation
    protected synchronized int getDuration() {
        return FRAMES * 100;
    }

    @Implementation
    protected synchronized boolean isRecycled() {
        return false;
    }

    @Implementation
    protected synchronized int getWidth() {
        return 64;
    }

    @Implementation
    protected synchronized int getHeight() {
        return 64;
    }
}
