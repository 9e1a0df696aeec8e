/*
 * Edits the user's short personal introduction and saves it to the server. The stored introduction
 * is loaded into the text box after a 200 ms delay, and a watcher keeps an "n/30" counter up to
 * date. Save posts the trimmed text with the bank id and user id. On response code 1, the cached
 * user info in shared preferences is rewritten as JSON, the result is set to 112 and the screen
 * closes. Any other code shows a failure toast and also closes.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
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
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.MyHandler;
import com.o2o.manager.utils.SharePreferencesUtils;

public class IntroduceFragmentActivity extends DCMyBaseActivity implements onResultListener{
	
	@ViewInject(R.id.et_introduce)
	private EditText et_introduce;
	@ViewInject(R.id.tv_length)
	private TextView tv_length;//有效长度
	private String introduce;
	/**
	 * Used here only to delay filling the text box.
	 */
	private MyHandler handler=new MyHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_introduce);
		ViewUtils.inject(this);
		init();
	}
	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}
	 
	@Override
	public void getData() {
		// The watcher is added right after this post, so the delayed setText also updates the
		// counter.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				et_introduce.setText(getUserInfo1().getIntroduction());
			}
		},200);
		et_introduce.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Counter example: "你好" shows "2/30", and empty or null text shows "0/30".
				if(TextUtils.isEmpty(s)){
					tv_length.setText("0/30");
				}else{
					int length = s.length();
					tv_length.setText(length+"/30");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// s is the text before the edit, so the toast appears only when the existing text
				// is already longer than 30. Input is not blocked here.
				if(s.length()>30){
					Toast.makeText(getApplicationContext(), "个人介绍最多为30字符", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void setListener() {
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			hiddenKeyBoard(this);
			finish();
			break;
		case R.id.tv_save:
			// Empty input becomes "", so an introduction parameter is always sent and clearing the
			// text is a valid save.
			introduce = et_introduce.getText().toString().trim();
			if(TextUtils.isEmpty(introduce)){
				introduce="";
			}
			RequestParams params=new RequestParams("UTF-8");			
			params.addBodyParameter("introduction", introduce);
			// Ids come from getUserInfo, while onGetData updates the object from getUserInfo1.
			params.addBodyParameter("bankId", getUserInfo().getBANKDISTINGUISHID());
			params.addBodyParameter("userid", String.valueOf(getUserInfo().getUserid()));
			// This activity is the listener, so the parsed CommonResponse arrives in onGetData.
			new GetServiceTask<CommonResponse>().getServiceDataThroughPost(params, "https://service.example/otos/oto/inter/updatePersonalInformation", this,true,CommonResponse.class);
			break;
		}
	}
	/**
	 * 获取数据后回调
	 */
	@Override
	public void onGetData(Object obj, int what) {
		CommonResponse result = (CommonResponse)obj;
		if(result.getCode()==1){
			Toast.makeText(getApplicationContext(),"更改介绍成功", Toast.LENGTH_LONG).show();
			// Every save click sets introduce, so this check holds whenever a response follows a
			// save.
			if(introduce!=null){
				UserInfo uInfo = getUserInfo1();
				uInfo.setIntroduction(introduce);
				// The cached user JSON is overwritten so that later reads of shared preferences
				// see the new introduction.
				SharePreferencesUtils.saveUserInfo(this, new Gson().toJson(uInfo));
				setResult(112);
				hiddenKeyBoard(this);
				finish(); 
			}
		}else{
			Toast.makeText(getApplicationContext(),"更改介绍失败", Toast.LENGTH_LONG).show();
			hiddenKeyBoard(this);
			finish();
		}
	}

	@Override
	public void onFailure(int what) {
		
	}
}
