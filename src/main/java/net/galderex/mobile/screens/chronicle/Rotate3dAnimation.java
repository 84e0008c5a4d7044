/*
 * Android animation that rotates a view about its vertical axis, from fromDegrees to toDegrees,
 * around the point (centerX, centerY).
 */
package net.galderex.mobile.screens.chronicle;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Rotate3dAnimation extends Animation
{

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, byte unused)
    {
        this(fromDegrees, toDegrees, centerX, centerY);
    }

    private Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY)
    {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public final void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation relies on Animation calling
        // initialize before it draws frames.
        camera = new Camera();
    }

    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        float fromDegrees = Rotate3dAnimation.this.fromDegrees;
        // Linear blend by the interpolated time: going from 0 to 90 degrees, a time of 0.5 gives
        // 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float centerX = Rotate3dAnimation.this.centerX;
        float centerY = Rotate3dAnimation.this.centerY;
        Camera camera = Rotate3dAnimation.this.camera;
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unrotated between frames, so each frame's angle is
        // absolute and is not added to the previous one.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // around its center instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        matrix.preScale(1.0F, 1.0F, centerX, centerY);
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private Camera camera;
}
