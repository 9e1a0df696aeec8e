/* Stand-in for the kankan wheel library's ArrayWheelAdapter (no registry serves that library). */
package kankan.wheel.widget.adapters;

import android.content.Context;

/** Wheel items taken from an array, shown through toString(). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
