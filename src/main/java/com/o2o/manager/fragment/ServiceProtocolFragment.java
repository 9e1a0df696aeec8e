/*
 * Shows one policy text, chosen by the "what" argument: 0 for the privacy policy, 1 for the
 * service agreement, 2 for the disclaimer. Each case also sets the shared title through
 * TitleManager.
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
import com.o2o.manager.view.TitleManager;
import com.o2o.manager.view.UIManager;

/**
 * 服务协议
 * 
 */
public class ServiceProtocolFragment extends BaseFragment {

	@ViewInject(R.id.tv_content)
	private TextView tv_content;

	@Override
	public int getSimpleId() {
		return 49;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_protocol, null);
		// init runs after injection, because it writes to tv_content.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		Bundle bundle = getArguments();
		// The "what" argument must be present, since unboxing a missing value throws
		// NullPointerException.
		int what = (Integer) bundle.get("what");
		switch (what) {
		case 0:
			TitleManager.getInstance().setTitleText("隐私政策");
			tv_content.setText(AboutString.getPrivatyInfo());
			break;
		case 1:
			TitleManager.getInstance().setTitleText("服务协议");
			tv_content.setText(AboutString.getServiceInfo());
			break;
		case 2:
			TitleManager.getInstance().setTitleText("免责声明");
			tv_content.setText(AboutString.getStatementInfo());
			break;
		// Any other value leaves both the title and the content untouched.
		default:
			break;
		}

	}

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

}
