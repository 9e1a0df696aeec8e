/* Stand-in for the kankan wheel library's NumericWheelAdapter (no registry serves that library). */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** Wheel items minValue..maxValue; item i shows minValue + i. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return Integer.toString(minValue + index);
	}
}
