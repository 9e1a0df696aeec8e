/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its page
 * flipper.
 */
package com.elrotro.kh.view.engine;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

/** 开户流程的页面切换容器 */
public class EViewFlipper extends ViewFlipper {
	public EViewFlipper(Context context) {
		super(context);
	}

	/** 当前显示的页面 */
	public View getCurrent() {
		return getCurrentView();
	}
}
