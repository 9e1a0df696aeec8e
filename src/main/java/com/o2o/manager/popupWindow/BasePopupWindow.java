/*
 * Base for the app's small confirmation popups. The three-argument constructor takes the inflated
 * content view and its size, makes the popup focusable and closable by a touch outside, and then
 * calls initViews, initEvents and init in that order, so a subclass finds its views with
 * findViewById in initViews and wires them in initEvents.
 */
package com.o2o.manager.popupWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

	public BasePopupWindow() {
	}

	public BasePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height, true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		initViews();
		initEvents();
		init();
	}

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}
}
