/*
 * A view animation that turns a view about the X or Y axis with a Camera. Each frame the angle
 * moves linearly from fromDegrees toward toDegrees, and the view is pushed along Z by a share of
 * depthZ. The resulting matrix is shifted so the turn pivots on (centerX, centerY).
 */
package cn.cydario.android.meiyutong.assistant.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕X或Y轴的3D翻转动画，reverse为true时深度由depthZ回到0
 */
public class Rotate3dAnimation extends Animation {

    /**
     * Only this value selects the Y axis; any other axis value rotates about X.
     */
    public static final int ROTATE_Y_AXIS = 1;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final int axis;
    private final boolean reverse;
    /**
     * The camera is created in initialize, which the animation framework calls before
     * applyTransformation.
     */
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, int axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // Without reverse, Z grows from 0 to depthZ. With reverse it goes from depthZ back to 0,
        // so a pair of animations can push a view away and bring it back.
        camera.translate(0.0f, 0.0f, reverse ? depthZ * (1.0f - interpolatedTime) : depthZ * interpolatedTime);
        if (axis == ROTATE_Y_AXIS) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        // save and restore around the per-frame moves keep the camera from adding up transforms
        // across frames.
        camera.restore();
        // The view is shifted so its pivot sits at the origin, turned there, then shifted back.
        // This makes the rotation centre (centerX, centerY) rather than the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
