/*
 * Pages through a list of pictures given as one comma-separated "url" extra, opening at the
 * "position" extra, with a row of small dots under the pager marking the current page. init builds
 * one dot per URL. It then sets a pager listener that moves the highlight and resets the zoom
 * stored in MapFlag for the page that became visible. Finally the adapter creates one
 * ImageDetailFragment per URL. BitmapUtils is set up before init and exposed through
 * getBitmapUtils.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.fragment.ImageDetailFragment;
import com.o2o.manager.slidepictures.MapFlag;
import com.o2o.manager.utils.DensityUtil;
import com.o2o.manager.view.custom.ForSlidePicturesViewPager;

public class ImagesActivity extends FragmentActivity {

	@ViewInject(R.id.vp_imageviews)
	private ForSlidePicturesViewPager vp_imageviews;
	@ViewInject(R.id.ll_point_group)
	private LinearLayout llPointGroup;

	// 上一个页面被选中的位置
	private int previousPosition;
	private MyPagerAdapter mAdapter;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_images_acitivity);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();// 初始化
	}

	// 按钮监听事件
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void init() {
		// 得到传输过来的路径
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		int position = intent.getIntExtra("position", 0);
		System.out.println(url);

		// For example "a.jpg,b.jpg,c.jpg" gives three pages and three dots, and a string without
		// commas gives a single page.
		String[] urls = url.split(",");
		// 创建于图片个数相同的圆点
		for (String str : urls) {
			ImageView imgPoint = new ImageView(this);
			// 对图片进行density处理防止出现适配的问题
			int px = DensityUtil.dip2px(this, 5);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					px, px);
			params.leftMargin = px;
			imgPoint.setLayoutParams(params);
			imgPoint.setEnabled(false);
			imgPoint.setImageResource(R.drawable.point_bg);
			llPointGroup.addView(imgPoint);
		}
		// 默认选中第一个圆点
		llPointGroup.getChildAt(previousPosition).setEnabled(true);
		vp_imageviews.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 不使用此方法
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 选中的圆点高亮
				llPointGroup.getChildAt(position).setEnabled(true);
				// 之前的点原色
				llPointGroup.getChildAt(previousPosition).setEnabled(false);
				// 修改全局变量位置
				previousPosition = position;
				// 重置比例
				if (MapFlag.mapFlag.size() != 0) {
					if (MapFlag.mapFlag.containsKey(String.valueOf(position))) {
						float f = 1.0f;
						MapFlag.mapFlag.get(String.valueOf(position)).setScale(
								f, 0, 0, true);
					}
				}
			}
		});
		// 创建图片页面适配器
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), urls);
		vp_imageviews.setAdapter(mAdapter);
		vp_imageviews.setCurrentItem(position);
	}

	private void initBitmapUtils() {
		// Both the loading placeholder and the failed-load image are the default head picture.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	public BitmapUtils getBitmapUtils() {
		return this.bitmapUtils;
	}

	// 相册适配器
	class MyPagerAdapter extends FragmentStatePagerAdapter {
		public String[] fileList;

		public MyPagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list yields zero pages instead of throwing.
			return fileList == null ? 0 : fileList.length;
		}

		/**
		 * With three URLs, pages 0 and 2 are built with their index as a string label plus the
		 * total 3, while page 1 gets only its URL and index.
		 */
		@Override
		public Fragment getItem(int position) {
			// 第一页和最后一页额外传入页码和总数
			return position == 0 || position == fileList.length - 1 ? ImageDetailFragment
					.newInstance(fileList[position],
							String.valueOf(position), fileList.length, position)
					: ImageDetailFragment.newInstance(fileList[position],
							position);
		}
	}
}
