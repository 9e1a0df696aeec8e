/*
 * Changes the login password using three fields for the old, new and confirmed password. Each
 * field has a clear icon that a TextWatcher shows only while the field holds text. On commit,
 * checkPwd validates locally, and only if it passes does getServiceData post the user id, new
 * password and old password through GetServiceTask. The parsed ChangePassword reply arrives in
 * onGetData. A flag of 1 saves the returned user object as the cached user info, clears the fields
 * and goes back. Any other flag only shows the server's message and leaves the input in place.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChangePassword;
import com.o2o.manager.bean.Person;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.SharePreferencesUtils;
import com.o2o.manager.view.UIManager;

public class ChangePasswordFragment extends BaseFragment {
	@ViewInject(R.id.et_orgin_pwd)
	private EditText et_orgin_pwd;
	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;
	@ViewInject(R.id.et_confirm_pwd)
	private EditText et_confirm_pwd;
	@ViewInject(R.id.iv_delete1)
	private ImageView iv_delete1;
	@ViewInject(R.id.iv_delete2)
	private ImageView iv_delete2;
	@ViewInject(R.id.iv_delete3)
	private ImageView iv_delete3;
	private Bundle bundle;

	@Override
	public void rightClick() {

	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 45;
	}

	/**
	 * One handler serves the three clear icons and the commit button. Each icon clears only its
	 * own field, and the watchers set in setListener then hide that icon.
	 */
	@OnClick(value = { R.id.iv_delete1, R.id.iv_delete2, R.id.btn_commit,
			R.id.iv_delete3 })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_delete1:
			et_orgin_pwd.setText("");
			break;
		case R.id.iv_delete2:
			et_new_pwd.setText("");
			break;
		case R.id.iv_delete3:
			et_confirm_pwd.setText("");
			break;
		case R.id.btn_commit:
			checkPwd();
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: all three fields must be non-empty after
	 * trimming, the new password must equal the confirmation, and then the new password's length
	 * is checked.
	 */
	private void checkPwd() {
		String pwd2 = et_confirm_pwd.getText().toString().trim();
		String pwd1 = et_new_pwd.getText().toString().trim();
		String pwd = et_orgin_pwd.getText().toString().trim();

		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd1)
				|| TextUtils.isEmpty(pwd2)) {
			Toast.makeText(getContext().getApplicationContext(), "密码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!pwd1.equals(pwd2)) {
			Toast.makeText(getContext().getApplicationContext(), "确认密码不一致",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Accepts any characters, 6 to 20 of them, and only the new password is tested. For
		// example, "abc12" (5) is refused and "abc123" (6) is sent. The value is trimmed first, so
		// inner spaces count toward the length but leading and trailing ones do not.
		String regex = "^.{6,20}$";
		boolean result = pwd1.matches(regex);
		if (result) {

			getServiceData();
		} else {
			Toast.makeText(getContext().getApplicationContext(), "密码格式错误，密码为6-20位",
					Toast.LENGTH_SHORT).show();
			return;
		}
	}

	private void getServiceData() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", String.valueOf(getUserInfo()
				.getUserid()));
		// Both passwords are read again from the fields and trimmed the same way as in checkPwd,
		// so the values sent are the ones that passed validation.
		params.addBodyParameter("newpassword", et_new_pwd.getText()
				.toString().trim());
		params.addBodyParameter("oldpassword", et_orgin_pwd.getText()
				.toString().trim());

		new GetServiceTask<ChangePassword>().getServiceDataThroughPost(params,
				"https://www.service-host.example/otos/userVo/psdUpdateView",
				ChangePasswordFragment.this, true, ChangePassword.class);
	}

	@Override
	public void onGetData(Object obj, int what) {
		ChangePassword result = (ChangePassword) obj;
		if (result.getFlag() == 1) {

			Toast.makeText(getContext().getApplicationContext(),
					result.getMsg(), Toast.LENGTH_LONG).show();
			Person userVo = result.getUserVo();
			Gson gson = new Gson();
			// The cached user info is replaced by the user object from the reply rather than
			// patched locally.
			SharePreferencesUtils.saveUserInfo(getContext(), gson.toJson(userVo));
			et_orgin_pwd.setText("");
			et_new_pwd.setText("");
			et_confirm_pwd.setText("");
			UIManager.getInstance().goBack();
		} else {
			Toast.makeText(getContext().getApplicationContext(),
					result.getMsg(), Toast.LENGTH_LONG).show();
		}
		super.onGetData(obj, what);
	}

	private void setListener() {

		// Only onTextChanged sets visibility. Empty text makes the icon INVISIBLE, which keeps its
		// layout space, and any text makes it VISIBLE.
		et_orgin_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete1.setVisibility(View.INVISIBLE);
				} else {
					iv_delete1.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_new_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete2.setVisibility(View.INVISIBLE);
				} else {
					iv_delete2.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_confirm_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete3.setVisibility(View.INVISIBLE);
				} else {
					iv_delete3.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_password, null);
		ViewUtils.inject(this, view);
		// Watchers are attached only after inject has bound the fields and icons.
		setListener();
		return view;
	}

}
