/*
 * Lets the user enter a summary of at most 30 characters and hands it back to the calling screen.
 * An existing summary passed as the originSummary extra is prefilled with its length shown, and a
 * text watcher keeps the counter and the 30-character cap in step as the user types. Committing a
 * non-empty trimmed text finishes with result code 111 and the text in the summary extra; the back
 * button hides the keyboard and finishes without a result.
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

/**
 * 摘要输入
 */
public class SummaryActivity extends DCMyBaseActivity {

	@ViewInject(R.id.iv_left)
	private RelativeLayout iv_left;
	@ViewInject(R.id.et_cotent)
	   private EditText et_summary;
	@ViewInject(R.id.tv_committ)
	   private TextView tv_committ;
	@ViewInject(R.id.tv_hint)
	   private TextView tv_hint;
	  private String string;
	  private String originSummary;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_opinions_box_summary);
		ViewUtils.inject(this);
		init();
		// When the extra is absent nothing is prefilled and the counter keeps its layout text.
		originSummary = getIntent().getStringExtra("originSummary");
		if(originSummary != null){
		/*原来输入框里的信息*/
			et_summary.setText(originSummary);
	        // Puts the cursor after the prefilled text.
	        et_summary.setSelection(originSummary.length());
	        tv_hint.setText(String.valueOf(originSummary.length())+"/30");
		}
        /*输入框里内容的变化监听*/
		et_summary.addTextChangedListener(new TextWatcher() {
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
				string = s.toString().trim();
				// The count uses the trimmed text, so leading and trailing spaces do not count
				// toward the limit.
				if (string.length() < 31) {
					tv_hint.setText(String.valueOf(string.length())+"/30");
					string=et_summary.getText().toString().trim();
				} else {
					tv_hint.setText(String.valueOf(30)+"/30");
					// Typing a 31st character cuts the raw text to its first 30 characters;
					// setText fires this watcher again, and that second pass sees at most 30
					// characters and takes the first branch, so the re-entry stops after one
					// round.
					string = et_summary.getText().toString().substring(0, 30);
					et_summary.setText(string);
					et_summary.setSelection(string.length());
				}
			}
		});
	}
	@Override
	@OnClick({ R.id.iv_left,R.id.tv_committ})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left:
			CommonUtil.hiddenKeyBoard(SummaryActivity.this);
			finish();
			break;
		case R.id.tv_committ://提交摘要
		      String strrrrrr=et_summary.getText().toString().trim();
		      // Text made only of spaces trims to empty and gets the prompt toast instead of a
		      // result.
		      if(strrrrrr.length()!=0){
			      Intent intent_new=new Intent();
			      intent_new.putExtra("summary", strrrrrr);
			      setResult(111 , intent_new);
			      CommonUtil.hiddenKeyBoard(SummaryActivity.this);
			      finish();
		      }else{
		    	  CommonUtil.showToast(SummaryActivity.this, "请输入摘要...");
		      }
		default:
			break;
		}
	}
	@Override
	public void setListener() {

	}
	@Override
	public void getData() {

	}
	@Override
	public void findView() {

	}

}
