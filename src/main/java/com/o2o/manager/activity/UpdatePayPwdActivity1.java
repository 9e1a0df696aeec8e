/*
 * First step of changing the payment password when the old one is known. Each input field has a
 * clear icon that is visible only while the field holds text. On commit, both passwords are
 * checked to be non-empty and 6–20 characters long. They are then MD5-hashed, put with the user id
 * into an entity, packaged by DESPackageEntity and posted. onGetData turns the returned flag into
 * a toast, and on success goes back to RedPacketActivity.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改游票支付密码(二级密码) 有旧密码 第一步
 *
 */
public class UpdatePayPwdActivity1 extends BaseActivity {
	@ViewInject(R.id.et_pwd)
	private EditText et_pwd;
	@ViewInject(R.id.iv_delete1)
	private ImageView iv_delete1;
	@ViewInject(R.id.et_new_pwd)
	private EditText et_new_pwd;
	@ViewInject(R.id.iv_delete2)
	private ImageView iv_delete2;
	/**
	 * Request code passed to GetEncryptServiceTask and matched again in onGetData.
	 */
	private static final int UPDATE = 0;
	private String ordPwd;
	private String newPwd;

	/**
	 * Both fields are emptied before finish when the back arrow is tapped.
	 */
	private void clearData() {
		et_pwd.setText("");
		et_new_pwd.setText("");
	}

	@OnClick({ R.id.iv_left, R.id.iv_delete1, R.id.iv_delete2, R.id.btn_commit,
			R.id.btn_phone_dialog })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			clearData();
			finish();
			break;
		case R.id.iv_delete1:
			et_pwd.setText("");
			break;
		case R.id.iv_delete2:
			et_new_pwd.setText("");
			break;
		case R.id.btn_commit:
			checkPwd();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_pwd_1);
		ViewUtils.inject(this);
		initEvent();
	}

	private void initEvent() {
		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every edit, so the clear icon appears with the first character and
				// hides once the field is empty.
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
	}

	private void checkPwd() {
		newPwd = et_new_pwd.getText().toString().trim();
		ordPwd = et_pwd.getText().toString().trim(); // 原游票密码
		// Values are trimmed first, so input of only spaces counts as empty and is rejected.
		if (TextUtils.isEmpty(ordPwd) || TextUtils.isEmpty(newPwd)) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Any 6 to 20 characters, measured after trimming. For example, "abc12" (5 characters)
		// fails and "abc123" passes. Both passwords must match.
		String regex = "^.{6,20}$";
		boolean result = ordPwd.matches(regex);
		boolean result1 = newPwd.matches(regex);
		if (!(result && result1)) {
			Toast.makeText(getApplicationContext(), "密码格式错误，密码为6-20位",
					Toast.LENGTH_SHORT).show();
			return;
		}
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		// Only the MD5 hashes of the old and new passwords are placed in the entity, never the
		// plain text.
		entity.setVirtualPassword(MD5Util.getMD5(ordPwd.getBytes()));
		entity.setNewPassword(MD5Util.getMD5(newPwd.getBytes()));
		final String desContent = DESPackageEntity(entity);
		getServiceData(UPDATE, desContent);
	}

	private void getServiceData(int what, String desContent) {
		RequestParams params = null;
		String url = null;
		switch (what) {
		case UPDATE:
			url = "https://www.service.example/otos/virtual/queryPasswordAuthentication";
			// The packaged string from DESPackageEntity is turned into request parameters, then
			// sent with request code UPDATE.
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, UPDATE, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case UPDATE:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws if "flag" is missing or not a number. The catch below then only
				// prints the trace and shows no toast.
				int flag = jsonObject.getInt("flag");
				if (jsonObject.has("data")) {
					jsonObject.getString("data");
				}
				String message = "";
				// The message defaults to an empty string, so flags 12 and -11 show an empty toast
				// when the server sends none.
				if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
				// -1 means a generic failure, -2 a wrong old password, 0 the no-network text, and
				// 1 success. 12 and -11 show the server message. Any other flag is ignored.
				if (flag == -1) {
					Toast.makeText(this, "修改密码失败", Toast.LENGTH_SHORT).show();
				} else if (flag == -2) {
					Toast.makeText(this, "输入的旧密码错误", Toast.LENGTH_SHORT).show();
				} else if (flag == 0) {
					Toast.makeText(this, R.string.netstart_none,
							Toast.LENGTH_SHORT).show();
				} else if (flag == 1) {
					Toast.makeText(this, "修改密码成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// With CLEAR_TOP, an existing RedPacketActivity on the back stack is brought
					// forward and every activity above it, this one included, is finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(this, RedPacketActivity.class);
					startActivity(intent);
				} else if (flag == 12) {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				} else if (flag == -11) {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Runs for every request code, after the local handling.
		super.onGetData(obj, what);
	}
}
