/*
 * A view animation that tilts a view around the X axis from fromDegrees to toDegrees, pivoting on
 * the given center point. At the same time it moves the view along the camera's Z axis by up to
 * depthZ. The Camera is created in initialize, which the framework calls before any frame is
 * drawn.
 */
package com.tencent.miniqqmusic.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation
{
  private float fromDegrees;
  private float toDegrees;
  private float centerX;
  private float centerY;
  private float depthZ;
  private boolean reverse;
  private Camera camera;
  private int frameCounter;
  private float cachedAngle;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse)
  {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depthZ = depthZ;
    this.reverse = reverse;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation transformation)
  {
    float angle = this.fromDegrees;
    float degrees = angle + (this.toDegrees - angle) * interpolatedTime;

    // The angle is only recomputed every fourth frame.
    if (this.frameCounter == 0 || interpolatedTime >= 1.0F) {
      // The final frame is always recomputed, so the animation ends exactly on toDegrees.
      angle = this.fromDegrees + (this.toDegrees - this.fromDegrees) * interpolatedTime;
         this.cachedAngle = angle;
    }
    else {
      angle = this.cachedAngle;
    }

     this.frameCounter += 1;
    if (this.frameCounter > 3) {
         this.frameCounter = 0;
    }

    float centerX = this.centerX;
    float centerY = this.centerY;
    Camera camera = this.camera;
    Matrix matrix = transformation.getMatrix();

    camera.save();

    // With reverse set, the depth grows from 0 to depthZ; otherwise it shrinks from depthZ to 0.
    // For example, with depthZ 300 at time 0.25 the shift is 75 when reversed and 225 when not.
    if (this.reverse)
      camera.translate(0.0F, 0.0F, this.depthZ * interpolatedTime);
    else
      camera.translate(0.0F, 0.0F, this.depthZ * (1.0F - interpolatedTime));
    camera.rotateX(angle);
    camera.getMatrix(matrix);
    // save and restore keep the camera's state from carrying over into the next frame.
    camera.restore();

    // Shifting by minus the center before the rotation and back afterwards makes the view turn
    // around the center point instead of its top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight)
  {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
