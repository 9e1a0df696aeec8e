/*
 * Shows a reminder text passed in the content extra, colors parts of it according to the mstyle
 * extra, and offers a cancel button that closes the popup and a look button that opens the
 * overdue-product screen or the login screen.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.SharePreferencesUtils;

/**
 * <b>弹出提醒窗口</b>
 *
 */
public class PopRemindActivity extends DCMyBaseActivity implements onResultListener {
	@ViewInject(R.id.tv_m_content)
	private TextView tv_m_content;//内容
	@ViewInject(R.id.bt_cancel)
	private Button  bt_cancel;//取消
	@ViewInject(R.id.bt_look)
	private Button bt_look;//去查看

	String mainContent;
	 private BitmapUtils bitmapUtils;
	 int mstyle=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remind_pop_main);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}


	@Override
	public void findView() {

		// Clicks from both buttons go to onClick below.
		findViewById(R.id.bt_cancel).setOnClickListener(this);
		findViewById(R.id.bt_look).setOnClickListener(this);

		Intent intent=getIntent();
	 	String cc= intent.getStringExtra("content");
		mstyle=intent.getIntExtra("mstyle", -1);
		// The 3-character prefix 提醒: is why both spans start at index 3; a missing content extra
		// becomes the literal text null after the prefix.
		mainContent="提醒:"+cc;
		System.out.println("mainContent--"+mainContent);
		// Style 1 colors the text between the prefix and the last 的, then from after that 的 up to
		// 即将到期. Example: content 产品A的X即将到期 gives 提醒:产品A的X即将到期, with 的 at 6 and 即将到期 at 8, so 产品A
		// (3 to 6) and X (7 to 8) are colored.
		if(mstyle==1) {
			try {
				int index = mainContent.lastIndexOf("的");
				int indexlast=mainContent.indexOf("即将到期");
				SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mainContent);
				mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)), 3, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)), index+1, indexlast, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_m_content.setText(mSpannableStringBuilder);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(mstyle==2){
			try {
				int index = mainContent.lastIndexOf("的");
				int indexlast=mainContent.indexOf("收益率");
				SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mainContent);
				mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)), 3, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.paihangbang_tp)), index+1, indexlast, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tv_m_content.setText(mSpannableStringBuilder);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
	@Override
	public void onGetData(Object obj, int what) {


	}

	@Override
	public void onFailure(int what) {


	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * 初始化 BitmapUtils
	 */
	private void initBitmapUtils() {

		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);

	}

	@Override
	public void onClick(View v) {
		  switch (v.getId()){

			  case R.id.bt_cancel:
				  finish();
				  break;
			  case R.id.bt_look:
				  // With auto login saved, go straight to the overdue-product reminders, otherwise
				  // to the login screen; the popup closes either way.
				  boolean autoLogin =SharePreferencesUtils.getAutoLogin(this);
					if(autoLogin){
						Intent intent = new Intent();
						intent.setClass(this, com.o2o.manager.activity.ProductOverDueRemindActivity.class);
						this.startActivity(intent);
					}else{
						startActivity(UpdateLoginActivity.class);
					}
				  finish();
				  break;
		  }
	}




}
