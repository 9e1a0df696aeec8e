/*
 * One page of ImagesActivity's picture pager: the picture at url, loaded through the activity's
 * BitmapUtils and zoomable through a PhotoViewAttacher that is kept in MapFlag under the page
 * index, so the activity can reset the zoom when the page comes back into view. The first and
 * last pages also show their number out of the total.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2o.manager.activity.ImagesActivity;
import com.o2o.manager.slidepictures.MapFlag;
import com.o2o.manager.slidepictures.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String url, int position) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	/** 第一页和最后一页: 页码和总数 */
	public static ImageDetailFragment newInstance(String url, String page,
			int total, int position) {
		ImageDetailFragment fragment = newInstance(url, position);
		fragment.getArguments().putString("page", page);
		fragment.getArguments().putInt("total", total);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		ImageView imageView = new ImageView(getActivity());
		root.addView(imageView);
		((ImagesActivity) getActivity()).getBitmapUtils().display(imageView,
				getArguments().getString("url"));
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		MapFlag.mapFlag.put(String.valueOf(getArguments().getInt("position")), attacher);
		String page = getArguments().getString("page");
		if (page != null) {
			TextView tv_page = new TextView(getActivity());
			tv_page.setText((Integer.parseInt(page) + 1) + "/" + getArguments().getInt("total"));
			root.addView(tv_page, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		}
		return root;
	}
}
