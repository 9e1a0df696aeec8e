/*
 * Shows the date and score change of one score record that the caller passes in under the argument
 * key "data".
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
import com.o2o.manager.bean.MyScoreQuery;
import com.o2o.manager.view.UIManager;

public class DelScoreFragment extends BaseFragment {
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;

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
		View view = inflater.inflate(R.layout.del_score_detail, null);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public int getSimpleId() {
		return 59;
	}

	private void init() {
		// The arguments must hold a MyScoreQuery under "data" before the view is created, since
		// init runs inside onCreateView. The score change is converted to text so that setText
		// receives a string rather than an int, which it would treat as a resource id.
		MyScoreQuery myScoreQuery = (MyScoreQuery) getArguments()
				.getSerializable("data");
		tv_date.setText(myScoreQuery.getCreateTime());
		tv_score.setText(String.valueOf(myScoreQuery.getChgintegral()));
	}
}
