/*
 * Shows a completion layout whose button opens HomeFragment, while the left title button goes back
 * one screen.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.view.UIManager;

public class ResetPwdResultFragment extends BaseFragment {
	
	@ViewInject(R.id.btn_complete)
	private EditText btn_complete;

	@OnClick ({R.id.btn_complete})
	public void OnClick(View v){
		switch (v.getId()) {
		case R.id.btn_complete:
			// Opens HomeFragment through UIManager instead of stepping back through the earlier
			// screens.
			UIManager.getInstance().changeFragment(HomeFragment.class,
					true, null);
			break;
			
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.o2o_regist_forget_complete, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {		
		return 207;
	}

	

}
