/*
 * Screen that shows the installed app version and three rows that each open
 * ServiceProtocolFragment. The rows differ only in the integer passed under the "what" key, so one
 * target fragment serves all three entries. The left title button pops back through UIManager, and
 * the right one does nothing.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;

/**
 * 关于产品
 *
 */
public class AboutProductFragment extends BaseFragment{
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@OnClick({R.id.ll_service,R.id.ll_privacy,R.id.ll_statement})
	public void onClick(View view) {
		// Each branch builds its own Bundle; an id outside the three cases leaves it null and
		// opens nothing.
		Bundle bundle=null;
		switch (view.getId()) {
		case R.id.ll_service:
			bundle=new Bundle();
			// Service row passes 1, privacy row passes 0 and statement row passes 2; the target
			// tells the rows apart only by this number.
			bundle.putInt("what", 1);
			UIManager.getInstance().changeFragment(ServiceProtocolFragment.class, true,bundle);
			break;
		case R.id.ll_privacy:
			bundle=new Bundle();
			bundle.putInt("what", 0);
			UIManager.getInstance().changeFragment(ServiceProtocolFragment.class, true,bundle);
			break;
		case R.id.ll_statement:
			bundle=new Bundle();
			bundle.putInt("what", 2);
			UIManager.getInstance().changeFragment(ServiceProtocolFragment.class, true,bundle);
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
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 1 加载布局
		View view = inflater.inflate(R.layout.o2o_about_product, null);
		// 2 注入view和事件
		ViewUtils.inject(this, view);
		// 3 初始化数据
		initData();
		// initData has to run after ViewUtils.inject, because tv_version stays null until the
		// injection binds it.
		return view;
	}
	private void initData() {
		// The version text comes from CommonUtil.getVersion on the current context and is set
		// once, when the view is created.
		tv_version.setText(CommonUtil.getVersion(getContext()));
	}
	@Override
	public int getSimpleId() {
		// A fixed id for this screen, distinct from the values the other fragments here return.
		return 48;
	}
}
