/*
 * Lets the user edit a short personal introduction. onCreateView inflates and injects the views,
 * then init fills the edit box from the stored user info after a 200 ms delay and keeps a length
 * counter in step with typing. rightClick sends the trimmed text with the user's bank and user
 * ids, and GetServiceTask hands the parsed CommonResponse back to onGetData. On code 1 the new
 * text is written into the stored UserInfo, saved back as JSON, and the screen closes. Any other
 * code shows a failure toast and also closes.
 */
package com.o2o.manager.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.bean.UserInfo;
import com.o2o.manager.bean.response.CommonResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.MyHandler;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

public class IntroduceFragment extends BaseFragment {
	@ViewInject(R.id.et_introduce)
	private EditText et_introduce;
	@ViewInject(R.id.tv_length)
	private TextView tv_length;

	/**
	 * Text last sent by rightClick. onGetData reads it to update the saved profile, so it must
	 * still hold the sent value when the response arrives.
	 */
	private String introduce;

	/* 处理延迟的异步操作 */
	private MyHandler handler = new MyHandler(getContext());

	@Override
	public void rightClick() {
		// Trimmed, so an entry of only spaces is sent as an empty string.
		introduce = et_introduce.getText().toString().trim();// 获取个人介绍
		if (TextUtils.isEmpty(introduce)) {
			introduce = "";
		}
		// UTF-8 is given as the charset for the body parameters, which may hold Chinese text.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("introduction", introduce);
		params.addBodyParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
		params.addBodyParameter("userid",
				String.valueOf(getUserInfo().getUserid()));
		GetServiceTask<Object> task = new GetServiceTask<Object>();
		task.getServiceDataThroughPost(params,
				"https://www.bank-service.example/otos/oto/inter/updatePersonalInformation",
				this, true, CommonResponse.class);
	}

	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse result = (CommonResponse) obj;
		// Code 1 means the change was accepted, and only then is the local copy changed, so a
		// rejected text never reaches the saved profile.
		if (result.getCode() == 1) {
			Toast.makeText(getContext().getApplicationContext(), "更改介绍成功", Toast.LENGTH_LONG)
					.show();
			// 修改本地用户数据
			if (introduce != null) {
				// The stored user JSON is overwritten with the edited UserInfo, so the saved
				// profile carries the new introduction.
				UserInfo uInfo = getUserInfo();
				uInfo.setIntroduction(introduce);
				Gson gson = new Gson();
				SharePreferencesUtils.saveUserInfo(getContext(),
						gson.toJson(uInfo));
				UIManager.getInstance().goBack();
			}
		} else {
			Toast.makeText(getContext().getApplicationContext(), "更改介绍失败", Toast.LENGTH_LONG)
					.show();
			UIManager.getInstance().goBack();
		}
		// Base handling runs after the screen switch in both branches.
		super.onGetData(obj, what);
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 37;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_introduce, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	private void init() {
		// The listener below is registered before this delayed task runs. Filling the box
		// therefore also fires onTextChanged, and the counter shows the loaded length.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				et_introduce.setText(getUserInfo().getIntroduction());
			}
		}, 200);

		et_introduce.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter shows length/30: for example, 12 characters gives "12/30", and empty
				// or null text gives "0/30".
				if (TextUtils.isEmpty(s)) {
					tv_length.setText("0/30");
				} else {
					int length = s.length();
					tv_length.setText(length + "/30");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// Checks the length before the change, so the toast appears while editing text
				// that is already over 30 characters. It only warns and does not stop the input.
				if (s.length() > 30) {
					Toast.makeText(getContext().getApplicationContext(),
							"个人介绍最多为30字符", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

}
