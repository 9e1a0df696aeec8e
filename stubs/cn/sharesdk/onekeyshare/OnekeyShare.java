/*
 * Stand-in for ShareSDK's OnekeyShare panel (no registry serves that SDK). No share client app is
 * on this device, so the panel offers only the entries the app adds itself (setCustomerLogo): a
 * dialog with one row per entry, whose tap runs the entry's listener. The share content set on
 * the panel is not kept, as nothing is sent to a share client.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	private final List<Bitmap> logos = new ArrayList<Bitmap>();
	private final List<String> labels = new ArrayList<String>();
	private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
	private AlertDialog dialog;

	public void disableSSOWhenAuthorize() {
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
		logos.add(logo);
		labels.add(label);
		listeners.add(listener);
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < labels.size(); i++) {
			TextView row = new TextView(context);
			row.setText(labels.get(i));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(24, 24, 24, 24);
			if (logos.get(i) != null) {
				row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), logos.get(i)),
						null, null, null);
			}
			row.setOnClickListener(listeners.get(i));
			panel.addView(row);
		}
		dialog = new AlertDialog.Builder(context).setView(panel).create();
		dialog.show();
	}

	public void closeWindow() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
