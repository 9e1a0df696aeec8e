/* Stand-in for the kankan wheel library's AbstractWheelTextAdapter (no registry serves that library). */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the view of one wheel item: the given item layout, or a plain centred TextView when there
 * is none, with getItemText(index) put into the text view.
 */
public abstract class AbstractWheelTextAdapter {

	public static final int NO_RESOURCE = 0;

	private final Context context;
	private int itemResourceId;
	private int itemTextResourceId;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResourceId == NO_RESOURCE ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		TextView text = itemTextResourceId != NO_RESOURCE ? (TextView) view.findViewById(itemTextResourceId)
				: view instanceof TextView ? (TextView) view : null;
		if (text != null) {
			text.setText(getItemText(index));
			if (itemResourceId == NO_RESOURCE) {
				text.setTextColor(Color.BLACK);
				text.setTextSize(textSize);
				text.setGravity(Gravity.CENTER);
				text.setLines(1);
				text.setPadding(0, 6, 0, 6);
			}
		}
		return view;
	}
}
