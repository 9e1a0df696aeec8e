/*
 * Edits the personal introduction. The text arrives in the "introduce" extra. The right button
 * returns the trimmed text under "introduction" with result code 5, while the left button closes
 * without setting a result.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

/**
 * 修改个人简介界面
 *
 */
public class InformationIntroduceActivity extends BaseActivity {
	@ViewInject(R.id.edt_introduction)
	private EditText edt_introduction;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_information_introduction);
		ViewUtils.inject(this);
		initDate();
	}

	private void initDate() {
		Intent intent = getIntent();
		// A missing extra leaves the field empty.
		edt_introduction.setText(intent.getStringExtra("introduce"));
	}

	@OnClick({R.id.iv_left, R.id.iv_right})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			String introduction = edt_introduction.getText().toString().trim();
			// Blank or whitespace-only text is refused with a toast and the screen stays open, so
			// this path only returns non-empty text.
			if(!TextUtils.isEmpty(introduction)){
				Intent intent = new Intent();
				intent.putExtra("introduction", introduction);
				setResult(5, intent);
				finish();
			}else{
				showCustomToast(R.string.introduce_not_null);
			}
			break;

		default:
			break;
		}
	}
}
