/* Stand-in for cn.hacktons:animation's LazyAnimationDrawable (not served here). */
package cn.hacktons.animation;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A frame animation that decodes each frame from its drawable resource only when it is shown,
 * keeping the most recent few decoded. A one-shot animation stops on its last frame.
 */
public class LazyAnimationDrawable extends Drawable implements Animatable, Runnable {
    private final Resources resources;
    private final int[] frames;
    private final int duration;
    private final boolean oneShot;
    private final Map<Integer, Drawable> cache;
    private int index, alpha = 255;
    private boolean running;

    LazyAnimationDrawable(Resources resources, int[] frames, int duration, final int cacheSize, boolean oneShot) {
        this.resources = resources;
        this.frames = frames;
        this.duration = duration;
        this.oneShot = oneShot;
        this.cache = new LinkedHashMap<Integer, Drawable>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Drawable> eldest) {
                return size() > cacheSize;
            }
        };
    }

    private Drawable frame() {
        if (frames.length == 0) return null;
        Drawable d = cache.get(index);
        if (d == null) cache.put(index, d = ResourcesCompat.getDrawable(resources, frames[index], null));
        return d;
    }

    @Override
    public void start() {
        if (running || frames.length == 0) return;
        running = true;
        index = 0;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + duration);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) return;
        if (index + 1 >= frames.length && oneShot) {
            running = false;
            return;
        }
        index = (index + 1) % frames.length;
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + duration);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = frame();
        if (d == null) return;
        d.setBounds(getBounds());
        d.setAlpha(alpha);
        d.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable d = frame();
        return d == null ? -1 : d.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = frame();
        return d == null ? -1 : d.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
