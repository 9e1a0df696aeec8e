/*
 * Collects the actual completed count and an optional note of up to 30 characters, then returns
 * them with the current time to the calling activity under result code 115. A text watcher keeps
 * the note's length counter and cap in step, and the commit click checks the count before building
 * the result intent.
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <提交任务>.<br>
 */
public class MyAssignmentCommitActivity extends DCMyBaseActivity {

	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.et_int_count)
	private EditText et_int_count;
	@ViewInject(R.id.tv_committ)
	private TextView tv_committ;
	@ViewInject(R.id.et_note)
	private EditText et_note;
	@ViewInject(R.id.tv_hint)
	private TextView tv_hint;
	/**
	 * Trimmed note text; stays null if the note field is never edited, and is then passed on as a
	 * null extra.
	 */
	private String stringNote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Title
		setContentView(R.layout.o2o_assignment_commit);
		ViewUtils.inject(this);
		init();
		et_note.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) { // 监听备注字数
				stringNote = s.toString().trim();
				if (stringNote.length()<31) {
					tv_hint.setText(String.valueOf(stringNote.length())+"/30");
					stringNote = et_note.getText().toString().trim();
				}else {
					tv_hint.setText(String.valueOf(30)+"/30");
					stringNote = et_note.getText().toString().substring(0, 30);
					et_note.setText(stringNote);
					et_note.setSelection(stringNote.length());
				}
			}
		});
	}

	@Override
	@OnClick({R.id.iv_left,R.id.tv_committ})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			CommonUtil.hiddenKeyBoard(MyAssignmentCommitActivity.this);
			finish();
			break;
		case R.id.tv_committ:  // 任务完成数量不能为空
			String assignmentCount = et_int_count.getText().toString();
			// A bare sign is rejected as well as empty input; a leading plus is stripped below, so
			// "+5" is sent as "5".
			if (assignmentCount.length() == 0 || assignmentCount.equals("+") || assignmentCount.equals("-")) {
				CommonUtil.showToast(MyAssignmentCommitActivity.this, "请输入任务实际完成数量...");
			}else {
				String count = et_int_count.getText().toString();
				if (count.startsWith("+")) {
					count = count.substring(1);
				}
				Intent intent = new Intent();
				intent.putExtra("count", count);
				intent.putExtra("stringnote", stringNote);
				
				// The timestamp uses the device's default time zone.
				SimpleDateFormat formatter   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
				Date curDate =  new Date(System.currentTimeMillis());//获取当前时间    
				String stringTime = formatter.format(curDate);
				intent.putExtra("stringtime", stringTime);
				// The caller must read result code 115 with the extras count, stringnote and
				// stringtime; the keyboard is hidden before finishing.
				setResult(115, intent);
				CommonUtil.hiddenKeyBoard(MyAssignmentCommitActivity.this);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		
	}

	@Override
	public void getData() {
		
	}

	@Override
	public void setListener() {

	}
}
