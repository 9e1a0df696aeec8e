/*
 * Lets the user pick a start date and an end date, each through a bottom popup of three wheels for
 * year, month and day, and returns both as yyyy-MM-dd strings to the caller. Tapping a date row
 * sets time_style and builds a fresh popup through makePopup. The wheel fields then point at that
 * popup's wheels, and getTime reads them when the popup's confirm button is pressed. A picked date
 * is kept only if it is before today; otherwise a dialog is shown and the field is cleared. The
 * screen's own OK button sends both texts back with result code 101.
 */
package com.o2o.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SelectDateActivity extends BaseActivity{
	@ViewInject(R.id.ll_totle)
	private LinearLayout ll_totle;
	/**
	 * The year wheel covers START_YEAR through END_YEAR inclusive, and wheel index 0 stands for
	 * START_YEAR, so every conversion between year and index adds or subtracts this value.
	 */
	private static int START_YEAR = 1990; //默认开始年份
	private static int END_YEAR = 2100; //默认结束年份
	private WheelView wv_day;
	private WheelView wv_year;
	private WheelView wv_month;
	private PopupWindow popTime; 
	/**
	 * Captured once when the activity is created, so every popup starts its wheels at this
	 * moment's date, not at the previously chosen one.
	 */
	Calendar mCalendar = Calendar.getInstance();
	private int textSize = 20;
	@ViewInject(R.id.tv_starttime)
	private TextView tv_starttime;
	/**
	 * Selects which text view the popup's confirm button fills: 1 for the start date, 2 for the
	 * end date. It is set just before each popup is built.
	 */
	private int time_style = 1;
	@ViewInject(R.id.tv_endtime)
	private TextView tv_endtime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdate);
		ViewUtils.inject(this); 

	}
	
	@OnClick({R.id.iv_left,R.id.tv_ok,R.id.ll_starttime,R.id.ll_endtime})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case  R.id.tv_ok:
			Intent intent = new Intent();
			// Either text may be empty if that date was never chosen or was rejected.
			intent.putExtra("startTime", tv_starttime.getText().toString());
			intent.putExtra("endTime", tv_endtime.getText().toString());
			// The caller has to check for result code 101; the back arrow finishes without setting
			// a result.
			setResult(101,intent);
			finish();
			break;
		case R.id.ll_starttime:
			time_style=1;
			popTime = makePopup(SelectDateActivity.this);
			popTime.showAtLocation(ll_totle,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ll_endtime:
			time_style=2;
			popTime = makePopup(SelectDateActivity.this);
			popTime.showAtLocation(ll_totle,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
	

	private PopupWindow makePopup(Context context){
		//初始化界面
		final View customView = LayoutInflater.from(this).inflate(R.layout.o2o_mysroce_date_item, null);
		// Measured with unspecified specs so that getMeasuredHeight below gives the content's
		// natural height, which becomes the popup height.
		customView.measure(0, 0);
		int year = mCalendar.get(Calendar.YEAR);
		// Calendar months are zero-based, which matches the month wheel index directly; the
		// displayed month is month + 1.
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		int hour_of_day = mCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = mCalendar.get(Calendar.MINUTE);
		int seconds = mCalendar.get(Calendar.SECOND);
		
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" }; // 大月
		String months_little[] = { "4", "6", "9", "11" }; // 小月
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);  

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		
		//弹窗创建
		PopupWindow mPop_Window = new PopupWindow(customView,
				GlobalParams.windowWidth, customView.getMeasuredHeight());
		
		//监听器设置
		customView.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop_Window.dismiss();
			}
		});
		
		customView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (time_style) {
				case 1:
					// The chosen date is written first and then checked. compare_date returns -1
					// or 0 when today is earlier than or equal to the choice, so only dates
					// strictly before today survive: picking today gives 0 and is cleared, picking
					// yesterday gives 1 and stays.
					tv_starttime.setText(getTime());
					String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
					int res= compare_date(today, getTime());
					if(res==-1||res==0){
						showDialog();
						tv_starttime.setText("");
					}
					break;
				case 2:
					tv_endtime.setText(getTime());
					String today1 = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
					int res1= compare_date(today1, getTime());
					if(res1==-1||res1==0){
						showDialog();
						tv_endtime.setText("");
					}
					break;
				default:
					break;
				}
				mPop_Window.dismiss();
				
			}
		});

		
		wv_year = (WheelView) customView.findViewById(R.id.year);
		NumericWheelAdapter yearAdpater = new NumericWheelAdapter(this, START_YEAR,
				END_YEAR);
		wv_year.setViewAdapter(yearAdpater);
		wv_year.setCyclic(true);
		// Converts the year to a wheel index, for example 2024 - 1990 = 34.
		wv_year.setCurrentItem(year - START_YEAR);
		yearAdpater.setTextSize(textSize);
		
		wv_month = (WheelView) customView.findViewById(R.id.month);
		NumericWheelAdapter monthAdpater = new NumericWheelAdapter(this, 1, 12);
		wv_month.setViewAdapter(monthAdpater);
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);
		monthAdpater.setTextSize(textSize);
			
		
		wv_day = (WheelView) customView.findViewById(R.id.day);
		wv_day.setCyclic(true);
		NumericWheelAdapter dayAdpater ;
		//判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			dayAdpater = new NumericWheelAdapter(this, 1, 31);
			wv_day.setViewAdapter(dayAdpater);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayAdpater = new NumericWheelAdapter(this, 1, 30);
			wv_day.setViewAdapter(dayAdpater);
		} else {
			// Gregorian leap rule: 2000 is divisible by 400 and gets 29 days, while 2100 is
			// divisible by 100 but not by 400 and gets 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
				dayAdpater = new NumericWheelAdapter(this, 1, 29);
				wv_day.setViewAdapter(dayAdpater);
			}
			else{
				dayAdpater = new NumericWheelAdapter(this, 1, 28);
				wv_day.setViewAdapter(dayAdpater);
			}
		}
		dayAdpater.setTextSize(textSize);
		// The day wheel index is zero-based, so day 15 becomes index 14.
		wv_day.setCurrentItem(day-1);
		
		
		//设置监听器
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				//判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 30);
				} else {
					// 闰年
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						setNumberAdapter(wv_day, 29);
					else
						setNumberAdapter(wv_day, 28);
				}
			}
		};
		
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue+ 1;
				//判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 30);
				} else {
					// 闰年
					if (((wv_year.getCurrentItem()+START_YEAR) % 4 == 0 && (wv_year.getCurrentItem()+START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem()+START_YEAR) % 400 == 0)
						setNumberAdapter(wv_day, 29);
					else
						setNumberAdapter(wv_day, 28);
				}
			}
		};
		
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		
		//设置Pop
		mPop_Window.setBackgroundDrawable(new ColorDrawable(0x00000000));  
			/*设置点击弹窗外隐藏自身*/  
		mPop_Window.setFocusable(true);  
		mPop_Window.setTouchable(true);  
		mPop_Window.setOutsideTouchable(true);
		
		return mPop_Window;
	}
	
	/**
	 * 设置对应的"日"
	 * 
	 * @param wv_day
	 *            对应的天WheelView
	 * @param maxDay
	 *            最多的日期(28至31不等)
	 */
	protected void setNumberAdapter(WheelView wv_day, int maxDay) {
		// Builds a new adapter for days 1 to maxDay and swaps it in; the text size is set on each
		// new adapter so it matches the other wheels.
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1, maxDay);
		adapter.setTextSize(textSize);
		wv_day.setViewAdapter(adapter);
		if (wv_day.getCurrentItem() >= maxDay)
			wv_day.setCurrentItem(maxDay - 1);
	}
	
	/**
     * @方法名 getTime
     * @返回值 String
     * @说明 用来获取时间
     **/
	private String getTime() {
		// Builds the date from the wheel indexes, padding month and day to two digits so the
		// result parses with compare_date's yyyy-MM-dd pattern; month index 2 becomes 03, day
		// index 4 becomes 05.
		DecimalFormat d = new DecimalFormat("00");
		StringBuffer sb = new StringBuffer();
		sb.append( wv_year.getCurrentItem() + START_YEAR)
				.append("-")
				.append(d.format(wv_month.getCurrentItem() + 1))
				.append("-")
				.append(d.format(wv_day.getCurrentItem() + 1));
		return sb.toString();

	}
	
	/**
	 * Returns 1 if DATE1 is later than DATE2, -1 if earlier and 0 if equal. A string that fails to
	 * parse also yields 0, which the confirm handler treats the same as an equal date and rejects.
	 */
	public  int compare_date(String DATE1, String DATE2) {
	      
	      
	        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	        try {
	                Date dt1 = df.parse(DATE1);
	                Date dt2 = df.parse(DATE2);
	                if (dt1.getTime() > dt2.getTime()) {
	                        return 1;
	                } else if (dt1.getTime() < dt2.getTime()) {
	                        return -1;
	                } else {
	                        return 0;
	                }
	        } catch (Exception exception) {
	                exception.printStackTrace();
	        }
	        return 0;
	}
	
	/**
	 * Tells the user that only dates before today can be queried; the confirm button just closes
	 * the dialog.
	 */
	private void showDialog(){
		new AlertDialog.Builder(this)
		.setMessage("很抱歉只能查询今日之前的数据")
		.setPositiveButton("确定",null)
		.show();
	}
}
