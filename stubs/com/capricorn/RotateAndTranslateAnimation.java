/* Stand-in for the ArcMenu library's com.capricorn.RotateAndTranslateAnimation (no registry serves that library). */
package com.capricorn;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Moves a view from (fromXDelta, fromYDelta) to (toXDelta, toYDelta) while turning it about its centre. */
public class RotateAndTranslateAnimation extends Animation {

	private final float fromXDelta, toXDelta, fromYDelta, toYDelta, fromDegrees, toDegrees;
	private float pivotX, pivotY;

	public RotateAndTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			float fromDegrees, float toDegrees) {
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width / 2f;
		pivotY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		t.getMatrix().setRotate(degrees, pivotX, pivotY);
		t.getMatrix().postTranslate(fromXDelta + (toXDelta - fromXDelta) * interpolatedTime,
				fromYDelta + (toYDelta - fromYDelta) * interpolatedTime);
	}
}
