/*
 * SMS-code step for resetting the payment password. On creation it shows the phone number from the
 * extras and starts a 60-second countdown. A Timer counts down off the main thread and posts each
 * remaining second to a Handler, which updates the label. At zero, the Handler turns the label
 * into a resend button that requests a new code (SEND); a successful send restarts the countdown.
 * Next submits the entered code with the phone number and user id (CHECK), and flag 1 opens
 * UpdatePayPwdActivity1. On destroy, the timer and any queued ticks are discarded.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSMSEntity;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.net.GetEncryptServiceTask;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改游票支付密码(二级密码) 短信验证密码    重置密码
 *
 */
@SuppressLint("HandlerLeak")
public class UpdatePayPwdSMSActivity extends BaseActivity {
	/**
	 * Request codes for verifying the code and re-sending it; onGetData matches on them.
	 */
	private static final int CHECK = 0;
	private static final int SEND = 1;
	@ViewInject(R.id.et_check)
	private EditText et_check;
	@ViewInject(R.id.tv_phonenumber)
	private TextView tv_phonenumber;
	private String phonenumber;
	private Timer timer;
	@ViewInject(R.id.tv_timer)
	private TextView tv_timer;
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views. msg.what carries the seconds left.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A positive value shows the countdown. Zero, or anything lower, restores the resend
			// button.
			if (msg.what > 0) {
				tv_timer.setText(String.valueOf(msg.what) + "秒后重新发送");
			} else {
				tv_timer.setText("重新获取验证码");
				tv_timer.setClickable(true);
				tv_timer.setBackgroundResource(R.drawable.btn_blue);
				tv_timer.setTextColor(Color.WHITE);

				// The resend listener is attached only once the countdown ends. During a countdown
				// the label is made non-clickable.
				tv_timer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
						entity.setUserid(getUserInfo().getUserid());
						String desContent = DESPackageEntity(entity);
						getServiceData(SEND, desContent);
					}
				});
				// The Timer keeps firing until it is cancelled, so it is stopped at zero and the
				// reference is cleared for the next countDown.
				if (timer != null) { // 销毁计时任务
					timer.cancel();
					timer = null;
				}
			}
		}
	};

	/**
	 * Returns null whenever no countdown is running.
	 */
	public Timer getTimer() {
		return timer;
	}

	@OnClick({ R.id.iv_left, R.id.btn_next })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_next:
			check();
			break;
		default:
			break;
		}
	}

	private void check() {
		String checkmsg = et_check.getText().toString().trim();
		// A blank code is rejected locally without a request. phonenumber is null when the intent
		// carried no extras.
		if (TextUtils.isEmpty(checkmsg)) {
			Toast.makeText(getApplicationContext(), "验证码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		MyAccountSMSEntity entity = new MyAccountSMSEntity();
		entity.setTelephone(phonenumber);
		entity.setUserid(String.valueOf(getUserInfo().getUserid()));
		entity.setVerificationCode(checkmsg);
		String desContent = DESPackageEntity(entity);
		getServiceData(CHECK, desContent);
	}

	private void getServiceData(int what, String desContent) {
		RequestParams params = null;
		String url = null;
		switch (what) {
		case CHECK:
			url = "https://www.service.example/otos/virtual/payBackPassword";
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, CHECK, this);
			break;
		case SEND:
			url = "https://www.service.example/otos/virtual/shortBreathVerificationCode";
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, SEND, this);
			break;

		default:
			break;

		}
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case CHECK:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				// Flags 0 and -10 show the same failure toast, -9 shows the no-network text, and 1
				// clears the input and moves to the old-password step. Other flags do nothing.
				switch (flag) {
				case 0:
					Toast.makeText(this, "验证码验失败!", Toast.LENGTH_SHORT).show();
					break;
				case -10:
					Toast.makeText(this, "验证码验失败!", Toast.LENGTH_SHORT).show();
					break;
				case -9:
					Toast.makeText(this, R.string.netstart_none,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					et_check.setText("");
					startActivity(UpdatePayPwdActivity1.class);
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case SEND:
			// Reuses the variable declared in the CHECK branch, because all cases of a switch
			// share one scope; it is assigned here before use.
			json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				switch (flag) {
				case 0:
					Toast.makeText(this, R.string.netstart_none,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// Only a confirmed send restarts the countdown, which disables the resend
					// label again.
					countDown();
					break;
				case -1:
					Toast.makeText(this, "手机号不存在，没有注册", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Any running timer is cancelled first, so two tasks never post ticks at once.
	 */
	private void countDown() {
		tv_timer.setClickable(false);
		tv_timer.setBackgroundResource(R.drawable.timer_bg);
		tv_timer.setTextColor(Color.BLACK);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();

		timer.schedule(new TimerTask() {
			// Kept per task and decremented on each run. Runs at 0 ms, 1000 ms and so on send 60,
			// 59, … 1, 0, and the handler cancels the timer at 0.
			int remaining = 60;

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = remaining--;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pay_pwd);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) { // 销毁计时任务
			timer.cancel();
			timer = null;
		}
		// Drops ticks already queued, so the handler does not update views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, the phone label stays as laid out and phonenumber stays null. The
		// countdown still starts.
		if (null != bundle) {
			phonenumber = bundle.getString("telephone");
			tv_phonenumber.setText(phonenumber);
		}
		countDown();
	}
}
