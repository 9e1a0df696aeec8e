/*
 * Displays the privacy policy and the service agreement together on one screen, taking both texts
 * from AboutString as soon as the view is built.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.search.AboutString;
import com.o2o.manager.view.UIManager;

/**
 * 服务协议——隐私政策等
 * 
 */
public class ServiceItemFragment extends BaseFragment{

	@ViewInject(R.id.tv_privacy)
	private TextView tv_privacy;
	@ViewInject(R.id.tv_service)
	private TextView tv_service;

	@Override
	public int getSimpleId() {
		return 10;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_serviceitem, null);
		// Views must be injected before the two setText calls below, which rely on the injected
		// TextViews.
		ViewUtils.inject(this, view);
		
		tv_privacy.setText(AboutString.getPrivatyInfo());
		tv_service.setText(AboutString.getServiceInfo());
		
		return view;
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		// Goes back to the previous screen.
		UIManager.getInstance().goBack();
	}

}
