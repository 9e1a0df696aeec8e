/*
 * Makes an ImageView zoomable: pinching scales the picture around the fingers, a drag moves it,
 * and setScale sets the scale directly (the picture pager resets a page to 1 when it is shown
 * again). The picture is drawn through the view's image matrix.
 */
package com.o2o.manager.slidepictures;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

	private static final float MIN_SCALE = 1f, MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final Matrix mSuppMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float lastX, lastY;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mImageView.setOnTouchListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	public float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Sets the scale to the given value around the focal point (view coordinates). animate is
	 * accepted for the callers' sake; the change is applied at once.
	 */
	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		mSuppMatrix.setScale(scale, scale, focalX, focalY);
		mImageView.setImageMatrix(mSuppMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			int keep = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(keep);
			lastY = ev.getY(keep);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress()
				&& ev.getPointerCount() == 1) {
			onDrag(ev.getX() - lastX, ev.getY() - lastY);
			lastX = ev.getX();
			lastY = ev.getY();
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (getScale() > MIN_SCALE) {
			mSuppMatrix.postTranslate(dx, dy);
			mImageView.setImageMatrix(mSuppMatrix);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float target = getScale() * scaleFactor;
		if (target >= MIN_SCALE && target <= MAX_SCALE) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			mImageView.setImageMatrix(mSuppMatrix);
		}
	}
}
