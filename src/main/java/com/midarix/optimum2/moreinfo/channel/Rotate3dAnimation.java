package com.midarix.optimum2.moreinfo.channel;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view in 3D between two angles, around the Y axis (a card flip)
 * or the X axis (a tilt), through the point (centerX, centerY). A translation on the Z axis
 * (depthZ) adds perspective: when reverse is true the view moves away from the viewer as the
 * animation runs, otherwise it comes back towards the viewer.
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private final boolean mRotateY;
	private Camera mCamera;

	/**
	 * @param fromDegrees the start angle of the rotation
	 * @param toDegrees the end angle of the rotation
	 * @param centerX the X centre of the rotation
	 * @param centerY the Y centre of the rotation
	 * @param depthZ the Z translation at the far end of the animation
	 * @param reverse true to move away from the viewer during the animation, false to come back
	 * @param rotateY true to rotate around the Y axis, false around the X axis
	 */
	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse, boolean rotateY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
		mRotateY = rotateY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		final Camera camera = mCamera;
		final Matrix matrix = t.getMatrix();

		camera.save();
		if (mReverse) {
			camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		if (mRotateY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
