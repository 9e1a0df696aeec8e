/*
 * Shows one added-points record of the points query: ScoreQueryFragment[Activity] hands over the
 * points added under "score", the record's detail (its time) under "data" and the customer the
 * points came from under "person" (each null when the server named none).
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.o2o.manager.bean.AddScoreDetail;
import com.o2o.manager.bean.Person;
import com.o2o.manager.view.UIManager;

/**
 * 积分详情(增加)
 */
public class AddScoreFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		String score = getArguments().getString("score");
		if (score != null) {
			addText(root, "+" + score);
		}
		AddScoreDetail detail = (AddScoreDetail) getArguments().getSerializable("data");
		if (detail != null) {
			addText(root, detail.getCreateTime());
		}
		Person person = (Person) getArguments().getSerializable("person");
		if (person != null) {
			addText(root, person.getRelname());
			addText(root, person.getTelepone());
		}
		setToMatch(root);
		return root;
	}

	private void addText(LinearLayout root, String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		root.addView(tv);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public void rightClick() {
	}

	@Override
	public int getSimpleId() {
		return 58;
	}
}
