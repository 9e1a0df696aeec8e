/* Stand-in for the kankan wheel library's OnWheelScrollListener (no registry serves that library). */
package kankan.wheel.widget;

/** Told when a drag on a wheel starts and when it ends. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
