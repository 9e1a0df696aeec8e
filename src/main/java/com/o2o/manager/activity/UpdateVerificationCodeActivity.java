/*
 * Handles the verification-code step of password recovery: the user enters the SMS code, and it is
 * checked together with the phone number. The phone number and a "start" flag come from the intent
 * extras in onResume, and the flag can start a 60-second countdown. A java.util.Timer ticks on its
 * own thread and posts the remaining seconds to a Handler, which updates the label on the main
 * thread. At zero, the label turns into a clickable button. A correct code (flag 1) opens
 * UpdateInputPasswordActivity with the returned userid and the phone number.
 */
package com.o2o.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Status;
import com.o2o.manager.bean.VerificationInfo;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;
import com.o2o.manager.utils.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 忘记密码---输入验证码界面
 *
 */
public class UpdateVerificationCodeActivity extends DCMyBaseActivity implements
		onResultListener {
	@ViewInject(R.id.et_input_code)
	private EditText edt_code; // 输入验证码

	@ViewInject(R.id.btn_next)
	private Button btn_next; // 下一步按钮
	@ViewInject(R.id.tv_phonenumber)
	private TextView tv_phonenumber; // 手机号码

	@ViewInject(R.id.tv_timer)
	private TextView tv_timer; // 计时器

	private BitmapUtils bitmapUtils;
	private String phonenumber;
	/**
	 * Non-null only while a countdown runs; the Handler cancels and clears it at zero, and
	 * onResume uses null to pick the clickable label style.
	 */
	private Timer timer;
	/**
	 * True once a countdown has started; onResume calls countDown only while it is false.
	 */
	private boolean isConn;
	/**
	 * Last remaining seconds posted by the timer, used by onResume to restore the label text.
	 */
	private int currentCount;
	/** Tag of a request for a new SMS code. */
	private static final int RESEND = 1;

	/**
	 * Timer ticks run off the main thread and can't touch views, so each tick is sent here as a
	 * message and handled on the thread that created the Handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is the seconds left: the first tick gives "60秒后重新发送", and the 61st tick
			// gives 0, which takes the else branch.
			if (msg.what > 0) {
				tv_timer.setText(msg.what + "秒后重新发送");
				currentCount = msg.what;
			} else {
				currentCount = 0;
				tv_timer.setText("重新获取验证码");
				tv_timer.setClickable(true);
				tv_timer.setBackgroundResource(R.drawable.btn_blue);
				tv_timer.setTextColor(Color.WHITE);
				tv_timer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new SMS code for the same number, as UpdateInputPhoneNumberActivity asks for it.
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("telepone", phonenumber);
						params.addQueryStringParameter("userType", "1");
						new GetServiceTask<Status>().getServiceData(params, "https://www.service-host.example/otos/userVo/passSms2",
								UpdateVerificationCodeActivity.this, true, Status.class, RESEND);
					}
				});
				// Cancelling stops further ticks, and nulling lets a later countDown or onResume
				// start fresh.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_o2o_input_verification_code);
		ViewUtils.inject(this);
		initBitmapUtils();
		init();
	}

	@Override
	public void findView() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		getIntent().getExtras();
	}

	@Override
	public void getData() {

	}

	@Override
	public void setListener() {

	}

	private void initBitmapUtils() {
		// 初始化BitmapUtils
		bitmapUtils = new BitmapUtils(this);
		// 设置显示loading
		bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
		// 设置显示异常
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
	}

	@OnClick(R.id.btn_next)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_next:
			// Only an empty field is rejected; the text is not trimmed, so spaces pass this check.
			if (edt_code.getText().toString().length() <= 0) {
				CommonUtil.showToast(this, "密码不能为空");
				return;
			}
			CommonUtil.hiddenKeyBoard(this);
			gotoNetWork();
			break;

		default:
			break;
		}

	}

	/**
	 * 发送请求，验证验证码是否正确！
	 */
	private void gotoNetWork() {
		RequestParams params = new RequestParams();
		// phonenumber is filled from the "phoneNumber" extra in onResume and sent under the key
		// "telepone".
		params.addQueryStringParameter("telepone", phonenumber);
		params.addQueryStringParameter("identifyCode", edt_code.getText()
				.toString());
		GetServiceTask task = new GetServiceTask();
		// The response is parsed as VerificationInfo and delivered to onGetData, since this
		// activity is the listener.
		task.getServiceData(params, "https://api.example/otos/userVo/PsdSmsVerify", this, true,
				VerificationInfo.class);

	}

	@Override
	public void onGetData(Object obj, int what) {
		if (what == RESEND) {
			Status status = (Status) obj;
			if (status.getFlag() == 1) {
				countDown();
			} else {
				CommonUtil.showToast(this, status.getMsg());
			}
			return;
		}
		VerificationInfo result = (VerificationInfo) obj;
		// On flag 1 the server's userid and the phone number are forwarded to the password screen;
		// this screen stays in the back stack.
		if (result.getFlag() == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("userid", result.getUserid());
			bundle.putString("telepone", phonenumber);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, UpdateInputPasswordActivity.class);
			startActivity(intent);
		} else {
			CommonUtil.showToast(this, "验证失败");
		}
	}

	@Override
	public void onFailure(int what) {

	}

	/**
	 * 倒计时
	 */
	private void countDown() {

		// Marked before scheduling, so onResume does not start a second countdown while this one
		// runs.
		isConn = true;
		tv_timer.setClickable(false);
		tv_timer.setBackgroundResource(R.drawable.timer_bg);
		tv_timer.setTextColor(Color.BLACK);
		timer = new Timer();
		// The first run is immediate and then repeats every second; i is read before it is
		// decremented, so ticks post 60, 59, … 0.
		timer.schedule(new TimerTask() {
			int i = 60;

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = i--;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	public Timer getTimer() {
		return timer;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// When the "start" extra is true and no countdown has started yet, isConn stays false and
		// the countdown below is started.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phonenumber = bundle.getString("phoneNumber");
			tv_phonenumber.setText(phonenumber);
			boolean start = bundle.getBoolean("start");
			isConn = isConn || !start;
		}
		// A null timer means no countdown is running, so the label is shown as a clickable blue
		// button; otherwise it is grey and not clickable.
		if (timer == null) {
			tv_timer.setText("重新获取验证码");
			tv_timer.setClickable(true);
			tv_timer.setBackgroundResource(R.drawable.btn_blue);
			tv_timer.setTextColor(Color.WHITE);
		} else {
			tv_timer.setClickable(false);
			tv_timer.setBackgroundResource(R.drawable.timer_bg);
			tv_timer.setTextColor(Color.BLACK);
		}
		if (!isConn) {
			countDown();
		}
		// Shows the remaining seconds again right away, for example "42秒后重新发送" if currentCount is
		// 42, instead of waiting for the next tick.
		if (currentCount > 0) {
			tv_timer.setText(currentCount + "秒后重新发送");
		}
		super.onResume();
	}
}
