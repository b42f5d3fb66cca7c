/* Stand-in for support-dynamic-animation (com.android.support:support-dynamic-animation, not served here): a spring's stiffness, damping and rest position. */
package android.support.animation;

public class SpringForce {
    public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;
    float stiffness = 1500f;
    float dampingRatio = 0.5f;
    float finalPosition;

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }
}
