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
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.R;
import com.o2o.manager.bean.CheckedImg;

public class CheckedImgAdapter extends BaseAdapter {

	private Context mContext;
	private List<CheckedImg> list;
	private BitmapUtils bitmapUtils;

	public CheckedImgAdapter(Context context, List<CheckedImg> list) {
		mContext = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
		ImageView iv = new ImageView(mContext);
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
