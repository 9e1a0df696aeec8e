/*
 * Confirmation screen after a phone number change. It shows the "telephone" value from the
 * "config" shared preferences. The complete button calls UIManager's goBack three times in a row,
 * while the back arrow calls it once.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.view.UIManager;

/**
 * 修改手机号成功
 */
public class ChangeBindSuccessFragment extends BaseFragment {
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	@OnClick(value = {R.id.btn_complete})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complete:
			UIManager.getInstance().goBack();
			UIManager.getInstance().goBack();
			UIManager.getInstance().goBack();
			break;
		}
	}

	@Override
	public int getSimpleId() {
		return 35;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_change_bind_success, null);
		ViewUtils.inject(this, view);
		// Runs after inject so tv_phone is already bound. The number is read once, when the view
		// is created, and is an empty string when the key is absent.
		init();
		return view;
	}

	/**
	 * 初始化控件，电话号码
	 */
	private void init() {
		String telephone = getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("telephone", "");
		tv_phone.setText(telephone);
	}

}
