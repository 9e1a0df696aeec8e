/*
 * ViewPager for the two-page screens (nearby / search, fixed / open products) that the tab buttons
 * switch with setCurrentItem. Its pages hold pull-to-refresh lists, so it leaves vertical drags to
 * them and only takes a drag that is mainly horizontal.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private float downX, downY;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
