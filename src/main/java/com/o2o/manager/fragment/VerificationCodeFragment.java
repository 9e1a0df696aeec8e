/*
 * Checks the SMS code the user types for the phone number passed in the arguments. On success it
 * opens InputPasswordFragment with the returned user id and the phone number. A resend label
 * counts down from 60 seconds: a java.util.Timer thread posts the remaining seconds to a Handler,
 * which updates the label and cancels the timer at zero. onResume reads the arguments, restores
 * the label state, and starts the countdown when the start flag is set.
 */
package com.o2o.manager.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.R;
import com.o2o.manager.bean.Status;
import com.o2o.manager.bean.VerificationInfo;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;
import com.o2o.manager.view.UIManager;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeFragment extends BaseFragment {

	@ViewInject(R.id.tv_phonenumber)
	private TextView tv_phonenumber;
	@ViewInject(R.id.tv_timer)
	private TextView tv_timer;
	@ViewInject(R.id.et_input_code)
	private EditText edt_code;
	@ViewInject(R.id.btn_next)
	private Button btn_next;
	
	private String phonenumber;
	private Timer timer;
	private int currentCount;
	/** Tag of a request for a new SMS code. */
	private static final int RESEND = 1;
	
	@Override
	public int getSimpleId() {
		return 205;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o2o_input_verification_code, null);
		setToMatch(view);
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick(R.id.btn_next)
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// 请求网络
			if(edt_code.getText().toString().length()>0){
				CommonUtil.hiddenKeyBoard(getActivity());
				gotoNetWork();
			}else{
				showCustomToast(R.string.pwd_not_null);
			}
			break;
		default:
			break;
		}
	}

	private void gotoNetWork() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("telepone", phonenumber);
		params.addQueryStringParameter("identifyCode", edt_code.getText().toString());
		// Sends the phone number and the code. The answer arrives in onGetData as a
		// VerificationInfo.
		new GetServiceTask<VerificationInfo>().getServiceData(params,"https://www.shop.example/otos/userVo/PsdSmsVerify",this,true,VerificationInfo.class);
	}
	
	@Override
	public void onGetData(Object obj, int what) {
		if (what == RESEND) {
			if (((Status) obj).getFlag() == 1) {
				countDown();
			} else {
				showCustomToast(R.string.get_verification_code_fail);
			}
			return;
		}
		VerificationInfo result = (VerificationInfo) obj;
		// Only flag 1 counts as a pass. Any other value shows the failure toast and stays on this
		// screen.
		if (result.getFlag() == 1) {
			Bundle bundle = new Bundle();
			
			bundle.putString("userid", result.getUserid());
			bundle.putString("telepone", phonenumber);
			UIManager.getInstance().changeFragment(InputPasswordFragment.class, true,bundle);
		} else {
			showCustomToast(R.string.verification_fail);
		}
		
	}

	@Override
	public void rightClick() {
	}

	@Override
	public void leftClick() {
		UIManager.getInstance().goBack();
	}

	/**
	 * onResume starts a countdown only when this is false. countDown sets it to true.
	 */
	private boolean isConn;

	private void countDown() {
		isConn = true;
		tv_timer.setClickable(false);
		tv_timer.setBackgroundResource(R.drawable.timer_bg);
		tv_timer.setTextColor(Color.BLACK);
		timer = new Timer();
		// The first tick fires at once and then every second, sending 60, 59 and so on down to 0,
		// so the label reaches zero after 60 seconds. The timer thread never touches the views
		// directly.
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

	/**
	 * The Handler binds to the looper of the thread that creates the fragment, so view updates
	 * requested from the timer thread run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				tv_timer.setText(msg.what + "秒后重新发送");
				currentCount = msg.what;
			} else {
				// At zero the label becomes tappable again, and tapping it asks for a new SMS code
				// for the same number, as InputPhoneNumberFragment does. The timer is cancelled and
				// cleared so that onResume sees no countdown running.
				currentCount = 0;
				tv_timer.setText("重新获取验证码");
				tv_timer.setClickable(true);
				tv_timer.setBackgroundResource(R.drawable.btn_blue);
				tv_timer.setTextColor(Color.WHITE);
				tv_timer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("telepone", phonenumber);
						params.addQueryStringParameter("userType", "1");
						new GetServiceTask<Status>().getServiceData(params, "https://www.service.example/otos/userVo/passSms2",
								VerificationCodeFragment.this, true, Status.class, RESEND);
					}
				});
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		}

	};

	/**
	 * Returns null before a countdown starts and after it finishes.
	 */
	public Timer getTimer() {
		return timer;
	}

	@Override
	public void onResume() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			phonenumber = bundle.getString("phoneNumber");
			tv_phonenumber.setText(phonenumber);
			boolean start = bundle.getBoolean("start");
			// A true start flag clears isConn and starts a countdown on the first resume only; the
			// flag is then reset so later resumes keep the running or finished countdown.
			bundle.putBoolean("start", false);
			isConn = (start == true) ? false : true;
		}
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
		// currentCount keeps the last second shown, so a resumed screen shows the remaining time
		// instead of the reset text.
		if (currentCount > 0) {
			tv_timer.setText(currentCount + "秒后重新发送");
		}
		super.onResume();
	}

}
