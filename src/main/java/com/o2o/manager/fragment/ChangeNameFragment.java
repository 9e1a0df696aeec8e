/*
 * Edits the user's real name. onResume fills the field from the cached user info, and the right
 * title action sends the trimmed name with the bank id and user id as a UTF-8 POST through
 * GetServiceTask. onGetData receives a CommonResponse. A code of 1 writes the new name into the
 * cached UserInfo and saves it back as JSON, while any other code only shows a failure toast. Both
 * branches then go back.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

/**
 * 修改名字
 */
public class ChangeNameFragment extends BaseFragment {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	/**
	 * Keeps the name sent in the last request so onGetData stores exactly that value, not whatever
	 * the field holds when the reply arrives.
	 */
	private String name;

	@Override
	public void rightClick() {
		name = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getContext(), "名字不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			RequestParams params = new RequestParams("UTF-8");
			params.addBodyParameter("relname", name);
			params.addBodyParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			new GetServiceTask<CommonResponse>().getServiceDataThroughPost(params,
					"https://www.service-host.example/otos/oto/inter/updatePersonalInformation",
					ChangeNameFragment.this, false, CommonResponse.class);
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse result = (CommonResponse) obj;
		if (result.getCode() == 1) {
			Toast.makeText(getContext().getApplicationContext(), "更改名字成功", Toast.LENGTH_LONG).show();
			UserInfo uInfo = getUserInfo();
			uInfo.setRelname(name);
			Gson gson = new Gson();
			SharePreferencesUtils.saveUserInfo(getContext(), gson.toJson(uInfo));
			UIManager.getInstance().goBack();
		} else {
			Toast.makeText(getContext().getApplicationContext(), "更改名字失败", Toast.LENGTH_LONG)
					.show();
			UIManager.getInstance().goBack();
		}
		super.onGetData(obj, what);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();

	}

	@Override
	public int getSimpleId() {
		return 34;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_change_name, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so an unsaved edit is replaced by the stored name whenever the
		// screen comes back to the front.
		et_name.setText(getUserInfo().getRelname());
		super.onResume();
	}

}
