/*
 * Runs a treasure-box screen: on creation it asks the server how many chances the current manager
 * user has and shows the count, and tapping the open button plays a frame animation and then asks
 * the server to open a box once all frames have played. Both requests go through GetServiceTask
 * with this activity as listener, so replies come back to onGetData, keyed by the request type
 * constant, where they update time and goldBeansCount. A success reply opens a reward popup. A
 * failure reply, or a tap with no chances left, opens a fail popup. Each tap disables the open
 * button, and dismissing either popup refreshes the chance label and enables it again.
 */
package com.o2o.manager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenTreasureBoxActivity extends BaseActivity {

	private AnimationDrawable animationDrawable;
	private ImageView iv_animation_area;
	private Handler handler;
	@ViewInject(R.id.iv_open_button)
	private ImageView iv_open_button;

	/**
	 * Request type codes handed to GetServiceTask and passed back to onGetData and onFailure to
	 * tell the count request from the open request.
	 */
	private static final int TREASUREBOXTIMES = 0;
	private static final int CLICKTREASUREBOX = 1;

	private TextView tv_chance;

	/**
	 * Remaining chances: set by the count reply, replaced by chestCount after each open, and read
	 * by showResult to choose between animating and the fail popup.
	 */
	private int time;

	private int goldBeansCount;

	/**
	 * The dismiss listener sets this back to null, so a null or hidden value is what lets
	 * onGetData build a new reward popup.
	 */
	private PopupWindow window;
	private PopupWindow failWindow;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treasure_box);
		ViewUtils.inject(this);
		iv_animation_area = (ImageView) findViewById(R.id.iv_animation_area);
		tv_chance = (TextView) findViewById(R.id.tv_chance);
		initData();
		// Repositions the container at its reported window location, moved up 100 pixels.
		FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);
		int[] location = new int[2];
		fl_container.getLocationInWindow(location);
		fl_container.setX(location[0]);
		fl_container.setY(location[1]-100);
	}

	private void initData() {
		getServiceData(TREASUREBOXTIMES, null);
	}

	private void getServiceData(int type, String str) {

		switch (type) {
		case TREASUREBOXTIMES:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("managerUserId", String.valueOf(getUserInfo().getUserid()));
			GetServiceTask taskI = new GetServiceTask();
			// Besides the URL and type code, the two requests differ only in the boolean argument:
			// true here, false for the open request.
			taskI.getServiceData4PostParseWithDialog(params, "https://www.server.example/otos/StockChestController/getChestTimes", this, true, TREASUREBOXTIMES, this);
			break;
		case CLICKTREASUREBOX:
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("managerUserId", String.valueOf(getUserInfo().getUserid()));
			GetServiceTask taskD = new GetServiceTask();
			taskD.getServiceData4PostParseWithDialog(params2, "https://www.server.example/otos/StockChestController/openChest", this, false, CLICKTREASUREBOX, this);
			break;
		}

	}

	@Override
	public void onGetData(Object _JSONData, int type) {
		switch (type) {
		case TREASUREBOXTIMES:
			String json = (String) _JSONData;
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Code 0 carries the count as an integer resBody, code 1 carries a message in
				// resMsg, and any other code changes nothing.
				int flag = jsonObject.getInt("resCode");
				if (flag == 0) {
					time = jsonObject.getInt("resBody");
					tv_chance.setText("您还有" + time + "次机会");
				} else if (flag == 1) {
					System.out.println(jsonObject.getString("resMsg"));
					CommonUtil.showToast(this, jsonObject.getString("resMsg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CLICKTREASUREBOX:
			String json2 = (String) _JSONData;
			try {
				JSONObject jsonObject = new JSONObject(json2);
				int flag = jsonObject.getInt("resCode");
				// resBody is read only on code 0, where it must be an object.
				if (flag == 0) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("resBody");
					goldBeansCount = jsonObject2.getInt("beansCount");
					// The new count is not shown yet; the label is rewritten only when the popup
					// is dismissed.
					time = jsonObject2.getInt("chestCount");
					// Skips building a second reward popup while one is still on screen.
					if (window == null || !window.isShowing()) {
						makeAcquirePopup(this);
					}
				} else if (flag == 1) {
					if (failWindow == null || !failWindow.isShowing()) {
						makeFailPopup(this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		super.onGetData(_JSONData, type);
	}

	@Override
	public void onFailure(int type) {
		switch (type) {
		// Type 1 is CLICKTREASUREBOX, so only a failed open request shows the network toast.
		case 1:
			Toast.makeText(this, R.string.netstart_none, Toast.LENGTH_SHORT).show();
			iv_open_button.setClickable(true);
			break;

		}
		super.onFailure(type);
	}

	private void showResult() {

		// Each open needs a chance: with time 0 no request is sent and the fail popup opens
		// straight away.
		if (time > 0) {
			iv_animation_area.clearAnimation();
			// The animation-list resource becomes the view's drawable, which is why the cast to
			// AnimationDrawable holds.
			iv_animation_area.setImageResource(R.anim.treasure_box_change_list);
			animationDrawable = (AnimationDrawable) iv_animation_area.getDrawable();
			animationDrawable.start();
			// 累计各帧时长，动画播放完毕后再请求开箱结果
			int duration = 0;
			// Sums every frame's duration to get the delay; for example, 8 frames of 125 ms give
			// 1000 ms, so the open request goes out when the animation ends.
			for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
				duration += animationDrawable.getDuration(i);
			}
			handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getServiceData(CLICKTREASUREBOX, null);
				}
			}, duration);
		} else {
			iv_animation_area.clearAnimation();
			if (failWindow == null || !failWindow.isShowing()) {
				makeFailPopup(OpenTreasureBoxActivity.this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.iv_open_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 返回上一页面
			finish();

			break;
		case R.id.iv_right:// 开箱历史
			startActivity(OpenTreasureBoxHistoryActivity.class);
			break;
		case R.id.iv_open_button:
			showResult();
			// Stays unclickable until one of the popup dismiss listeners enables it again.
			iv_open_button.setClickable(false);
			break;
		}
	}

	/**
	 * Builds and shows the full-window reward popup with the beans count from the last successful
	 * open.
	 */
	public void makeAcquirePopup(Context mContext) {
		window = new PopupWindow(mContext);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pupop_egg_tip, null);
		window.setContentView(contentView);
		contentView.findViewById(R.id.gold_detail).setVisibility(View.INVISIBLE);
		View tv_query_manager = contentView.findViewById(R.id.tv_query_manager);
		TextView tv_amount = (TextView) contentView.findViewById(R.id.tv_amount);
		tv_amount.setText(new StringBuilder(String.valueOf(goldBeansCount)).toString());

		tv_query_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				window.dismiss();
			}
		});
		// Dismissal by the button or by an outside tap both end here, resetting the box image and
		// updating the label with the new time.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				window = null;
				iv_animation_area.setImageResource(R.drawable.treasure_box_start);
				tv_chance.setText("您还有" + time + "次机会");
				iv_open_button.setClickable(true);
			}
		});
		window.setWidth(GlobalParams.windowWidth);
		window.setHeight(GlobalParams.windowHeight);
		// A transparent background together with outside-touchable lets a tap outside the content
		// dismiss the popup.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds and shows the full-window popup shown when the user has no chance left or the server
	 * rejects the open.
	 */
	public void makeFailPopup(Context mContext) {
		failWindow = new PopupWindow(mContext);
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pupop_treasurebox_fail_tip, null);
		failWindow.setContentView(contentView);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		title.setText("您现在还没有开箱机会！");
		TextView explain = (TextView) contentView.findViewById(R.id.explain);
		explain.setText(" 只要您的客户在建行微银行中开户成功或您成功发展5个有效户，您就可以获得开箱机会了哦~~");
		View tv_query_manager = contentView.findViewById(R.id.tv_query_manager);

		tv_query_manager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				failWindow.dismiss();
			}
		});
		failWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the field lets the next failure build a new popup; unlike the reward
				// popup, the box image is left as it is.
				failWindow = null;
				tv_chance.setText("您还有" + time + "次机会");
				iv_open_button.setClickable(true);
			}
		});
		failWindow.setWidth(GlobalParams.windowWidth);
		failWindow.setHeight(GlobalParams.windowHeight);
		ColorDrawable dw = new ColorDrawable(0);
		failWindow.setBackgroundDrawable(dw);
		failWindow.setFocusable(true);
		failWindow.setTouchable(true);
		failWindow.setOutsideTouchable(true);
		failWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

}
