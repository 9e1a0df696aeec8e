/*
 * Shows a manager's score and name, and lets the user set a start and end day, either with the
 * one-month and three-month shortcuts or through a popup of year, month and day wheels, then sends
 * that range as a score detail query. getData issues the MAIN request, and onGetData receives both
 * responses by request code. For MAIN it fills the header; for QUERY it either opens
 * ScoreQueryFragmentActivity with the results or shows the error as a toast. The picker writes
 * into whichever date field currentTV points at, so onClick sets currentTV before the popup is
 * built, and all dates are kept as yyyyMMdd text.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.bean.ManagerScore;
import com.o2o.manager.bean.MyScoreQuery;
import com.o2o.manager.bean.response.MyScoreQueryResponse;
import com.o2o.manager.bean.response.MyScoreResponse;
import com.o2o.manager.framework.DCMyBaseActivity;
import com.o2o.manager.net.GetServiceTask;
import com.o2o.manager.net.onResultListener;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MyScoreFragmentActivity extends DCMyBaseActivity implements
		onResultListener {
	/**
	 * Request codes are passed as the last argument to GetServiceTask and switched on as what in
	 * onGetData, so each response reaches the handler of the request that produced it.
	 */
	private static final int MAIN = 0;// 初始化加载接口

	private static final int QUERY = 1;// 积分查询

	@ViewInject(value = R.id.tv_score)
	private TextView tv_score;
	@ViewInject(value = R.id.tv_name)
	private TextView tv_name;

	@ViewInject(value = R.id.tv_start_time)
	private TextView tv_start_time;

	@ViewInject(value = R.id.tv_end_time)
	private TextView tv_end_time;

	@Override
	@OnClick(value = { R.id.iv_left, R.id.onemonth, R.id.threemonth,
			R.id.btn_start_time, R.id.btn_end_time, R.id.query })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			// Both shortcut buttons are reset to unpressed first so only the tapped one stays
			// highlighted, then both date fields are filled with a range ending today.
			case R.id.onemonth:
				initBtn();
				onemonth.setTextColor(Color.WHITE);
				onemonth.setBackgroundResource(R.drawable.btn_ellipse_pressed);
				inNMonth(-1);
				break;
			case R.id.threemonth:
				initBtn();
				threemonth.setTextColor(Color.WHITE);
				threemonth
						.setBackgroundResource(R.drawable.btn_ellipse_pressed);
				inNMonth(-3);
				break;
			case R.id.btn_start_time:
				// Any open picker is dismissed first so only one exists; currentTV must be set
				// before confirming because the popup's OK listener writes into it.
				dismissPop();
				currentTV = tv_start_time;
				popupWindow = makePopup(this);
				popupWindow.showAtLocation(view,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				break;
			case R.id.btn_end_time:
				dismissPop();
				currentTV = tv_end_time;
				popupWindow = makePopup(this);
				popupWindow.showAtLocation(view,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.query:
				// The query sends the two date fields' current text exactly as it stands, whether
				// set by a shortcut or by the picker.
				getServiceData(QUERY);
				break;
		}
	}

	@ViewInject(value = R.id.iv_left)
	private RelativeLayout iv_left;

	@ViewInject(value = R.id.onemonth)
	private TextView onemonth;// 一个月

	@ViewInject(value = R.id.threemonth)
	private TextView threemonth;// 三个月

	/**
	 * Replaced on every open; the wheel fields below likewise point at the wheels of the latest
	 * popup, which getTime reads.
	 */
	private PopupWindow popupWindow;
	private WheelView wv_year, wv_month, wv_day;
	private TextView currentTV;// 当前显示的起始时间或者结束时间

	private View view;// 当前的view

	/**
	 * Taken once when the activity is created, so every picker opens on this date rather than on
	 * the date already shown in the field.
	 */
	Calendar mCalendar = Calendar.getInstance();
	// 起始年份
	private static int START_YEAR = 1990, END_YEAR = 2100;
	private int textSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.o2o_myscore_home);
		// The window's decor view serves as the anchor view given to showAtLocation.
		view = getWindow().getDecorView();
		// Injection follows setContentView so the @ViewInject fields and the @OnClick handler bind
		// to views of the inflated layout.
		ViewUtils.inject(this);
		init();
	}

	private void dismissPop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * num is a negative month count. The end is today; Calendar.add then moves back and clamps the
	 * day when the target month is shorter, so going back one month from a 31st into a 30-day
	 * month gives the 30th.
	 */
	private void inNMonth(int num) {
		Calendar calendar = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		// 设置结束时间
		tv_end_time.setText(df.format(calendar.getTime()));
		calendar.add(Calendar.MONTH, num);
		tv_start_time.setText(df.format(calendar.getTime()));

	}

	private void initBtn() {
		onemonth.setTextColor(Color.BLACK);
		onemonth.setBackgroundResource(R.drawable.btn_ellipse);
		threemonth.setTextColor(Color.BLACK);
		threemonth.setBackgroundResource(R.drawable.btn_ellipse);
	}

	/**
	 * Both requests carry the user id under the key mangerId and the bank id from getUserInfo;
	 * QUERY adds the date range and asks for indexes 0 to 19.
	 */
	private void getServiceData(int what) {
		switch (what) {
			case MAIN:
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("mangerId", getUserInfo()
						.getUserid() + "");
				params.addQueryStringParameter("bankId", getUserInfo()
						.getBANKDISTINGUISHID());

				new GetServiceTask<MyScoreResponse>().getServiceData(params,
						"https://www.service.example/otos/oto/person/integralInitialization",
						MyScoreFragmentActivity.this, true,
						MyScoreResponse.class, MAIN);
				break;

			case QUERY:
				RequestParams p = new RequestParams();
				p.addQueryStringParameter("mangerId", getUserInfo().getUserid()
						+ "");
				p.addQueryStringParameter("bankId", getUserInfo()
						.getBANKDISTINGUISHID());
				p.addQueryStringParameter("startOrderTime", tv_start_time
						.getText().toString());
				p.addQueryStringParameter("endOrderTime", tv_end_time.getText()
						.toString());
				p.addQueryStringParameter("startIndex", "" + 0);
				p.addQueryStringParameter("endIndex", "" + 19);
				new GetServiceTask<MyScoreQueryResponse>().getServiceData(p,
						"https://www.service.example/otos/oto/person/IntegralDetailedQuery",
						MyScoreFragmentActivity.this, true,
						MyScoreQueryResponse.class, QUERY);
				break;
		}
	}

	@Override
	public void findView() {

	}

	@Override
	public void getData() {
		getServiceData(MAIN);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onGetData(Object response, int what) {
		switch (what) {
			case MAIN:
				// The cast relies on the MAIN request having been sent with MyScoreResponse.class.
				MyScoreResponse result = (MyScoreResponse) response;
				ManagerScore data = result.getInitDate();

				// When the response carries no score data, the score shows 0 and the name falls
				// back to the logged-in user's real name.
				if (data != null) {
					tv_score.setText(data.getIntegral() + "");
					tv_name.setText(data.getManagerName());
				} else {

					tv_score.setText(0 + "");
					tv_name.setText(getUserInfo().getRelname());
				}

				break;
			case QUERY:
				MyScoreQueryResponse queryResult = (MyScoreQueryResponse) response;
				// A null or empty error message counts as success, since TextUtils.isEmpty is true
				// for both.
				if (TextUtils.isEmpty(queryResult.getErrormess())) {
					List<MyScoreQuery> detailDate = queryResult.getDetailDate();// 详细信息
					Bundle bundle = new Bundle();
					// The cast requires the returned list object to be Serializable; otherwise it
					// throws ClassCastException.
					bundle.putSerializable("data",
							(Serializable) detailDate);
					bundle.putSerializable("count",
							queryResult.getAccumuConsump());
					bundle.putString("startOrderTime", tv_start_time.getText()
							.toString());
					bundle.putString("endOrderTime", tv_end_time.getText()
							.toString());
					Intent intent = new Intent(MyScoreFragmentActivity.this,
							ScoreQueryFragmentActivity.class);

					// The whole bundle travels under the extra "score"; the receiver must read the
					// keys data, count, startOrderTime and endOrderTime from it.
					intent.putExtra("score", bundle);

					startActivity(intent);
				} else {
					Toast.makeText(MyScoreFragmentActivity.this,
							queryResult.getErrormess(), Toast.LENGTH_SHORT)
							.show();
				}
				break;

		}

	}

	@Override
	public void onFailure(int what) {

	}

	/**
	 * Builds the date picker popup but does not show it; the wheels start on mCalendar's date and
	 * the day wheel's range follows the month and leap year.
	 */
	private PopupWindow makePopup(Context context) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.o2o_mysroce_date_item, null);
		// Both specs 0 mean UNSPECIFIED, so the view reports its natural height, which becomes the
		// popup height; the width comes from GlobalParams.
		contentView.measure(0, 0);
		int year = mCalendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so month is directly the month wheel index (the wheel shows
		// 1 to 12), while month + 1 is the number looked up in the lists below.
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		// These are the months with 31 days and with 30 days; a month in neither list is February.
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		final PopupWindow window = new PopupWindow(contentView,
				GlobalParams.windowWidth, contentView.getMeasuredHeight());

		contentView.findViewById(R.id.button_cancle).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
		contentView.findViewById(R.id.button_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming writes the yyyyMMdd string into the chosen field and clears
						// the shortcut highlight, since the range is now custom.
						currentTV.setText(getTime());
						window.dismiss();
						initBtn();
					}
				});

		wv_year = (WheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter yearAdpater = new NumericWheelAdapter(this,
				START_YEAR, END_YEAR);
		wv_year.setViewAdapter(yearAdpater);// 设置年份
		wv_year.setCyclic(true);// 可循环滚动
		// The index is the offset from START_YEAR, so 2000 gives 10; cyclic scrolling wraps from
		// 2100 back to 1990.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		yearAdpater.setTextSize(textSize);

		wv_month = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this, 1, 12);
		wv_month.setViewAdapter(monthAdapter);
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);
		monthAdapter.setTextSize(textSize);

		wv_day = (WheelView) contentView.findViewById(R.id.day);
		wv_day.setCyclic(true);
		NumericWheelAdapter dayAdapter;
		if (list_big.contains(String.valueOf((month + 1)))) {
			dayAdapter = new NumericWheelAdapter(this, 1, 31);
			wv_day.setViewAdapter(dayAdapter);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayAdapter = new NumericWheelAdapter(this, 1, 30);
			wv_day.setViewAdapter(dayAdapter);
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				dayAdapter = new NumericWheelAdapter(this, 1, 29);
				wv_day.setViewAdapter(dayAdapter);
			} else {
				dayAdapter = new NumericWheelAdapter(this, 1, 28);
				wv_day.setViewAdapter(dayAdapter);
			}
		}
		dayAdapter.setTextSize(textSize);
		// The wheel index is 0-based while days start at 1, so day 15 is index 14.
		wv_day.setCurrentItem(day - 1);
		// A year change only matters for February, but the day adapter is rebuilt for any month so
		// the range always matches the current month and year.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little
						.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 30);
				} else {
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0))
						setNumberAdapter(wv_day, 29);
					else
						setNumberAdapter(wv_day, 28);
				}
			}
		};
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the 0-based wheel index, so index 1 is month 2, February.
				int month_num = newValue + 1;

				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 30);
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						setNumberAdapter(wv_day, 29);
					else
						setNumberAdapter(wv_day, 28);
				}
			}
		};
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		window.setBackgroundDrawable(new ColorDrawable(0));// 使得返回键有效
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// The content grows from its bottom-left corner while fading in from half opacity, both
		// over 300 ms; false lets each animation keep its own interpolator.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(300);
		// 以自身左下角为缩放中心
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				1.0f);
		scaleAnimation.setDuration(300);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		contentView.startAnimation(animationSet);

		return window;
	}

	private String getTime() {
		DecimalFormat two_number = new DecimalFormat("00");
		StringBuffer sBuffer = new StringBuffer();
		// Year index 10, month index 0 and day index 8 give 2000, 01 and 09, so "20000109"; the
		// DecimalFormat pads month and day to two digits.
		sBuffer.append((wv_year.getCurrentItem() + START_YEAR))
				.append(two_number.format(wv_month.getCurrentItem() + 1))
				.append(two_number.format(wv_day.getCurrentItem() + 1));
		return sBuffer.toString();
	}

	/**
	 * 设置对应的月份的天数并设置天数视图
	 */
	protected void setNumberAdapter(WheelView dayWheel, int maxDay) {
		// A fresh adapter replaces the old one, so the text size is set again each time; the day
		// wheel's current index is kept unless it lies past the new last day, which it then takes.
		NumericWheelAdapter viewAdapter = new NumericWheelAdapter(this, 1,
				maxDay);
		viewAdapter.setTextSize(textSize);
		dayWheel.setViewAdapter(viewAdapter);
		if (dayWheel.getCurrentItem() >= maxDay) {
			dayWheel.setCurrentItem(maxDay - 1);
		}
	}
}
