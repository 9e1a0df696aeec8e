/*
 * Changes the logged-in user's password. The three inputs are the old password, the new one and
 * its confirmation, and setListener gives each a delete icon that shows only while the field has
 * text. The commit button runs checkPwd, and only input that passes every check reaches
 * getServiceData, which sends the user id with the old and new passwords. onGetData then, on a
 * success flag, stores the returned user as JSON and closes the screen; on failure it shows the
 * server message and stays.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.ChangePassword;
import com.o2o.manager.bean.Person;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.SharePreferencesUtils;

/**
 * 更改密码
 * 
 */
public class ChangePasswordFragmentActivity extends DCMyBaseActivity implements onResultListener {
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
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
	@ViewInject(R.id.et_orgin_pwd)
	private EditText et_orgin_pwd;

	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		ViewUtils.inject(this); // 注入view和事件
		init();
	}

	@Override
	@OnClick({ R.id.iv_left, R.id.iv_delete1, R.id.iv_delete2, R.id.btn_commit, R.id.iv_delete3 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			ChangePasswordFragmentActivity.this.finish();
			break;
		case R.id.iv_delete1:
			et_orgin_pwd.setText("");
			break;
		case R.id.iv_delete2:
			et_new_pwd.setText("");
			break;
		case R.id.btn_commit:
			checkPwd();
			break;
		case R.id.iv_delete3:
			et_confirm_pwd.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure: any empty field, then a mismatch
	 * between the new password and its confirmation, then the new password's length. The old
	 * password is only required to be non-empty.
	 */
	private void checkPwd() {
		String pwd2 = et_confirm_pwd.getText().toString().trim();
		String pwd1 = et_new_pwd.getText().toString().trim();
		String pwd = et_orgin_pwd.getText().toString().trim();
		// Fields are trimmed first, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!pwd1.equals(pwd2)) {
				Toast.makeText(getApplicationContext(), "确认密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// Requires a whole-string match of 6 to 20 characters other than line terminators,
				// measured after trimming: "abc12" (5) fails, "abc123" (6) passes, and a
				// 21-character entry fails.
				String regex = "^.{6,20}$";
				boolean result = pwd1.matches(regex);
				if (result) {
					getServiceData(); // 密码格式正确就请求更改密码的网络接口
				} else {
					Toast.makeText(getApplicationContext(), "密码格式错误，密码为6-20位", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * 更改密码
	 */
	private void getServiceData() {
		RequestParams params = new RequestParams();
		// Values are read from the fields again and trimmed the same way as in checkPwd, so the
		// checked text is what is sent.
		params.addQueryStringParameter("userid", String.valueOf(getUserInfo().getUserid()));
		params.addQueryStringParameter("newpassword", et_new_pwd.getText().toString().trim());
		params.addQueryStringParameter("oldpassword", et_orgin_pwd.getText().toString().trim());
		GetServiceTask<ChangePassword> task = new GetServiceTask<ChangePassword>();
		String url = "https://www.app.example/otos/userVo/psdUpdateView";
		// This activity is passed as the listener that receives the reply.
		task.getServiceData(params, url, this, true, ChangePassword.class);
	}

	@Override
	public void findView() {
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
		// 监听密码输入框输入内容的变化
		et_orgin_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete1.setVisibility(View.INVISIBLE);
				} else {
					iv_delete1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_new_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete2.setVisibility(View.INVISIBLE);
				} else {
					iv_delete2.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_confirm_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					iv_delete3.setVisibility(View.INVISIBLE);
				} else {
					iv_delete3.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 更改密码回调
	 */
	@Override
	public void onGetData(Object obj, int what) {
		ChangePassword result = (ChangePassword) obj;
		if (result.getFlag() == 1) {
			Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
			// 重新保存用户的数据
			Person p = result.getUserVo();
			Gson gson = new Gson();
			SharePreferencesUtils.saveUserInfo(ChangePasswordFragmentActivity.this, gson.toJson(p));
			// Clearing the fields also hides the three delete icons through their watchers before
			// the activity finishes.
			et_orgin_pwd.setText("");
			et_new_pwd.setText("");
			et_confirm_pwd.setText("");
			ChangePasswordFragmentActivity.this.finish();
		} else {
			// On failure the inputs are kept, so the user can correct them and submit again.
			Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(int what) {
	}
}
