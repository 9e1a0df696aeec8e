/*
 * Static helpers used across the app: toasts, keyboard hiding, network and SD card checks, the
 * date strings used by chat and news, version and device id, city lookup, logout, local remark
 * updates, image shrinking, and turning emoji names in messages into images. Chat send times use
 * one pattern and server queries another; a private parser handles both, and every date helper
 * works by parsing with one pattern and formatting with another. Emoji display draws on the
 * Expressions tables.
 */
package com.o2o.manager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.o2o.manager.GlobalParams;
import com.o2o.manager.activity.PayCenterActivity;
import com.o2o.manager.db.ChatDBModel;
import com.o2o.manager.db.RegionDAO;
import com.o2o.manager.db.RegionInfo;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：提示、键盘、时间、网络、版本、表情等
 */
public class CommonUtil {

	/** 聊天消息的时间格式（send_time），与服务器时间 serverDate 相同 */
	private static final String CHAT_TIME_FORMAT = "yyyy-MM-dd_HH-mm-ss";
	/** 提交给服务器的查询时间格式 */
	private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 相隔不到这么久的两条消息，后一条不再显示时间 */
	private static final long FIVE_MINUTES = 5 * 60 * 1000;
	/** 表情在消息里的名字，如 [微笑] */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 隐藏软键盘 */
	public static void hiddenKeyBoard(Activity activity) {
		// Needs the window token of the focused view, so nothing happens when no view in the
		// activity has focus.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static boolean checkNetWorkStatus(Context context) {
		return NetworkUtil.checkNetwork(context);
	}

	public static boolean haveSDCard() {
		return FileUtils.isSdcardExist();
	}

	/** 是否为 11 位的大陆手机号码 */
	public static boolean isMobileNumber(String mobiles) {
		return RegularUtil.checkCellphone(mobiles);
	}

	/** 当前时间，作为消息的发送时间 */
	public static String getCurTime() {
		// Uses the chat pattern, so the result can be read back by compareDate and
		// convertLookTime.
		return new SimpleDateFormat(CHAT_TIME_FORMAT, Locale.getDefault()).format(new Date());
	}

