/*
 * Runs a screen whose right action opens the map, and whose binding query leads either to a prompt
 * or to a chat with the user's customer manager. getServiceData sends the user and bank ids to the
 * binding endpoint. onGetData shows a popup when the reply carries an error message, and otherwise
 * opens ChatMessageActivity for the first default manager.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.activity.ChatMessageActivity;
import com.o2o.manager.activity.MapActivity;
import com.o2o.manager.bean.BindMessage;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.view.UIManager;

public class DrawMoneyFragment extends BaseFragment {

	private static final int BIND = 0;
	/**
	 * Root view from onCreateView, kept as the anchor for the popup; it must be set before a
	 * binding reply arrives.
	 */
	private View view;

	@Override
	public void rightClick() {
		Intent intent = new Intent(getContext(), MapActivity.class);
		// The radius is passed as the string "3000", not as an int extra.
		intent.putExtra("radius", "3000");
		startActivity(intent);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 25;
	}

	private void getServiceData(int what) {
		switch (what) {
		case BIND:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("userId", getUserInfo().getUserid()
					+ "");
			params.addQueryStringParameter("bankid",
					getUserInfo().getBANKDISTINGUISHID() + "");
			new GetServiceTask<BindMessage>()
					.getServiceData(params,
							"https://www.server.example/otos/oto/inter/bindingCustomerManager",
							this, true, BindMessage.class);
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case BIND:
			BindMessage customerManagerRelationship = (BindMessage) obj;

			// A non-empty error message decides the branch. Otherwise the reply is expected to
			// hold at least one default manager, whose getUserid and getRelname values are passed
			// as friendId and friendName.
			if (!TextUtils.isEmpty(customerManagerRelationship.getErrMsg())) {
				PopupWindow make = PromptManager.makePopupWindow(getContext());
				make.showAtLocation(view, Gravity.CENTER, 0, 0);
			} else {
				Intent intent = new Intent(getContext(),
						ChatMessageActivity.class);
				intent.putExtra("friendId", customerManagerRelationship
						.getDefaultManger().get(0).getUserid());
				intent.putExtra("friendName", customerManagerRelationship
						.getDefaultManger().get(0).getRelname());
				startActivity(intent);
			}
			break;
		}
		super.onGetData(obj, what);
	}

	@OnClick(R.id.tv_kehujingli)
	public void onClick(View v) {
		getServiceData(BIND);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.o2o_draw_money, null);
		ViewUtils.inject(this, view);
		return view;
	}
}
