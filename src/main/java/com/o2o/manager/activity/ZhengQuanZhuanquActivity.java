/*
 * A securities menu screen with back, invite-to-open-account, customer status query and a
 * securities entry. findView attaches this activity as the click listener for all four, and
 * onClick starts the matching activity or finishes. A BitmapUtils instance is set up with one
 * default image for both loading and failure.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;

/**
 * 证券专区
 *
 */
public class ZhengQuanZhuanquActivity extends DCMyBaseActivity implements onResultListener {
	@ViewInject(R.id.rl_yaoqingkaihu) private RelativeLayout rl_yaoqingkaihu;
	@ViewInject(R.id.rl_customer_statequery) private RelativeLayout rl_customer_statequery;
	@ViewInject(R.id.ll_zhaoshangzhengquan) private  LinearLayout ll_zhaoshangzhengquan;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dc_zhengquanzhuanqu);
		// Fills the @ViewInject fields. They are null until this runs, and findView sets listeners
		// on them, so it must run first.
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}


	@Override
    public void findView() {
        //返回
        findViewById(R.id.iv_left).setOnClickListener(this);
		//邀请开户
		rl_yaoqingkaihu.setOnClickListener(this);
		//客户状态查询
		rl_customer_statequery.setOnClickListener(this);
		//招商证券
		ll_zhaoshangzhengquan.setOnClickListener(this);
    }

    @Override
    public void getData() {
    
    }
    @Override
    public void setListener() {
    
    }
	//初始化BitmapUtils
	@SuppressWarnings("deprecation")
	private void initBitmapUtils() {
		// The same head_port_default drawable serves as both the loading image and the load-failed
		// image.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}
	
	@Override
	public void onClick(View v) {
		// Each view id maps to one screen: the invite screen, the customer list, or the securities
		// grid. The back button finishes this activity.
		switch (v.getId()) {
		//返回
		case R.id.iv_left:
			finish();
			break;
			//邀请开户
			case R.id.rl_yaoqingkaihu:
				Intent intent = new Intent(this,SecuritiesInvitedActivity.class);
				startActivity(intent);
				break;
			//客户状态查询
			case R.id.rl_customer_statequery:
				Intent intent1 = new Intent(this, MyCustomersActivity.class);
				startActivity(intent1);
				break;
				//招商证券
				case R.id.ll_zhaoshangzhengquan:
					Intent intent2 = new Intent(this, ZhaoShangZhengQuanActivity.class);
					startActivity(intent2);
					break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {

	}

	@Override
	public void onFailure(int what) {

	}
}
