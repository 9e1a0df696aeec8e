/*
 * The friends' posts page ("朋友圈") of the find tab and the home shortcuts. It leads to my own
 * posts (MyDynamic) and to the posts of my groups (GroupDynamicFragment); the title bar's right
 * button opens the publish page.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.UIManager;

/**
 * 朋友圈
 */
public class FriendDynamicFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		addEntry(root, "我的动态", MyDynamic.class);
		addEntry(root, "群动态", GroupDynamicFragment.class);
		setToMatch(root);
		return root;
	}

	private void addEntry(LinearLayout root, String name,
			final Class<? extends BaseFragment> target) {
		TextView row = new TextView(getContext());
		int padding = DensityUtil.dip2px(getContext(), 15);
		row.setPadding(padding, padding, padding, padding);
		row.setText(name);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.getInstance().changeFragment(target, true, null);
			}
		});
		root.addView(row);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	/** 发布动态 */
	@Override
	public void rightClick() {
		UIManager.getInstance().changeFragment(PublishDynamicFragment1.class, true, null);
	}

	@Override
	public int getSimpleId() {
		return 38;
	}
}