	/** 当前时间，记为最后一次查看的时间，之后作为查询新消息的起点 */
	public static String getLastTime() {
		// Uses the server query pattern, with spaces and colons, which the chat parsers here do
		// not accept.
		return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.getDefault()).format(new Date());
	}

	/** 当前时间，记为最后一次获取资讯的时间 */
	public static String getCurTimeConsult() {
		return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.getDefault()).format(new Date());
	}

	/** 最后一次获取资讯的时间，从未获取时为空串 */
	public static String getZiXunTime(Context context) {
		return NSharedPreferences.getInstance(context).get("jianhangzixun_time", "");
	}

	/**
	 * 检查取到的服务器时间，可用时返回它（即消息的发送时间），格式不对时返回空串
	 */
	public static String checkSendTime(String serverTime) {
		// Parsing then reformatting keeps only text matching the pattern; DateFormat.parse reads a
		// leading match, so trailing characters are dropped, and anything unparsable yields the
		// empty string.
		Date date = parse(serverTime, CHAT_TIME_FORMAT);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(CHAT_TIME_FORMAT, Locale.getDefault()).format(date);
	}

	/**
	 * 两条消息的发送时间相隔是否在五分钟以内；任一时间无法解析时为 false（显示时间）
	 */
	public static boolean compareDate(String time, String lastTime) {
		Date d1 = parse(time, CHAT_TIME_FORMAT);
		Date d2 = parse(lastTime, CHAT_TIME_FORMAT);
		if (d1 == null || d2 == null) {
			return false;
		}
		// The gap is taken as an absolute value, so order does not matter; 10-00-00 and 10-04-59
		// on one day differ by 299000 ms and give true, while 10-00-00 and 10-05-00 give exactly
		// 300000 and false.
		return Math.abs(d1.getTime() - d2.getTime()) < FIVE_MINUTES;
	}

	/**
	 * 聊天界面显示的时间：今天为 "HH:mm"，昨天为 "昨天 HH:mm"，今年为 "MM-dd HH:mm"，更早的带年份
	 */
	public static String convertLookTime(String sendTime) {
		Date date = parse(sendTime, CHAT_TIME_FORMAT);
		if (date == null) {
			// Unparsable text is shown as it came.
			return sendTime;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		Calendar yesterday = Calendar.getInstance();
		// Yesterday is found by stepping the calendar back one day, so a message from the last day
		// of the year, seen on the first day of the next, still reads as yesterday.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + hm;
		}
		// Checked after yesterday, so within the same year only a day difference of zero gives the
		// bare time; any other day gets month and day.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}

	/** 评论时间 "yyyy-MM-dd HH:mm:ss" 显示为 "MM-dd HH:mm"，无法解析时原样返回 */
	public static String formatDate(String date) {
		Date d = parse(date, SERVER_TIME_FORMAT);
		if (d == null) {
			return date;
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(d);
	}

	private static Date parse(String time, String pattern) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over; null, empty and unparsable text all give null.
		format.setLenient(false);
		try {
			return format.parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 应用的版本名 */
	public static String getVersion(Context context) {
		try {
			// Returns the empty string when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 设备标识 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 城市名对应的城市 id（按地区表查找，名字可带或不带"市"）；找不到时为定位到的城市 id
	 */
	public static int getCityId(String cityName) {
		if (!TextUtils.isEmpty(cityName)) {
			// A trailing 市 is stripped and the table entry may match with or without it, so 北京市
			// and 北京 both match an entry named either way.
			String name = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
			for (RegionInfo city : RegionDAO.getProvencesOrCity(2)) {
				if (name.equals(city.getName()) || (name + "市").equals(city.getName())) {
					return city.getId();
				}
			}
		}
		// Reached both when the name is empty and when no entry matches, so callers always get
		// some city id.
		return GlobalParams.LOCATION_CITY_ID;
	}

	/** 去缴费：进入我的账户的支付中心（PayCenterActivity） */
	public static void payProduct(Context context) {
		context.startActivity(new Intent(context, PayCenterActivity.class));
	}

	/** 退出登录：清除本次登录的状态和会话，并向服务器报告该用户退出（与 SettingFragment 的退出相同） */
	public static void exitLogin(Context context, String userId) {
		// Local login state is cleared before the request is sent, so the user counts as logged
		// out even if the report never reaches the server.
		GlobalParams.isLogin = false;
		GlobalParams.session = null;
		HttpUtils http = new HttpUtils();
		// Cache expiry is 1000 ms and the timeout 10000 ms; the callbacks below are empty, so the
		// server's answer is ignored.
		http.configCurrentHttpCacheExpiry(1000);
		http.configTimeout(10000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("state", "-1");
		params.addQueryStringParameter("mobileType", "8");
		http.send(HttpRequest.HttpMethod.POST, "https://www.service-host.example/otos/iosToken/updateState", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/** 在本地聊天记录和会话列表中更新好友的备注名 */
	public static void updatePersonRemarkName(Context context, int friendId, int myId, String remarkName) {
		// Updates both the stored chat messages and the chat list rows for this friend and this
		// user.
		ChatDBModel.updateChatInfoRemarkName(context, friendId, myId, remarkName);
		ChatDBModel.updateChatListInfoRemarkName(context, friendId, myId, remarkName);
	}

	/**
	 * 把图片文件缩小到不超过 width × height 后写回原文件
	 */
	public static void scalBitmap(Context context, String path, int width, int height) {
		Bitmap bitmap = PhotoUtils.CompressionPhoto(width, height, path, 1);
		// A null result from the compression leaves the file untouched.
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The shrunk image overwrites the file at path as a JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把消息显示在 textView 中，文字里的表情名（如 [微笑]）换成表情图片
	 */
	public static void hasFace(Context context, TextView textView, String message) {
		if (message == null) {
			textView.setText("");
			return;
		}
		SpannableString spannable = new SpannableString(message);
		Matcher matcher = FACE_PATTERN.matcher(message);
		// Emoji are drawn 1.3 times the text size, so 20 px text gives 26 px squares.
		int size = (int) (textView.getTextSize() * 1.3f);
		while (matcher.find()) {
			int resId = getFaceImage(matcher.group());
			// A bracketed name with no matching image stays as plain text.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		textView.setText(spannable);
	}

	private static int getFaceImage(String name) {
		// The small table is searched first, then the large one; the first equal name wins.
		for (int i = 0; i < Expressions.expressionImgNames100.length; i++) {
			if (name.equals(Expressions.expressionImgNames100[i])) {
				return Expressions.expressionImgs100[i];
			}
		}
		for (int i = 0; i < Expressions.expressionImgNamesFromQieXi.length; i++) {
			if (name.equals(Expressions.expressionImgNamesFromQieXi[i])) {
				return Expressions.expressionImgsFromQieXi[i];
			}
		}
		// No match gives 0; the empty names at delete and blank slots can never match, since the
		// pattern needs at least one character between the brackets.
		return 0;
	}
}
