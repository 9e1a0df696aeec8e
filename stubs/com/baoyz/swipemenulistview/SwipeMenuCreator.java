/* Stand-in for the SwipeMenuListView library's SwipeMenuCreator (no registry serves that library). */
package com.baoyz.swipemenulistview;

/** Fills the swipe menu of each row of a SwipeMenuListView. */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
