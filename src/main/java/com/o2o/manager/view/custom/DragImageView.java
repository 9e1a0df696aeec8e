/*
 * Full-screen picture view: one finger drags the picture, two fingers zoom it between its fitted
 * size and four times that, and a tap without movement closes the hosting activity. The host gives
 * the usable screen size with setScreen_W / setScreen_H; the picture starts fitted and centred in
 * it.
 */
package com.o2o.manager.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {

	private Activity mActivity;
	private int screen_W, screen_H;
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDist, downX, downY;
	private boolean moved;
	private float minScale = 1f;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		fit();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		fit();
	}

	/** Fits the picture into the screen size and centres it. */
	private void fit() {
		Drawable d = getDrawable();
		if (d == null || screen_W <= 0 || screen_H <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		setScaleType(ScaleType.MATRIX);
		minScale = Math.min((float) screen_W / d.getIntrinsicWidth(), (float) screen_H / d.getIntrinsicHeight());
		matrix.setScale(minScale, minScale);
		matrix.postTranslate((screen_W - d.getIntrinsicWidth() * minScale) / 2, (screen_H - d.getIntrinsicHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Also runs from the super constructor, before the fields exist.
		if (matrix != null) {
			fit();
		}
	}

	private float currentScale() {
		float[] v = new float[9];
		matrix.getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private static float distance(MotionEvent ev) {
		float dx = ev.getX(0) - ev.getX(1), dy = ev.getY(0) - ev.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			downX = lastX;
			downY = lastY;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = distance(ev);
			moved = true;
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			int rest = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(rest);
			lastY = ev.getY(rest);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (getScaleType() != ScaleType.MATRIX) {
				break;
			}
			if (ev.getPointerCount() >= 2 && lastDist > 0) {
				float dist = distance(ev);
				float factor = dist / lastDist;
				float target = currentScale() * factor;
				if (target >= minScale && target <= minScale * 4) {
					matrix.postScale(factor, factor, (ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
				}
				lastDist = dist;
			} else if (ev.getPointerCount() == 1) {
				float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
				if (Math.abs(ev.getX() - downX) > 5 || Math.abs(ev.getY() - downY) > 5) {
					moved = true;
				}
				matrix.postTranslate(dx, dy);
				lastX = ev.getX();
				lastY = ev.getY();
			}
			keepInScreen();
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && mActivity != null) {
				mActivity.finish();
			}
			break;
		}
		return true;
	}

	/** Moves the picture back so it never leaves a gap where it could cover the screen. */
	private void keepInScreen() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = 0, dy = 0;
		if (r.width() <= screen_W) {
			dx = (screen_W - r.width()) / 2 - r.left;
		} else if (r.left > 0) {
			dx = -r.left;
		} else if (r.right < screen_W) {
			dx = screen_W - r.right;
		}
		if (r.height() <= screen_H) {
			dy = (screen_H - r.height()) / 2 - r.top;
		} else if (r.top > 0) {
			dy = -r.top;
		} else if (r.bottom < screen_H) {
			dy = screen_H - r.bottom;
		}
		matrix.postTranslate(dx, dy);
	}
}
