/*
 * The events zone ("活动专区") of the menus: the server's events page, looked up by its code key and
 * shown in a WebView.
 */
package com.o2o.manager.activity;

public class FindWouderfulActivity extends ClearingCardActivity {

	@Override
	protected String getCodeKey() {
		return "activity";
	}
}
