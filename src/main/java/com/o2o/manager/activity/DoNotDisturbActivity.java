/*
 * Quiet hours for message notifications. It shows the settings row (settingmsg, _id 1): the
 * switch for disturb and the start (time1) and end (time2) of the quiet range. The switch flips
 * disturb between 1 and 0; tapping a time opens a time picker and stores the chosen HH:mm. The
 * notification settings screen re-reads the row when it resumes, and the message receiver keeps
 * quiet within the range while disturb is 1.
 */
package com.o2o.manager.activity;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.entity.MessageSettingBean;

public class DoNotDisturbActivity extends BaseActivity {

	@ViewInject(R.id.iv_not_disturb)
	private ImageView iv_not_disturb;
	@ViewInject(R.id.tv_date1)
	private TextView tv_start;
	@ViewInject(R.id.tv_date2)
	private TextView tv_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_do_not_disturb);
		ViewUtils.inject(this);
		showSetting();
	}

	private void showSetting() {
		MessageSettingBean setting = ChatDBModel.queryMessageSetting(ChatProvider.getDB(), 1);
		iv_not_disturb.setBackgroundResource(setting.getDisturb() == 1 ? R.drawable.switch_on : R.drawable.switch_off);
		tv_start.setText(setting.getTime1());
		tv_end.setText(setting.getTime2());
	}

	private void save(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		ChatProvider.getDB().update("settingmsg", values, "_id=?", new String[] { "1" });
		showSetting();
	}

	private void pickTime(final String column, String current) {
		int hour = 0, minute = 0;
		try {
			hour = Integer.parseInt(current.split(":")[0]);
			minute = Integer.parseInt(current.split(":")[1]);
		} catch (Exception e) {
			// No stored time yet: start the picker at 00:00.
		}
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int min) {
				save(column, String.format("%02d:%02d", hourOfDay, min));
			}
		}, hour, minute, true).show();
	}

	@OnClick({ R.id.iv_left, R.id.iv_not_disturb, R.id.tv_date1, R.id.tv_date2 })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_not_disturb:
			save("disturb", ChatDBModel.queryMessageSetting(ChatProvider.getDB(), 1).getDisturb() == 1 ? "0" : "1");
			break;
		case R.id.tv_date1:
			pickTime("time1", tv_start.getText().toString());
			break;
		case R.id.tv_date2:
			pickTime("time2", tv_end.getText().toString());
			break;
		}
	}
}
