/*
 * First step of changing the bound phone number: shows the current number, takes a new one, and
 * asks the server to send it an SMS. The Next button validates the input as exactly 11 digits
 * before sending the request. The response arrives in onGetData, which on flag 1 moves to
 * ChangeBindFragment1 with the number under "telephone" (also kept in the "config" preferences,
 * where ChangeBindSuccessFragment reads it) and otherwise toasts the server message.
 */
package com.o2o.manager.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.response.UserSMSResponse;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.view.UIManager;

/**
 * 验证新手机号码 是否正确
 *
 */
public class ChangeBindFragment extends BaseFragment {
	
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	private SharedPreferences sp;
	@ViewInject(R.id.et_new_phone)
	private EditText et_new_phone;

	@Override
	public void rightClick() {

	}


	/**
	 * These click bindings are registered by ViewUtils.inject in onCreateView.
	 */
	@OnClick({R.id.btn_next,R.id.iv_delete})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			checkNumber();
			break;
		case R.id.iv_delete:
			et_new_phone.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	@Override
	public int getSimpleId() {
		return 35;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_change_bind, null);
		ViewUtils.inject(this,view);
		sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		init();
		return view;
	}

	private void init() {
		tv_phone.setText(getUserInfo().getTelepone());
		et_new_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the field has text.
				if (TextUtils.isEmpty(s)) {
					iv_delete.setVisibility(View.INVISIBLE);
				}else {
					iv_delete.setVisibility(View.VISIBLE);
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
	
	@Override
	public void onResume() {
		// Each return to this screen starts with an empty field; setting the text also fires the
		// watcher, which hides the clear icon.
		et_new_phone.setText("");
		super.onResume();
	}
	

	private void checkNumber() {
		String mobiles = et_new_phone.getText().toString().trim();
		// The trimmed input must be exactly 11 digits, so "13800000000" passes while "138 0000
		// 0000" or a "+" prefix fails.
		String telRegex = "\\d{11}";
		if (TextUtils.isEmpty(mobiles)) {
			Toast.makeText(getContext().getApplicationContext(), "手机不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			boolean result = mobiles.matches(telRegex);
			if (!result) {
				Toast.makeText(getContext().getApplicationContext(), "手机号码错误", Toast.LENGTH_SHORT).show();
				return;
			}
				getServiceData(mobiles);
		}
	}
	private void getServiceData(String mobiles) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone",mobiles);
		GetServiceTask<UserSMSResponse> task = new GetServiceTask<UserSMSResponse>();
		// No request code is passed, so onGetData treats every response as this SMS result.
		task.getServiceData(params, "https://www.server.example/otos/userVo/UserSms", this, true, UserSMSResponse.class);
		
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		UserSMSResponse result = (UserSMSResponse) obj;
		if (result.getFlag()==1) {
			Bundle bundle = new Bundle();
			// Reads the field again at response time and passes its trimmed text to the next step.
			bundle.putString("telephone", et_new_phone.getText().toString().trim());
			sp.edit().putString("telephone", et_new_phone.getText().toString().trim()).commit();
			UIManager.getInstance().changeFragment(ChangeBindFragment1.class, true, bundle);
		}else{
			Toast.makeText(getContext().getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

}
