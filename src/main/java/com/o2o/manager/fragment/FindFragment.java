/*
 * The find tab. Its entries open the friends' posts, the gift page, my prizes and the recommended
 * apps. FriendDynamicService keeps GlobalParams.dongtaicount and dongtaiurl up to date while this
 * page exists; the posts entry shows that count and the newest poster's head. Opening the posts
 * sets dynamicFriendCount to 1 and sends the refresh broadcast, so the service stores the current
 * time as the last seen time and clears the badges on its next poll.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.UIManager;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {

	private TextView tv_count;
	private ImageView iv_head;
	private BitmapUtils bitmapUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout friend = addEntry(root, "朋友圈", FriendDynamicFragment.class);
		iv_head = new ImageView(getContext());
		int size = DensityUtil.dip2px(getContext(), 30);
		friend.addView(iv_head, new LinearLayout.LayoutParams(size, size));
		tv_count = new TextView(getContext());
		friend.addView(tv_count);
		addEntry(root, "财神送豪礼", GiftFragment.class);
		addEntry(root, "我的奖品", MyPrizeFragment.class);
		addEntry(root, "精品推荐", BoutiqueFragment.class);
		setToMatch(root);
		return root;
	}

	private LinearLayout addEntry(LinearLayout root, String name,
			final Class<? extends BaseFragment> target) {
		LinearLayout row = new LinearLayout(getContext());
		int padding = DensityUtil.dip2px(getContext(), 15);
		row.setPadding(padding, padding, padding, padding);
		TextView tv_name = new TextView(getContext());
		tv_name.setText(name);
		row.addView(tv_name, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (target == FriendDynamicFragment.class) {
					GlobalParams.dynamicFriendCount = 1;
					GlobalParams.dongtaicount = 0;
					getContext().sendBroadcast(new Intent("com.o2o.customer.refresh"));
				}
				UIManager.getInstance().changeFragment(target, true, null);
			}
		});
		root.addView(row);
		return row;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshPop();
	}

	/** 朋友圈的新动态数和最新的头像 */
	private void refreshPop() {
		if (GlobalParams.dongtaicount > 0) {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText(String.valueOf(GlobalParams.dongtaicount));
			iv_head.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(GlobalParams.dongtaiurl)) {
				bitmapUtils.display(iv_head, GlobalParams.dongtaiurl);
			}
		} else {
			tv_count.setVisibility(View.GONE);
			iv_head.setVisibility(View.GONE);
		}
	}

	@Override
	public void leftClick() {
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 3;
	}
}
