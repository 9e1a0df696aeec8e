/*
 * The user's own QR card: head picture, name and the QR picture the server draws for the user's
 * id. Another user scanning it (MipcaActivityCapture) reads that id and opens this user's profile.
 */
package com.o2o.manager.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Person;

public class ShowQRCodeActivity extends BaseActivity {

	@ViewInject(R.id.iv_qr_head)
	private ImageView iv_qr_head;
	@ViewInject(R.id.tv_qr_username)
	private TextView tv_qr_username;
	@ViewInject(R.id.iv_qrcode)
	private ImageView iv_qrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_qrcode);
		ViewUtils.inject(this);
		Person user = getUserInfo();
		tv_qr_username.setText(user.getRelname());
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(iv_qr_head, "https://www.service.example" + user.getHeadimage());
		bitmapUtils.display(iv_qrcode, "https://www.service.example/otos/userVo/qrCode?userid=" + user.getUserid());
	}

	@OnClick({ R.id.iv_left })
	public void onClick(View v) {
		finish();
	}
}
