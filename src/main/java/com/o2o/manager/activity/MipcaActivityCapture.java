/*
 * The QR scanner. This build has no camera decoder, so the screen takes the scanned text as
 * typed or pasted into its field; handling it is what a scan does: a user's card (the user id)
 * opens that user's profile, an address opens in the web page screen.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;

public class MipcaActivityCapture extends BaseActivity {

	@ViewInject(R.id.et_qr_result)
	private EditText et_qr_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mipca_capture);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.iv_left, R.id.tv_title_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			handleResult(et_qr_result.getText().toString().trim());
			break;
		}
	}

	private void handleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			showCustomToast("扫描失败");
			return;
		}
		Intent intent = new Intent();
		if (TextUtils.isDigitsOnly(result)) {
			int friendId;
			try {
				friendId = Integer.parseInt(result);
			} catch (NumberFormatException e) {
				showCustomToast("无法识别的二维码");
				return;
			}
			intent.setClass(this, FriendInformationActivity.class);
			intent.putExtra("friendId", friendId);
		} else if (result.startsWith("http")) {
			intent.setClass(this, WebActivity.class);
			intent.putExtra("url", result);
		} else {
			showCustomToast("无法识别的二维码");
			return;
		}
		startActivity(intent);
		finish();
	}
}
