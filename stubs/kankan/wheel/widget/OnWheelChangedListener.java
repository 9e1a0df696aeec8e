/* Stand-in for the kankan wheel library's OnWheelChangedListener (no registry serves that library). */
package kankan.wheel.widget;

/** Told each time a wheel's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
