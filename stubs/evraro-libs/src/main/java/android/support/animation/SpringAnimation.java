/*
 * Stand-in for support-dynamic-animation (com.android.support:support-dynamic-animation, not served
 * here): moves a view property from the start value to the spring's rest position along the path of a
 * damped spring of unit mass released at rest, until it is within half a pixel.
 */
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final View view;
    private final ViewProperty property;
    private SpringForce spring = new SpringForce();
    private float startValue;

    public SpringAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    public SpringAnimation setStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    @Override
    public void start() {
        // An unset start value counts as 0 here, and so does an unset rest position; the library
        // instead reads the property's current value and throws when no final position is set.
        final float target = spring.finalPosition, a = startValue - target;
        final double w0 = Math.sqrt(spring.stiffness), zeta = spring.dampingRatio;
        final double seconds = Math.max(0, Math.log(Math.abs(a) / 0.5) / (zeta * w0));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (seconds * 1000));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double t = animation.getAnimatedFraction() * seconds, x;
                if (zeta < 1) {
                    double wd = w0 * Math.sqrt(1 - zeta * zeta);
                    x = Math.exp(-zeta * w0 * t) * (a * Math.cos(wd * t) + zeta * w0 * a / wd * Math.sin(wd * t));
                } else {
                    x = (a + w0 * a * t) * Math.exp(-w0 * t);
                }
                property.setValue(view, animation.getAnimatedFraction() >= 1f ? target : (float) (target + x));
            }
        });
        property.setValue(view, startValue);
        animator.start();
    }
}
