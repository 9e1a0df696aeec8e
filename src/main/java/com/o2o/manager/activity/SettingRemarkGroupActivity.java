/*
 * Lets the user set the name they go by in one group. It opens with the current name (extra
 * show_name) for the group in groupId, created by groupuserid. Saving sends the trimmed text
 * (at most 20 characters) through the remark service; when the server answers flag 1 the name goes
 * back to the caller under "newRemarkName" with result code 3083.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.o2o.manager.R;
import com.o2o.manager.framework.CMProgressMonitor;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.framework.ServiceLocater;
import com.o2o.manager.iremark.IRemarkService;
import com.o2o.manager.iremark.bean.UpdateGroupRemarkBean;
import com.o2o.manager.utils.CommonUtil;

public class SettingRemarkGroupActivity extends DCMyBaseActivity {

	/** Result code GroupInformationActivity tells this screen's answer apart by. */
	public static final int RESULT_REMARK = 3083;

	private EditText et_remark_name;
	private int groupId, groupuserid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting_remark_group);
		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", -1);
		groupuserid = intent.getIntExtra("groupuserid", -1);
		init();
	}

	@Override
	public void findView() {
		et_remark_name = (EditText) findViewById(R.id.et_remark_name);
		et_remark_name.setText(getIntent().getStringExtra("show_name"));
	}

	@Override
	public void getData() {
	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_title_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_title_right:
			final String name = et_remark_name.getText().toString().trim();
			if (name.length() > 20) {
				CommonUtil.showToast(this, "输入字数已大于20…");
				return;
			}
			ServiceLocater.getService(IRemarkService.class).updateGroupRemarkName(groupId, groupuserid,
					getUserInfo().getUserid(), name, "https://www.manager.example/otos/chat/updateGroupRemarkName", this,
					new CMProgressMonitor(this, true) {
						@Override
						protected void handleDone(Object returnVal) {
							final UpdateGroupRemarkBean result = (UpdateGroupRemarkBean) returnVal;
							// The service answers on its worker thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (result != null && result.getFlag() == 1) {
										Intent intent = new Intent();
										intent.putExtra("newRemarkName", name);
										setResult(RESULT_REMARK, intent);
										finish();
									} else {
										CommonUtil.showToast(SettingRemarkGroupActivity.this, "设置失败");
									}
								}
							});
						}

						@Override
						protected void handleFailed(Throwable cause) {
							cause.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CommonUtil.showToast(SettingRemarkGroupActivity.this, "设置失败");
								}
							});
						}
					});
			break;
		}
	}
}
