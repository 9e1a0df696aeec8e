/*
 * ViewPager for the two-page screens (nearby / search, fixed / open products) that the tab buttons
 * switch with setCurrentItem. Its pages hold pull-to-refresh lists; ViewPager itself only takes a
 * drag that is mainly horizontal, so vertical drags reach them.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
