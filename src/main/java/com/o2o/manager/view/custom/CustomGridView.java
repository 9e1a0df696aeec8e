/*
 * GridView that measures to the full height of all its rows, so a post's pictures show in full
 * inside the scrolling post list.
 */
package com.o2o.manager.view.custom;

import android.content.Context;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
