/*
 * Animation that rotates a view about the X axis from rotationStart to rotationEnd while moving
 * the camera along Z, pivoting at the given point.
 */
package com.calrefen.android.player;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation {

	private final float rotationStart;
	private final float rotationEnd;
	private final float pivotX;
	private final float pivotY;
	private Camera camera;
	private final boolean reverse;

	public FlipAnimation(float rotationStart_, float rotationEnd_, float pivotX_, float pivotY_, boolean reverse_) {

		rotationStart = rotationStart_;
		rotationEnd = rotationEnd_;
		pivotX = pivotX_;
		pivotY = pivotY_;
		reverse = reverse_;
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {

		super.initialize(width, height, parentWidth, parentHeight);
		// The camera exists only after initialize runs, which applyTransformation depends on.
		this.camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {

		// Linear: halfway from 0 to 90 gives 45 degrees.
		float rotationX = rotationStart + ((rotationEnd - rotationStart) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		camera.save();

		// Forward runs move depth from 310 to 0; reverse runs from 0 to 310.
		if(reverse) {
			camera.translate(0.0f, 0.0f, 310.0f * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, (1 - interpolatedTime) * 310.0f);
		}
		camera.rotateX(rotationX);

		camera.getMatrix(matrix);
		camera.restore();

		// Shifting by the pivot before and after makes the rotation turn around the pivot, not the
		// view's origin.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}
}
