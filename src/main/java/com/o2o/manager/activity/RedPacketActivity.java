/*
 * Shows the user's gold-bean and silver-bean counts for red packets and sends each button to a
 * related screen. Every onResume sends a request built from the user id through initData and
 * getServiceData, and onGetData fills goodsCount, silverCount and their text views from the JSON
 * reply. toBank passes both counts to the vault screen, and onActivityResult takes back only an
 * updated gold count. On creation, init either forwards straight to the send screen or shows a
 * tips dialog until the user ticks its box.
 */
package com.o2o.manager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.entity.MyAccountSetPwdEntity;
import com.o2o.manager.net.GetEncryptServiceTask;
import com.o2o.manager.utils.PromptManager;
import com.o2o.manager.utils.SharePreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketActivity extends BaseActivity {
	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;
	@ViewInject(R.id.tv_gold_bean)
	private TextView tv_gold_bean;
	@ViewInject(R.id.tv_silver_bean)
	private TextView tv_silver_bean;
	/**
	 * Request code given to GetEncryptServiceTask and matched again in onGetData to route the
	 * reply.
	 */
	private static final int MAIN = 0;
	/**
	 * Gold and silver counts kept as text; null until the first reply arrives, so toBank turns an
	 * empty value into "0" before passing it on.
	 */
	private String goodsCount;
	private String silverCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 进行初始化
	 * 
	 */
	private void init() {
		// With toSend true the type extra, default -1, is forwarded to RedPacketSendActivity; this
		// activity is not finished, so it stays beneath the send screen. Without toSend the tips
		// dialog appears unless the stored flag is set.
		boolean isToSend = getIntent().getBooleanExtra("toSend", false);
		int type = getIntent().getIntExtra("type", -1);
		if (isToSend) {
			Intent in = new Intent();
			in.putExtra("type", type);
			in.setClass(this, RedPacketSendActivity.class);
			startActivity(in);
		} else {
			if (!SharePreferencesUtils.getRedpacketTipData(this)) {
				showTips();// 弹出红包提示
			}
		}
	}

	/**
	 * 请求服务器数据
	 * 
	 */
	private void initData() {
		MyAccountSetPwdEntity entity = new MyAccountSetPwdEntity();
		entity.setUserid(getUserInfo().getUserid());
		System.out.println("userid--:" + getUserInfo().getUserid());
		// The entity carries only the user id; DESPackageEntity turns it into the string that
		// packageParams wraps as the request parameters.
		String desContent = DESPackageEntity(entity);
		getServiceData(MAIN, desContent);
	}

	/**
	 * @param what
	 * @param desContent
	 *            从服务器获取数据
	 */
	private void getServiceData(int what, String desContent) {
		String url;
		RequestParams params;
		switch (what) {
		case MAIN:
			url = "https://www.app.example/otos/goldRed/queryVirtualGoldRedEnvelope";
			params = GetEncryptServiceTask.packageParams(desContent);
			// this is passed both as context and as the callback, so the reply comes back to
			// onGetData with what equal to MAIN.
			new GetEncryptServiceTask().getEncryptServiceData(params, url, this, true, MAIN,
					this);
			break;
		}

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the counts refresh after returning from any screen opened here,
		// not only the vault.
		initData();
		super.onResume();
	}

	@Override
	public void onGetData(Object obj, int what) {
		switch (what) {
		case MAIN:
			// Called before parsing, so it runs even when the JSON below fails.
			PromptManager.clearListDialog();
			String json = (String) obj;
			System.out.println("json----:" + json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getInt throws JSONException when flag is missing; the outer catch then leaves
				// the views and counts unchanged.
				int flag = jsonObject.getInt("flag");

				JSONObject data = null;
				if (jsonObject.has("data")) {
					data = jsonObject.getJSONObject("data");
				}

				// Flag 1 with data fills both counts; -1 resets both to "0"; any other flag, or 1
				// without data, keeps the previous values.
				if (1 == flag) {
					if (data != null) {
						// Each bean is read in its own try, so a missing "venosa" key still lets
						// silverbean display; a failed read sets only that count to "0".
						try {
							// 我的金豆
							goodsCount = data.getString("venosa");
							if (TextUtils.isEmpty(goodsCount)) {
								tv_gold_bean.setText("0");
							} else {
								tv_gold_bean.setText(goodsCount + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
							goodsCount = "0";
							tv_gold_bean.setText("0");
						}

						try {
							// 我的银豆
							silverCount = data.getString("silverbean");
							if (TextUtils.isEmpty(silverCount)) {
								tv_silver_bean.setText("0 ");
							} else {
								tv_silver_bean.setText(silverCount + "");
							}
						} catch (Exception e) {
							e.printStackTrace();
							silverCount = "0";
							tv_silver_bean.setText("0");
						}
					}
				} else if (-1 == flag) {
					goodsCount = "0";
					silverCount = "0";
					tv_gold_bean.setText("0");
					tv_silver_bean.setText("0");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		super.onGetData(obj, what);
	}

	/**
	 * ViewUtils.inject in onCreate binds every listed id to this method; an id not listed never
	 * reaches the switch.
	 */
	@OnClick({ R.id.iv_left, R.id.iv_right, R.id.btn_pay,
			R.id.btn_gold_product, R.id.btn_gold_bean, R.id.btn_gold_bean2,
			R.id.btn_vault, R.id.btn_send_packet, R.id.btn_receiver_packet })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:// 红包设置
			showPopupWindow();
			break;
		case R.id.btn_pay:// 充值
			startActivity(PayCenterActivity.class);
			break;
		case R.id.btn_gold_product:// 金豆产品
			startActivity(RedPacketBuyProductActivity.class);
			break;
		case R.id.btn_gold_bean:// 金豆红包
			// Both bean buttons open RedPacketBeanActivity and differ only in hongbao_style, 1
			// here and 2 for the silver button.
			Intent intent1 = new Intent();
			intent1.putExtra("hongbao_style", 1);
			intent1.setClass(this, RedPacketBeanActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_gold_bean2:// 银豆红包
			Intent in = new Intent();
			in.putExtra("hongbao_style", 2);
			in.setClass(this, RedPacketBeanActivity.class);
			startActivity(in);
			break;
		case R.id.btn_receiver_packet:// 我收到的
			startActivity(RedPackReceiveActivity.class);
			break;
		case R.id.btn_send_packet:// 我发出的
			startActivity(RedPacketSendActivity.class);
			break;
		case R.id.btn_vault:// 金库
			toBank();
			break;
		}
	}

	private void toBank() {
		Bundle bundle = new Bundle();
		// Guarantees the vault never gets null, for example when it is opened before the first
		// reply has arrived.
		if (TextUtils.isEmpty(goodsCount)) {
			goodsCount = "0";
		}
		if (TextUtils.isEmpty(silverCount)) {
			silverCount = "0";
		}

		bundle.putString("beanCount", goodsCount);
		bundle.putString("silverBeanCount", silverCount);
		Intent intent = new Intent();
		intent.setClass(this, RedPacketBankingActivity.class);
		intent.putExtras(bundle);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1 with result code 1 is handled, and only the gold count is read back;
		// the silver count waits for the initData call in the next onResume.
		if (requestCode == 1 && resultCode == 1) {
			goodsCount = intent.getStringExtra("beanCount");
			if (TextUtils.isEmpty(goodsCount)) {
				tv_gold_bean.setText("0");
			} else {
				tv_gold_bean.setText(goodsCount + "");
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 红包首次提示
	 * 
	 */
	private void showTips() {
		// Both buttons save the flag only when the box is ticked, so closing it unticked shows the
		// dialog again the next time the activity is created.
		final Dialog dd = new Dialog(this, R.style.dialog);
		dd.setContentView(R.layout.pop_redpacket_tips);
		final CheckBox cb_staus = (CheckBox) dd.findViewById(R.id.cb_staus);
		dd.findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (cb_staus.isChecked()) {
					SharePreferencesUtils.saveRedpacketTipData(RedPacketActivity.this, true);
				}
				dd.dismiss();
			}
		});
		dd.findViewById(R.id.btn_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_staus.isChecked()) {
					SharePreferencesUtils.saveRedpacketTipData(RedPacketActivity.this, true);
				}
				dd.dismiss();
				startActivity(RedPackSmallTitleActivity.class);
			}
		});
		dd.findViewById(R.id.layout_remind).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping anywhere on the remind row toggles the checkbox, not just the box
				// itself.
				cb_staus.setChecked(!cb_staus.isChecked());
			}
		});
		// Touching outside cannot close the dialog, so the flag can be saved only through the two
		// buttons.
		dd.setCanceledOnTouchOutside(false);
		dd.show();
	}

	/**
	 * 弹出选择popupwindow
	 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_redpacket_main, null);
		// Sized to the full window width and a third of its height, both read from GlobalParams.
		final PopupWindow window = new PopupWindow(contentView, GlobalParams.windowWidth,
				GlobalParams.windowHeight / 3);
		window.setContentView(contentView);

		contentView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		contentView.findViewById(R.id.btn_pwd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				startActivity(UpdatePayPwdActivity1.class);
			}
		});

		contentView.findViewById(R.id.btn_tip).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				startActivity(RedPackSmallTitleActivity.class);
			}
		});

		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set so the outside-touch and focus settings above can dismiss
		// the popup.
		window.setBackgroundDrawable(new ColorDrawable(0));

		// 为弹出窗口实现动画
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(300);
		// Scales from 0 to 1 with its pivot at the view's left edge and bottom, while alpha runs
		// from 0.5 to 1; both last 300 ms and play together, and AnimationSet(false) keeps each
		// one's own interpolator.
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		sa.setDuration(300);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		contentView.startAnimation(set);
		// Anchored to the decor view at the bottom centre with no offset.
		window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
