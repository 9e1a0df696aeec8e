/*
 * Shows one picture full screen without a title bar, taken either from raw bytes or from a URL
 * passed in the launching intent. The image view is injected first so that initData can fill it.
 */
package com.o2o.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.utils.PhotoUtils;

/**
 * 浏览单个照片
 */
public class ImageBrowseActivity extends Activity {
	@ViewInject(R.id.iv_chat_photo)
	private ImageView ivChatImg;

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_image_shower);

		ViewUtils.inject(this);

		initData();
	}

	private void initData() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils
				.configDefaultLoadingImage(R.drawable.default_photo);
		bitmapUtils
		.configDefaultLoadFailedImage(R.drawable.default_photo);

		Intent intent = getIntent();
		// The caller must put a "type" extra, since equals is called on it. The value "byte" means
		// the "img" extra holds encoded image bytes; any other value means "img" is a URL string
		// loaded through BitmapUtils.
		if (intent.getStringExtra("type").equals("byte")) {
			byte[] imgBytes = intent.getByteArrayExtra("img");

			ivChatImg.setImageBitmap(PhotoUtils.getBitmapFromByte(imgBytes));
		} else {
			String url = intent.getStringExtra("img");
			bitmapUtils.display(ivChatImg, url);
		}

	}

}
