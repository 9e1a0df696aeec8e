/*
 * Shows an opened packet: the sender, what kind was received and, for bean packets, the amount,
 * all taken from extras set by RedPackJumpActivity. hongbao_style chooses the labels in findView
 * and also which detail screen the detail button opens. The extras are passed on to that screen as
 * they were received.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.o2o.manager.R;
import com.o2o.manager.entity.RedPackProductLastDetail;
import com.o2o.manager.framework.DCMyBaseActivity;

public class RedPackJumpActivitySecond extends DCMyBaseActivity {
	RelativeLayout rl_sunlien;
	TextView tv_who_send_jinhongbao;
	TextView tv_who_send_second;
	RelativeLayout rl__click_chaihongbao;
	TextView tv_receive_what;
	TextView tv_chanping_name;
	TextView tv_douzi_style;
	String who_send;
	String message;
	String send_time;
	String orderId;
	int ordercount;
	LinearLayout ll_get_jindou_count;
	//1金福(产品) 2金彩(金豆) 3金运(金豆) 4金彩(银豆) 5金运(银豆)
	int hongbao_style=0;
	TextView tv_jingdoucount_lingqu;
		int send_id;
		int goodsId;
		String groupid;
		/**
		 * Only the product path (style 1) supplies product_bean. For the other styles it stays
		 * null and is never read.
		 */
		RedPackProductLastDetail serialBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.red_pack_jump_second);
		Intent intent = getIntent();
		serialBean = (RedPackProductLastDetail) intent.getSerializableExtra("product_bean");
		hongbao_style=intent.getIntExtra("hongbao_style", 0);
		who_send=intent.getStringExtra("who_send");
		message=intent.getStringExtra("message");
		groupid=intent.getStringExtra("groupid");
		System.out.println("message-RedPackJumpActivitySecond-"+message);
		send_time=intent.getStringExtra("send_time");
		orderId=intent.getStringExtra("orderId");
		// Defaults to 0. Product packets send no ordercount, so for style 1 the value is always 0.
		ordercount=intent.getIntExtra("ordercount", 0);
		send_id=intent.getIntExtra("send_id", -1);
		goodsId=intent.getIntExtra("goodsId", -1);
		init();	
	}

	@Override
	public void findView() {
		tv_douzi_style  = (TextView)findViewById(R.id.tv_douzi_style);
		findViewById(R.id.iv_left).setOnClickListener(this);
		tv_receive_what=(TextView)findViewById(R.id.tv_receive_what);
		tv_chanping_name=(TextView)findViewById(R.id.tv_chanping_name);
		// Styles 2 and 3 label the amount as gold beans, and styles 4 and 5 as silver beans. The
		// gift name label appears only for products. Style 0 or an unknown style keeps the
		// layout's default texts.
		switch (hongbao_style) {
		//领取产品
		case 1:
			tv_receive_what.setText("送您的金福");
			tv_chanping_name.setVisibility(View.VISIBLE);
			// Reads serialBean, so a style 1 launch must include product_bean.
			tv_chanping_name.setText(serialBean.getGoodsName());
			break;
		//金彩
		case 2:
			tv_receive_what.setText("送您的金彩");
			tv_douzi_style.setText("个金豆");
			break;
		case 3:
			tv_receive_what.setText("送您的金运");
			tv_douzi_style.setText("个金豆");
			break;
		case 4:
			tv_receive_what.setText("送您的金彩");
			tv_douzi_style.setText("个银豆");
			break;
		case 5:
			tv_receive_what.setText("送您的金运");
			tv_douzi_style.setText("个银豆");
			
			break;

		default:
			break;
		}
		tv_jingdoucount_lingqu=(TextView)findViewById(R.id.tv_jingdoucount_lingqu);
		tv_jingdoucount_lingqu.setText(String.valueOf(ordercount));
		rl_sunlien=(RelativeLayout)findViewById(R.id.rl_sunlien);
		 // Spins the background around its centre once every 5000 ms, without end.
		 Animation an =new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		  an.setDuration(5000);
		  an.setRepeatCount(Animation.INFINITE);
		  rl_sunlien.startAnimation(an);
		tv_who_send_second=(TextView)findViewById(R.id.tv_who_send_second);
		tv_who_send_second.setText(who_send);
		ll_get_jindou_count=(LinearLayout)findViewById(R.id.ll_get_jindou_count);
		// Hides the count row for products, whose ordercount is always the default 0.
		if(hongbao_style==1){
			ll_get_jindou_count.setVisibility(View.GONE);
		}
		tv_who_send_jinhongbao=(TextView)findViewById(R.id.tv_who_send_jinhongbao);		
		findViewById(R.id.bt_chankan_detail).setOnClickListener(this);
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// Closes without setting a result, unlike the first screen.
			finish();
			break;
		case R.id.bt_chankan_detail:
			//查看详情
			switch (hongbao_style) {
			case 1:
				//查看产品详情
				System.out.println("跳金产品");
				Intent intent=new Intent();
				intent.putExtra("who_send", who_send);
				intent.putExtra("hongbao_style", hongbao_style);
				intent.putExtra("message", message);
				intent.putExtra("send_time", send_time);
				intent.putExtra("orderId", orderId);
				intent.putExtra("ordercount", ordercount);
				intent.putExtra("send_id", send_id);
				intent.putExtra("goodsId", goodsId);
				intent.putExtra("product_bean", serialBean);
				intent.setClass(RedPackJumpActivitySecond.this, RedPackJinChanPingDetailActivity.class);
				startActivity(intent);
				break;
			//查看金豆详情
			default:				
				System.out.println("跳金豆详情");
				//设置发布人 领取个数 留言
				Intent intent2=new Intent();
				intent2.putExtra("who_send", who_send);
				intent2.putExtra("hongbao_style", hongbao_style);
				intent2.putExtra("message", message);
				intent2.putExtra("send_time", send_time);
				intent2.putExtra("orderId", orderId);
				intent2.putExtra("groupid", groupid);
				intent2.putExtra("send_id", send_id);
				intent2.putExtra("ordercount", ordercount);
				intent2.setClass(RedPackJumpActivitySecond.this, RedPackJinDouDetailActivity.class);
				startActivity(intent2);
				break;
			}
			break;
		default:
			break;
		}		
	}
}
