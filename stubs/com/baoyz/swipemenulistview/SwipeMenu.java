/* Stand-in for the SwipeMenuListView library's SwipeMenu (no registry serves that library). */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items shown when a row is swiped, left to right. */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
