/*
 * The avatars of the contacts already ticked, in the strip above the contact list. The entry
 * with id "default" is the free slot at the end and shows the add picture; the others load their
 * avatar from url.
 */
package com.o2o.manager.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.bean.CheckedImg;
import com.o2o.manager.view.custom.HorizontalListView;

public class CheckedImgAdapter extends MyBaseAdapter<CheckedImg, HorizontalListView> {

	private BitmapUtils bitmapUtils;

	public CheckedImgAdapter(Context context, List<CheckedImg> list) {
		super(context, list);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		iv.setPadding(size / 10, size / 10, size / 10, size / 10);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		CheckedImg img = list.get(position);
		if ("default".equals(img.id)) {
			iv.setImageResource(R.drawable.add_picture);
		} else {
			iv.setImageResource(R.drawable.head_port_default);
			bitmapUtils.display(iv, img.url);
		}
		return iv;
	}
}
