/*
 * Details of a gold product red packet opened from a chat message: who sent it, the greeting and
 * when (extras who_send, message, send_time), and the product in it (product_bean: name, count,
 * price, weight, material, picture).
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.RedPackProductLastDetail;

public class RedPackJinChanPingDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_whose_hongbao_sed)
	private TextView tv_whose_hongbao_sed;
	@ViewInject(R.id.tv_jing_detail_message_last)
	private TextView tv_jing_detail_message_last;
	@ViewInject(R.id.tv_jindou_detail_time_cp)
	private TextView tv_jindou_detail_time_cp;
	@ViewInject(R.id.tv_pro_name)
	private TextView tv_pro_name;
	@ViewInject(R.id.tv_product_price)
	private TextView tv_product_price;
	@ViewInject(R.id.tv_weight)
	private TextView tv_weight;
	@ViewInject(R.id.tv_material)
	private TextView tv_material;
	@ViewInject(R.id.iv_productimage)
	private ImageView iv_productimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_jinchanpingd_detail);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// The sender's name is followed by the red-packet suffix. If who_send is absent, Java
		// string concatenation shows "null" in front of the suffix.
		tv_whose_hongbao_sed.setText(intent.getStringExtra("who_send") + "的红包");
		tv_jing_detail_message_last.setText(intent.getStringExtra("message"));
		// send_time is shown exactly as the sender formatted it.
		tv_jindou_detail_time_cp.setText(intent.getStringExtra("send_time"));
		// product_bean may be absent. In that case all product views keep their layout defaults.
		RedPackProductLastDetail product = (RedPackProductLastDetail) intent.getSerializableExtra("product_bean");
		if (product != null) {
			// The name is followed by " x" and the count; a count of 2, for example, gives "name
			// x2".
			tv_pro_name.setText(product.getGoodsName() + " x" + product.getGoodsCount());
			tv_product_price.setText(product.getPrice());
			tv_weight.setText(product.getWeight());
			tv_material.setText(product.getMaterial());
			// BitmapUtils loads the picture from the bean's full image URL into the view.
			new BitmapUtils(this).display(iv_productimage, product.getImageUrl());
		}
	}

	/**
	 * The back arrow is the screen's only action and simply closes it.
	 */
	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
