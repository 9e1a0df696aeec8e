/*
 * Adding friends from the phone's contacts: the contact list, where a tap looks the number up on
 * the server (getQueryUserList). A registered user opens in the found-people list; for a number
 * nobody uses, the invitation SMS of the contact list is offered instead.
 */
package com.o2o.manager.activity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.response.Default;
import com.o2o.manager.net.GetServiceTask;

public class AllContactActivity extends InviteContactActivity {

	private static final int QUERY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("手机联系人");
	}

	@Override
	protected void onContactClick(String number) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", number);
		params.addQueryStringParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		Type type = new TypeToken<ArrayList<Person>>() {
		}.getType();
		new GetServiceTask<Default>().getServiceDataOther(params,
				"https://www.server.example/otos/oto/inter/getQueryUserList", this, true, Default.class, QUERY, type, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object obj, int what) {
		if (what != QUERY) {
			super.onGetData(obj, what);
			return;
		}
		List<Person> result = (List<Person>) obj;
		if (result == null || result.isEmpty() || result.get(0).getCode() == -1) {
			// Not a user yet: invite the contact instead.
			super.onContactClick(currentNumber);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("person", (Serializable) result);
			startActivity(UpdateAddFriendListActivity.class, bundle);
		}
	}
}
