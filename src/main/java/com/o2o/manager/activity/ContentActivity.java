/*
 * Full-screen editor for a text body of at most 2000 characters that hands the entered text back
 * to the calling screen. Text passed in as originContent is prefilled with the cursor at its end.
 * A watcher keeps the count label current and cuts longer input, and the commit button returns the
 * trimmed text as the content extra with result code 112.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.utils.CommonUtil;

public class ContentActivity extends DCMyBaseActivity{
	@ViewInject(R.id.et_cotent)
	private EditText et_content;
	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.tv_committ)
	private TextView tv_committ;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	private String originContent;
	private String string;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.o2o_opinions_box_content);
		ViewUtils.inject(this);
		init();
		 originContent = getIntent().getStringExtra("originContent");
		if(originContent!=null){
			et_content.setText(originContent);
			et_content.setSelection(originContent.length());
			tv_hint.setText(String.valueOf(originContent.length())+"/2000");
		}
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The count uses the trimmed text. Above 2000 the raw text is cut to its first
				// 2000 characters. setText fires this watcher again, which then takes the first
				// branch, so pasting 2005 characters leaves 2000 and shows 2000/2000.
				string = s.toString().trim();
				if (string.length() < 2001) {
					tv_hint.setText(String.valueOf(string.length())+"/2000");
					string = et_content.getText().toString().trim();
				}else{
					tv_hint.setText(String.valueOf(2000)+"/2000");
					string = et_content.getText().toString().substring(0, 2000);
					et_content.setText(string);
					et_content.setSelection(string.length());
				}
			}
		});
	}
	@Override
	public void findView() {
	}

	@Override
	@OnClick({R.id.iv_left,R.id.tv_committ})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			// The keyboard is hidden before finishing on both exit paths.
			CommonUtil.hiddenKeyBoard(ContentActivity.this);
			ContentActivity.this.finish();
			break;
		case R.id.tv_committ:
			String strrrrrr = et_content.getText().toString().trim();
			// Empty or whitespace-only text is not returned; a toast asks for content and the
			// screen stays open.
			if(strrrrrr.length()!=0){
				Intent intent = new Intent();
				intent.putExtra("content", strrrrrr.trim());
				ContentActivity.this.setResult(112, intent);
				CommonUtil.hiddenKeyBoard(ContentActivity.this);
				ContentActivity.this.finish();
			}else{
				CommonUtil.showToast(ContentActivity.this, "请输入正文...");
			}
			break;
		}
	
	}
	@Override
	public void setListener() {
		
	}
	@Override
	public void getData() {
	}

}
