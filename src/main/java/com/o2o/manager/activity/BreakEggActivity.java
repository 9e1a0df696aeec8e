/*
 * Runs an egg-smashing screen. On start it asks the server how many tries the user has, shows the
 * count, and lays a HammerView over the egg shadow to drive play. Touching the hammer wobbles the
 * egg. A hammer click calls showResult, which, when tries remain, plays the breaking frame
 * animation and sends the click request only after the animation's full length. The click reply
 * opens either a prize popup with the gold bean count or a no-prize popup. Dismissing either popup
 * reloads the count and rebuilds the hammer, and a failed click request does the same after a
 * toast.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.entity.PayInfoEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.view.custom.HammerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 砸金蛋
 */
public class BreakEggActivity extends BaseActivity {

	private ImageView iv_egg_area;
	private ImageView iv_egg_shadow;
	private TextView tv_chance;
	private AnimationDrawable animationDrawable;
	/**
	 * Prize popup. onDismiss sets it back to null so the next win builds a fresh one.
	 */
	private PopupWindow window;
	private PopupWindow failWindow;
	private Handler handler;
	private HammerView mHammerView;
	
	/**
	 * Request codes passed to the network task and handed back to onGetData and onFailure to tell
	 * the two calls apart.
	 */
	private final static int EGGTIME = 0;
	private final static int CLICKEGG = 1;
	/**
	 * Prize amount from the last successful click reply, read by makeAcquirePopup when it fills
	 * the popup text.
	 */
	private int goldBeansCount;
	/**
	 * Remaining tries from the last count reply. It stays 0 until that reply arrives, so a click
	 * before then goes straight to the fail popup in showResult.
	 */
	private int time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egg_break);
		// Wires the @OnClick handler for the two title-bar views, so it must run after
		// setContentView.
		ViewUtils.inject(this);
		iv_egg_area = (ImageView) findViewById(R.id.iv_egg_area);
		iv_egg_shadow = (ImageView) findViewById(R.id.iv_egg_shadow);
		tv_chance = (TextView) findViewById(R.id.tv_chance);
		initView();
		initData();
	}

	private void initView() {
		// Builds a new HammerView bound to the shadow view. The popups and onFailure call initView
		// again after every round, so each round gets a fresh hammer and listener.
		mHammerView = new HammerView(this, iv_egg_shadow);
		mHammerView.showView();
		mHammerView
				.setOnHammerClickListener(new HammerView.OnHammerClickListener() {
					@Override
					public void onHammerTouch() {
						Animation animation = AnimationUtils.loadAnimation(
								BreakEggActivity.this, R.anim.egg_rotate);
						iv_egg_area.startAnimation(animation);
					}

					@Override
					public void onHammerClick() {
						// 砸开鸡蛋
						showResult();
					}
				});

	}

	/**
	 * Sends only the user id, encrypted by DESPackageEntity, as a count request; the reply lands
	 * in onGetData under EGGTIME.
	 */
	private void initData() {
		PayInfoEntity entity = new PayInfoEntity();
		entity.setUserId(getUserInfo().getUserid());
		String desContent = DESPackageEntity(entity);
		getServiceData(EGGTIME, desContent);
		// 发送刷新广播
		Intent intent = new Intent();
		// This broadcast goes out every time the count is reloaded, which is on entry and after
		// every round.
		intent.setAction("com.o2o.customer.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Both cases wrap the encrypted content the same way and differ only in endpoint and request
	 * code. The activity is passed as the callback, so replies return through onGetData and
	 * onFailure.
	 */
	private void getServiceData(int what, String desContent) {
		RequestParams params = null;
		switch (what) {
		case EGGTIME:
			String url = "https://www.shop-service.example/otos/virtualPay/getVirtualEggTimesReq";
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, EGGTIME, this);
			break;
		case CLICKEGG:
			url = "https://www.shop-service.example/otos/virtualPay/clickEggReq";
			params = GetEncryptServiceTask.packageParams(desContent);
			new GetEncryptServiceTask().getEncryptServiceData(params, url,
					this, true, CLICKEGG, this);
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object obj, int what) {
		// Both replies are JSON strings with an int flag and an optional data object; a parse
		// error is only printed and leaves state unchanged.
		switch (what) {
		case EGGTIME:
			String json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				// Only flag 0 with data updates the count, e.g. {"flag":0,"data":{"times":3}} sets
				// time to 3 and the label to three chances; any other reply leaves both as they
				// were.
				if (flag == 0 && data != null) {
					time = data.getInt("times");
					tv_chance.setText("您还有" + time + "次机会");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CLICKEGG:
			json = (String) obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int flag = jsonObject.getInt("flag");
				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}
				// 成功
				if (flag == 0) {
					// Flag 0 without data, or any flag other than 0 or 1, shows nothing and
					// reloads tries and rebuilds the hammer as onFailure does.
					if (data != null) {
						goldBeansCount = data.getInt("goldBeansCount");
						// The isShowing checks stop a repeated reply from stacking a second popup
						// of the same kind.
						if (window == null || !window.isShowing()) {
							makeAcquirePopup(BreakEggActivity.this);
						}
					} else {
						initData();
						initView();
					}
					// 没有中奖弹出提示
				} else if (flag == 1) {
					if (failWindow == null || !failWindow.isShowing()) {
						makeFailPopup(BreakEggActivity.this);
					}
				} else {
					initData();
					initView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
		super.onGetData(obj, what);
	}

	@Override
	public void onFailure(int what) {
		// Only a failed click request is handled here: after the toast it reloads tries and
		// rebuilds the hammer, the same reset a dismissed popup performs.
		switch (what) {
		case CLICKEGG:
			Toast.makeText(this, R.string.netstart_none, Toast.LENGTH_SHORT)
					.show();
			// 重新进来执行此操作
			initData();
			// 重新初始化界面
			initView();
			break;
		}
		super.onFailure(what);
	}

	/**
	 * 显示结果界面
	 */
	private void showResult() {
		// A click counts only while tries remain. The server reply, not this method, decides prize
		// or no prize.
		if (time > 0) {
			mHammerView.clearView();
			iv_egg_area.clearAnimation();
			iv_egg_area.setImageResource(R.anim.egg_change_list);
			animationDrawable = (AnimationDrawable) iv_egg_area.getDrawable();
			animationDrawable.start();
			// Sums every frame's duration so the request waits for the breaking animation to end,
			// e.g. five frames of 100 ms give a 500 ms delay.
			int duration = 0;
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				duration = duration + animationDrawable.getDuration(i);
			}
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The click payload carries the user type as well as the id, unlike the count
					// request built in initData.
					PayInfoEntity entity = new PayInfoEntity();
					entity.setUserId(getUserInfo().getUserid());
					entity.setUserType(getUserInfo().getUsertype());
					String desContent = BreakEggActivity.this.DESPackageEntity(entity);
					getServiceData(CLICKEGG, desContent);
				}
			}, duration);
		} else {
			// With no tries left, the hammer and wobble are cleared and the fail popup is shown
			// unless one is already up.
			mHammerView.clearView();
			iv_egg_area.clearAnimation();
			if (failWindow != null && failWindow.isShowing()) {
				return;
			} else {
				makeFailPopup(BreakEggActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (window != null) {
			window.setOnDismissListener(null);
			window.dismiss();
			window = null;
		}
		super.onDestroy();
	}

	/**
	 * Left view closes the screen; right view opens the smash history.
	 */
	@OnClick({ R.id.iv_left, R.id.iv_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			startActivity(BreakEggHistoryActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 抽中奖品PopupWindow
	 */
	public void makeAcquirePopup(Context context) {
		// Disables the hammer while the popup is up; onDismiss re-enables it only after rebuilding
		// the round.
		mHammerView.setClickable(false);
		window = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pupop_egg_tip, null);
		window.setContentView(contentView);
		View view = contentView.findViewById(R.id.tv_query_manager);
		TextView tv_amount = (TextView) contentView.findViewById(R.id.tv_amount);
		tv_amount.setText(goldBeansCount+"");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// Nulls the field first, restores the whole-egg image that the frame animation
		// replaced, then reloads tries and rebuilds the hammer before allowing clicks again.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				window = null;
				iv_egg_area.setImageResource(R.drawable.egg);
				initData();
				initView();
				mHammerView.setClickable(true);
			}
		});
		// Sized to the full stored window dimensions, so the popup covers the screen.
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// A non-null transparent background with outside touch enabled lets a tap outside dismiss
		// the popup, which runs the same reset as the button.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// 设置好参数之后再show
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 抽奖失败PopupWindow
	 */
	public void makeFailPopup(Context context) {
		// Same setup as makeAcquirePopup but with the no-prize layout and no amount; unlike the
		// prize popup, its dismiss does not reset the egg image.
		mHammerView.setClickable(false);
		failWindow = new PopupWindow(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pupop_egg_fail_tip, null);
		failWindow.setContentView(contentView);
		View view = contentView.findViewById(R.id.tv_query_manager);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				failWindow.dismiss();
			}
		});
		failWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				failWindow = null;
				initData();
				initView();
				mHammerView.setClickable(true);
			}
		});
		failWindow.setWidth(GlobalParams.windowWidth);
		failWindow.setHeight(GlobalParams.windowHeight);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		failWindow.setBackgroundDrawable(dw);
		failWindow.setFocusable(true);
		failWindow.setTouchable(true);
		failWindow.setOutsideTouchable(true);
		failWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
