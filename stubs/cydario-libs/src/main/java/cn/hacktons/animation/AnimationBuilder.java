/* Stand-in for cn.hacktons:animation's AnimationBuilder (not served here). */
package cn.hacktons.animation;

import android.widget.ImageView;

/**
 * Describes a frame animation of drawable resources, each shown for the same time, and puts it
 * into an ImageView.
 */
public class AnimationBuilder {
    private int[] frames = new int[0];
    private int duration = 40;
    private float cachePercent = 0.2f;
    private boolean oneShot;

    public AnimationBuilder frames(int[] resIds, int duration) {
        this.frames = resIds;
        this.duration = duration;
        return this;
    }

    /** The share of the frames kept decoded at once. */
    public AnimationBuilder cachePercent(float cachePercent) {
        this.cachePercent = cachePercent;
        return this;
    }

    public AnimationBuilder oneShot(boolean oneShot) {
        this.oneShot = oneShot;
        return this;
    }

    public LazyAnimationDrawable into(ImageView view) {
        LazyAnimationDrawable drawable = new LazyAnimationDrawable(view.getResources(), frames, duration,
                Math.max(1, (int) Math.ceil(frames.length * cachePercent)), oneShot);
        view.setImageDrawable(drawable);
        return drawable;
    }
}
