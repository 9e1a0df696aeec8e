/*
 * Shows a list of product reminders read from a database cursor, and offers a wheel-based date
 * picker popup. AppAdapter turns each cursor row into a list item. The status text comes from the
 * reminder date compared with today, tomorrow and the day after, or from profit bands for product
 * type 7. Tapping a row's star writes a new starcount, requeries every reminder for managerid into
 * the shared cursor field and redraws the list. The popup's OK button writes the chosen date as
 * yyyyMMdd into the start or end time view, as selected by shaixuan_style. getView reads mCalen,
 * so it must be set before rows are drawn.
 */
package com.o2o.manager.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.R;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.ChatProvider;
import com.o2o.manager.framework.DCMyBaseActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ProductOverDueRemindActivity extends DCMyBaseActivity {

	ImageView iv_tab1;
	TextView tv_end_time;
	TextView tv_start_time;
	EditText et_search;
	/**
	 * Backs AppAdapter; getCount treats null as an empty list, and the star click replaces it with
	 * a fresh query.
	 */
	public Cursor cursor;
	int managerid = 0;
	/**
	 * Labels keyed by the row's productStyle; a missing key makes getView render "null:" as the
	 * prefix.
	 */
	HashMap<Integer, String> map = new HashMap<>();
	/**
	 * Supplies the year, month and day the picker wheels start on.
	 */
	Calendar mCalendar = Calendar.getInstance();
	private int textSize = 20;

	/**
	 * Wheel index 0 of the year wheel is START_YEAR, so index and year differ by this offset
	 * everywhere.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	Calendar mCalen;

	/**
	 * Builds a fresh popup with three wheels; the year and month listeners rebuild the day wheel
	 * so its range matches the chosen month and year.
	 */
	private PopupWindow makePopup(Context context){
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		View contentView = layoutinflater.inflate(R.layout.o2o_mysroce_date_item, null);
		// Measuring with unspecified specs fills getMeasuredHeight, which sizes the popup below.
		contentView.measure(0, 0);    
		int year, month, day;

		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);

		// Stored as strings because every lookup converts a 1-based month with String.valueOf.
		String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
		String[] months_little = {"4", "6", "9", "11"};
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		final PopupWindow pop = new PopupWindow(contentView,
				GlobalParams.windowWidth, contentView.getMeasuredHeight());
		// Re-sizes the day wheel when the year moves; only February depends on the year, e.g. 2000
		// is divisible by 400 and gets 29 days, while 2100 is divisible by 100 but not 400 and
		// gets 28.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// Wheel items are 0-based, so adding 1 gives the calendar month number.
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					setNumberAdapter(wv_day, 31);
				} else if(list_little.contains(String.valueOf(wv_month.getCurrentItem()+1))){
					setNumberAdapter(wv_day, 30);
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						setNumberAdapter(wv_day, 29);
					} else {
						setNumberAdapter(wv_day, 28);
					}
				}
			}
		};

		// Re-sizes the day wheel when the month moves, reading the current year wheel for the
		// February case.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 31);
				} else if (list_little.contains(String.valueOf(month_num))) {
					setNumberAdapter(wv_day, 30);
				} else {
					if (((wv_year.getCurrentItem()+START_YEAR) % 4 == 0 && (wv_year.getCurrentItem()+START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem()+START_YEAR) % 400 == 0) {
						setNumberAdapter(wv_day, 29);
					} else {
						setNumberAdapter(wv_day, 28);
					}
				}
			}
		};
		contentView.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// shaixuan_style 1 fills the start time view and 2 fills the end time view; any other
		// value only closes the popup.
		contentView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 switch (shaixuan_style) {
				case 1:
					tv_start_time.setText(getTime());
					break;
			    case 2:
			    	tv_end_time.setText(getTime());
			    	break;
				}
				 pop.dismiss();
			}
		});

		wv_year = (WheelView) contentView.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,START_YEAR, END_YEAR);
		wv_year.setViewAdapter(numericWheelAdapter1);
		wv_year.setCyclic(true);// 是否可循环滑动
		// Converts the year to a wheel index, e.g. 2024 minus 1990 gives index 34.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		numericWheelAdapter1.setTextSize(textSize);
		wv_month = (WheelView) contentView.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,1, 12);
		wv_month.setViewAdapter(numericWheelAdapter2);
		wv_month.setCyclic(true);
		// Calendar.MONTH is already 0-based, matching the wheel's index for months 1 to 12.
		wv_month.setCurrentItem(month);
		numericWheelAdapter2.setTextSize(textSize);
		wv_day = (WheelView) contentView.findViewById(R.id.day);
		wv_day.setCyclic(true);
		NumericWheelAdapter numericWheelAdapter3 = null;
		// Sets the initial day range with the same 31/30/leap rules as the listeners, for the
		// starting month.
		if (list_big.contains(String.valueOf(month + 1))) {
			numericWheelAdapter3 = new NumericWheelAdapter(this,1, 31);
			wv_day.setViewAdapter(numericWheelAdapter3);
		} else if (list_little.contains(String.valueOf(month + 1))) {
			numericWheelAdapter3 = new NumericWheelAdapter(this,1, 30);
			wv_day.setViewAdapter(numericWheelAdapter3);

		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				numericWheelAdapter3 = new NumericWheelAdapter(this,1, 29);
				wv_day.setViewAdapter(new NumericWheelAdapter(this,1, 29));
			} else {
				numericWheelAdapter3 = new NumericWheelAdapter(this,
						1, 28);
				wv_day.setViewAdapter(new NumericWheelAdapter(this,1, 28));
			}
		}
		numericWheelAdapter3.setTextSize(textSize);
		// Days are 1-based but wheel items are 0-based, hence the minus one.
		wv_day.setCurrentItem(day - 1);

		// Listeners are attached after the initial items are set, so the setup itself does not
		// trigger them.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setFocusable(true);
		pop.setTouchable(true);
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		return pop;
	}

	/**
	 * Reads the three wheels and joins them unseparated; the "00" pattern pads month and day, so
	 * month index 2 and day index 4 become "03" and "05" after the year.
	 */
	private String getTime() {
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		String time ;
		DecimalFormat d=new DecimalFormat("00");
		StringBuffer sb = new StringBuffer();
		sb.append(year).append(d.format(month))
		.append(d.format(day));
		time = sb.toString();
		return time;
	}

	/**
	 * Replaces the day wheel's adapter with days 1 to i at the shared text size.
	 */
	protected void setNumberAdapter(WheelView wv_day, int i) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this,1, i);
		numericWheelAdapter.setTextSize(textSize);
		wv_day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * Converts density-independent pixels to pixels using the current display metrics.
	 */
	private int dp2px(final int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}


	
	boolean title_click1 = true;
	RelativeLayout rl_toumingbg;
	private PopupWindow allRemindPop;
	
	TextView tv_title_content1;

	/**
	 * 1 marks the "all reminders" tab; both the star click and clickSetAllRemind reset it to 1.
	 */
	int remind_tab_select = 1;
	
	
	/**
	 * Produces the yyyy-MM-dd form that getView compares against remind_time_format.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Formats now and parses it back to drop the time of day, then adds one day. DAY_OF_YEAR rolls
	 * over month and year ends. Any exception is printed and the initial empty result is returned.
	 */
	private String returnTomorrowDate() {
		String nextDate_1 = "";
		try {
			//// 获取当前系统时间
			Date date = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = sf.format(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sf.parse(nowDate));
			cal.add(Calendar.DAY_OF_YEAR, 1); // 日期加1,设置为后一天
			nextDate_1 = sf.format(cal.getTime());
			System.out.println(nextDate_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextDate_1;
	}

	/**
	 * Same as returnTomorrowDate but adds two days.
	 */
	private String returnAfterTomorrowDate() {
		String nextDate_1 = "";
		try {
			//// 获取当前系统时间
			Date date = new Date();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = sf.format(date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(sf.parse(nowDate));
			cal.add(Calendar.DAY_OF_YEAR, 2); // 日期加2,设置为后天
			nextDate_1 = sf.format(cal.getTime());
			System.out.println(nextDate_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextDate_1;
	}
	
	/**
	 * Expects at least eight characters in yyyyMMdd form, as getTime produces, and inserts the
	 * year, month and day characters. Shorter input throws StringIndexOutOfBoundsException.
	 */
	private String nyrTime(String str){
		String s1 = str.substring(0, 4);
		String s2 = str.substring(4, 6);
		String s3 = str.substring(6, 8);
		String result = new StringBuilder(s1).append("年").append(s2).append("月").append(s3).append("日").toString();
		return result;
	}
	/**
	 * Same slicing as nyrTime, rejoined with hyphens into yyyy-MM-dd.
	 */
	private String nyrTime2(String str){
		String s1 = str.substring(0, 4);
		String s2 = str.substring(4, 6);
		String s3 = str.substring(6, 8);
		String result = new StringBuilder(s1).append("-").append(s2).append("-").append(s3).toString();
		return result;
	}
	
	/**
	 * Selects which time view the picker's OK button fills: 1 for start, 2 for end.
	 */
	int shaixuan_style = 1;
	

	
	/**
	 * Binds one list row per cursor position; every field is read from the shared cursor by column
	 * name.
	 */
	private class AppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cursor != null ? cursor.getCount() : 0;
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than row data, so callers must read the cursor to
			// get values.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The ViewHolder constructor stores itself as the view's tag, so the getTag call below
			// works for new and recycled views alike.
			if(null == convertView){
				convertView = View.inflate(
						getApplicationContext(), R.layout.new_remind_mainitem, null);
				holder = new ViewHolder(convertView);
			}
			holder = (ViewHolder) convertView.getTag();
			
			// Every column read below depends on this move, because the cursor is shared by all
			// rows.
			cursor.moveToPosition(position);
			final int styke = cursor.getInt(cursor.getColumnIndex("productStyle"));
			holder.tv_chanping_style.setText(map.get(styke) + ":");
			
			String issettingremind = cursor.getString(cursor.getColumnIndex("issettingremind")); //是否设置提醒
			// Due details appear only when issettingremind is "1" or "5". For types other than 7,
			// isdaoqi 1 swaps them for the expired label.
			if("1".equals(issettingremind) || "5".equals(issettingremind)){
				holder.ll_daoqicontent.setVisibility(View.VISIBLE);
				int isdaoqi = cursor.getInt(cursor.getColumnIndex("isdaoqi"));   // 是否到期
				if(styke!=7){
					if (isdaoqi == 1) {
						holder.ll_daoqicontent.setVisibility(View.GONE);
						holder.tv_guoqi.setVisibility(View.VISIBLE);
					}else{
						holder.ll_daoqicontent.setVisibility(View.VISIBLE);
						holder.tv_guoqi.setVisibility(View.GONE);
					}
				}
			}else{
				holder.ll_daoqicontent.setVisibility(View.GONE);
			}
			// Type 7 never shows the expired label, whatever the branch above did.
			if(styke == 7){
				holder.tv_guoqi.setVisibility(View.GONE);
			}
			final int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String iszhuanshu = cursor.getString(cursor.getColumnIndex("iszhuanshu"));
			if("1".equals(iszhuanshu)){
				holder.iv_iszhuanshu.setVisibility(View.VISIBLE);
			}else{
				holder.iv_iszhuanshu.setVisibility(View.GONE);
			}
			
			// The star shows as set for any positive count. A tap writes 0 when the count is
			// exactly 5, otherwise 5, so other counts are always promoted to 5.
			final int starcount = cursor.getInt(cursor.getColumnIndex("starcount"));
			if(starcount>0){
				holder.iv_remindstar.setBackgroundResource(R.drawable.remind_star_y);
			}else{
				holder.iv_remindstar.setBackgroundResource(R.drawable.remind_star_x);
			}
			holder.iv_remindstar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both branches reset the tab, title and search box before writing. They then
					// requery all reminders for managerid, redraw and hide the keyboard, so the
					// list never stays filtered after a star change.
					if(starcount == 5){
						remind_tab_select = 1;
						tv_title_content1.setText("全部提醒");
						et_search.setText("");
						ChatDBModel.updateRemind_starcount(ChatProvider.getDB(), 0, _id,managerid); // 取消关注
						cursor = ChatDBModel.queryCursorAll(ChatProvider.getDB(),String.valueOf(managerid));
						AppAdapter.this.notifyDataSetChanged();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
					}else{
						remind_tab_select = 1;
						tv_title_content1.setText("全部提醒");
						et_search.setText("");
						ChatDBModel.updateRemind_starcount(ChatProvider.getDB(), 5, _id,managerid); // 加关注
						cursor = ChatDBModel.queryCursorAll(ChatProvider.getDB(),String.valueOf(managerid));
						AppAdapter.this.notifyDataSetChanged();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
					}
				}
			});
			
			String customerName = cursor.getString(cursor.getColumnIndex("customerName"));// 客户名称
			holder.tv_cus_name.setText(customerName);
			
			String productName = cursor.getString(cursor.getColumnIndex("productName"));// 产品名称
			holder.tv_remind_content.setText(productName);
			
			String buymoney = cursor.getString(cursor.getColumnIndex("buymoney"));
			holder.tv_remind_jine.setText("购买金额: "+buymoney+"(万元)");
			
			String daoqi_remind_time = cursor.getString(cursor.getColumnIndex("daoqi_remind_time"));// 到期提醒时间
			// Compares the yyyy-MM-dd reminder date with today, tomorrow and the day after to show
			// a relative word; any other date is shown as stored.
			if(!TextUtils.isEmpty(daoqi_remind_time)){
				String daoqi = cursor.getString(cursor.getColumnIndex("remind_time_format"));// 提醒日期
				String current_yue_ri = format.format(mCalen.getTime());
				String tomorrow = returnTomorrowDate();
				String houtian = returnAfterTomorrowDate();
				if(current_yue_ri.equals(daoqi)){
					holder.tv_rem_status.setText("今天");
				}else if(tomorrow.equals(daoqi)){
					holder.tv_rem_status.setText("明天");
				}else if(houtian.equals(daoqi)){
					holder.tv_rem_status.setText("后天");
				}else{
					holder.tv_rem_status.setText(daoqi);
				}
				
			}
			
			// For type 7 this branch overrides the status text set above.
			if(styke == 7){
				int isdaoqi = cursor.getInt(cursor.getColumnIndex("isdaoqi"));  // 是否到期
				// isdaoqi 5 means the reminder already fired. The profit text up to '%' is parsed
				// and bucketed, e.g. "12.5%" gives 12.5 and falls in the 10 to 15 band. Below 5 no
				// text is set, and text without '%' makes substring throw.
				if(isdaoqi == 5){  // 已提醒
					holder.iv_naozhong.setVisibility(View.GONE);
					holder.iv_remind_arrow.setVisibility(View.GONE);
					String profitx = cursor.getString(cursor.getColumnIndex("profit"));
					int indexOf = profitx.indexOf("%");
					double  profit = Double.parseDouble(profitx.substring(0,indexOf));
					if(profit>=5&&profit<10){
						holder.tv_rem_status.setText("5%收益 已提醒");
					}else if(profit>=10&&profit<15){
						holder.tv_rem_status.setText("10%收益 已提醒");
					}else if(profit>=15&&profit<20){
						holder.tv_rem_status.setText("15%收益 已提醒");
					}else if(profit>=20&&profit<30){
						holder.tv_rem_status.setText("20%收益 已提醒");
					}else if(profit>=30&&profit<50){
						holder.tv_rem_status.setText("30%收益 已提醒");
					}else if(profit>=50&&profit<80){
						holder.tv_rem_status.setText("50%收益 已提醒");
					}else if(profit>=80&&profit<100){
						holder.tv_rem_status.setText("80%收益 已提醒");
					}else if(profit>=100){
						holder.tv_rem_status.setText("100%收益 已提醒");
					}
				}else{
					holder.iv_naozhong.setVisibility(View.VISIBLE);
					holder.iv_remind_arrow.setVisibility(View.VISIBLE);
					// Shows the part after the first space, such as the time in a "date time"
					// value. A null value or one with no space throws, which is caught and leaves
					// the status blank.
					String shouyitime = cursor.getString(cursor.getColumnIndex("shouyi_remindtime"));
					try {
						String[] split = shouyitime.split(" ");
						holder.tv_rem_status.setText(split[1]);
					} catch (Exception e) {
						e.printStackTrace();
						holder.tv_rem_status.setText("");
					}
				}
			}
			return convertView;
		}
		
		/**
		 * Caches the row's child views once per inflated view, so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView tv_cus_name,tv_rem_status,tv_remind_content,tv_remind_jine,tv_guoqi,tv_chanping_style;
			ImageView iv_naozhong,iv_remind_arrow,iv_remindstar,iv_iszhuanshu;
			LinearLayout ll_daoqicontent;
			
			public ViewHolder(View view){
				iv_remindstar = (ImageView) view.findViewById(R.id.iv_remindstar);
				iv_iszhuanshu = (ImageView) view.findViewById(R.id.iv_iszhuanshu);
				tv_cus_name = (TextView) view.findViewById(R.id.tv_cus_name);
				tv_rem_status = (TextView) view.findViewById(R.id.tv_rem_status);
				tv_remind_content = (TextView) view.findViewById(R.id.tv_remind_content);
				tv_remind_jine = (TextView) view.findViewById(R.id.tv_remind_jine);
				ll_daoqicontent = (LinearLayout) view.findViewById(R.id.ll_daoqicontent);
				tv_guoqi = (TextView) view.findViewById(R.id.tv_guoqi);
				tv_chanping_style = (TextView) view.findViewById(R.id.tv_chanping_style);
				iv_naozhong = (ImageView) view.findViewById(R.id.iv_naozhong);
				iv_remind_arrow = (ImageView) view.findViewById(R.id.iv_remind_arrow);
				view.setTag(this);
			}
		}
	}
	/**
	 * Returns the screen to the all-reminders tab. It hides the overlay, dismisses and drops the
	 * popup reference, and restores the title and arrow. It then calls onResume directly so that
	 * its refresh work runs again.
	 */
	private void clickSetAllRemind() {
		 rl_toumingbg.setVisibility(View.GONE);
		 if(allRemindPop!=null){
			 allRemindPop.dismiss();
			 allRemindPop = null;
		 }
		 title_click1 = true;
		 tv_title_content1.setTextColor(Color.parseColor("#808080"));
		 tv_title_content1.setText("全部提醒");
		 iv_tab1.setBackgroundDrawable(null);
		 iv_tab1.setBackgroundResource(R.drawable.remind_select_down);
		 remind_tab_select = 1;
		 onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard tied to the search box whenever the activity leaves the foreground.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
	}
	
	
}
