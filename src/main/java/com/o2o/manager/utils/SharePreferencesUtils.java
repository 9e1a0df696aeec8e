/*
 * Persists app state in several private SharedPreferences files and reads it back, with each
 * setter paired to a getter on the same file name and key. Structured records (user profile, user
 * settings, product consult info) are stored as JSON strings and parsed with Gson on read,
 * returning null when nothing is saved. Other values are stored as plain strings, ints or booleans
 * with empty-string, 0 or false defaults. Many unrelated caches share the "cache" file, which
 * clearCacheData wipes together with an image journal under the cache directory, and
 * getSpCacheLength reports the combined size of those two files. Writes use commit, so each save
 * blocks until the file is written.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.o2o.manager.bean.Person;
import com.o2o.manager.bean.ProductConsultInfo;
import com.o2o.manager.bean.UserSettingInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Map.Entry;

public class SharePreferencesUtils {

	public static void saveAssignmentCommit(Context context,
			boolean assignment_commit) {
		// The "assignment_commit" file holds just this one flag, under a key of the same name;
		// getAssignmentCommit reads it back with false as the default when nothing has been saved.
		SharedPreferences sp = context.getSharedPreferences("assignment_commit",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("assignment_commit", assignment_commit);
		editor.commit();
	}

	public static boolean getAssignmentCommit(Context context) {
		SharedPreferences sp = context.getSharedPreferences("assignment_commit",
				Context.MODE_PRIVATE);
		boolean assignment_commit = sp.getBoolean("assignment_commit", false);
		return assignment_commit;
	}

	public static void saveUserSettingInfo(Context context,
			String userSettingInfo) {
		// The settings JSON goes in the "userInfo_Setting" file under the key
		// "isConfirmFriendBean"; getUserSettingInfo reads the same file and key, so renaming
		// either one stops existing saved data from being found.
		SharedPreferences sp = context.getSharedPreferences("userInfo_Setting",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("isConfirmFriendBean", userSettingInfo);
		System.out.println(userSettingInfo);
		editor.commit();
	}

	public static UserSettingInfo getUserSettingInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo_Setting",
				Context.MODE_PRIVATE);
		String json = sp.getString("isConfirmFriendBean", "");
		UserSettingInfo info = null;
		// An empty string is both the missing-key default and an empty saved value, so either case
		// skips Gson and returns null; callers must handle null.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			info = gson.fromJson(json, UserSettingInfo.class);
		}
		return info;
	}

	/**
	 * 保存用户个人信息
	 * 
	 * @param context
	 * @param userInfo
	 */
	public static void saveUserInfo(Context context, String userInfo) {
		// Writes the same file and key that getUserInfoSp and getUserInfo read, so the string is
		// expected to be Person JSON that Gson can parse.
		SharedPreferences sp = context.getSharedPreferences("userInfo_share",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("userInfo", userInfo);
		editor.commit();
	}

	/**
	 * 保存产品资讯消息
	 * 
	 * @param context
	 * @param newConsultProductInfo
	 */
	public static void saveProductInfo(Context context,
			String newConsultProductInfo) {
		SharedPreferences sp = context.getSharedPreferences("product_consult",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("product_news", newConsultProductInfo);
		editor.commit();
	}

	/**
	 * 获取产品资讯消息
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getProductInfo(Context context) {
		// Hands back the whole "product_consult" file rather than a value; getNewConsultInfo reads
		// the "product_news" key from it.
		SharedPreferences sp = context.getSharedPreferences("product_consult",
				Context.MODE_PRIVATE);
		return sp;
	}

	public static SharedPreferences getUserInfoSp(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userInfo_share",
				Context.MODE_PRIVATE);
		return sp;
	}

	public void hasFirstAppLogin(Context context) {
		// Reads the default preferences and writes has_login = true only while it is still false,
		// so every call after the first does nothing. Unlike the other helpers this is an instance
		// method, and it uses the app's default preferences file instead of a named one.
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"has_login", false)) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("has_login", true).commit();
		}
	}

	/**
	 * 获取用户个人信息
	 * 
	 * @param context
	 * @return
	 */
	public static Person getUserInfo(Context context) {
		SharedPreferences sp = getUserInfoSp(context);
		String json = sp.getString("userInfo", "");
		Person person = null;
		// Same pattern as getUserSettingInfo: when no profile has been saved the result is null,
		// not an empty Person.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			person = gson.fromJson(json, Person.class);
		}
		return person;
	}

	/**
	 * 获取产品资讯信息
	 * 
	 * @param context
	 * @return
	 */
	public static ProductConsultInfo getNewConsultInfo(Context context) {
		SharedPreferences sp = getProductInfo(context);
		String json = sp.getString("product_news", "");
		ProductConsultInfo newConInfo = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			newConInfo = gson.fromJson(json, ProductConsultInfo.class);
		}
		return newConInfo;
	}

	public static String getServiceIcon(Context context, String location) {
		SharedPreferences sp = context.getSharedPreferences("service_icon",
				Context.MODE_PRIVATE);
		// Each location string is its own key in "service_icon"; an unknown location returns the
		// empty string.
		String content = sp.getString(location, "");
		return content;
	}

	public static void saveServiceIcon(Context context, String location,
			String content) {
		SharedPreferences sp = context.getSharedPreferences("service_icon",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(location, content);
		edit.commit();
	}

	public static String getServiceStr(Context context) {
		SharedPreferences sp = context.getSharedPreferences("service_icon",
				Context.MODE_PRIVATE);

		StringBuilder sb = new StringBuilder();

		// Every value in "service_icon" is treated as a String; saveServiceIcon only writes
		// strings, so this holds as long as nothing else writes to this file. The values are
		// joined with no separator, in the map's iteration order, which the code does not sort.
		Map<String, String> strs = (Map<String, String>) sp.getAll();
		for (Entry<String, String> str : strs.entrySet()) {
			sb.append(str.getValue());
		}
		return sb.toString();
	}

	public static boolean getCollectStaus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("collect",
				Context.MODE_PRIVATE);
		// Only setCollectStaus writes isColl, and it always writes true; no method here resets it
		// to false.
		return sp.getBoolean("isColl", false);
	}

	public static void setCollectStaus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("collect",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("isColl", true);
		edit.commit();
	}

	/**
	 * 设置用户设置自动登录
	 * 
	 * @param context
	 * @param autoLogin
	 */
	public static void setAutoLogin(Context context, boolean autoLogin) {
		SharedPreferences sp = context.getSharedPreferences("auto_login",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("autoLogin", autoLogin);
		edit.commit();
	}

	/**
	 * 获取用户设置自动登录
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getAutoLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("auto_login",
				Context.MODE_PRIVATE);
		// Defaults to false, so auto-login stays off until setAutoLogin(context, true) has been
		// committed.
		return sp.getBoolean("autoLogin", false);
	}

	/** 存广告数据 */
	public static void saveADData(Context context, String json) {
		// The "ad" file also holds the per-item IsDianJi values written by saveMyPrize; they use
		// different keys, so saving ad JSON does not overwrite them.
		SharedPreferences sp = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("ad", json);
		edit.commit();
	}

	/** 取广告数据 */
	public static String getADData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		return sp.getString("ad", "");
	}

	/** 存首页GridView数据 */
	public static void saveHomeGrid(Context context, String json) {
		// Uses "homegrid" as both file and key; getHomeGrid returns "" until something is saved.
		SharedPreferences sp = context.getSharedPreferences("homegrid",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("homegrid", json);
		edit.commit();
	}

	/**
	 * 获取好友列表信息
	 */
	public static String getFriendListData(Context context) {
		// The friend list shares the "cache" file, so clearCacheData erases it and this returns ""
		// afterwards.
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("friend_list", "");
	}

	/**
	 * 保存好友列表信息
	 */
	public static void saveFriendListData(Context context, String json) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("friend_list", json);
		edit.commit();
	}

	/** 取首页GridView数据 */
	public static String getHomeGrid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("homegrid",
				Context.MODE_PRIVATE);
		return sp.getString("homegrid", "");
	}

	/**
	 * 保存手机通讯录信息
	 */
	public static void saveContactsData(Context context, String contactsJson,
			String contactsPhone) {
		// Both values go through one editor and one commit, so the contacts JSON and the phone
		// data are written together. They live in "cache", so clearCacheData removes them too.
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("contacts", contactsJson);
		edit.putString("phone", contactsPhone);
		edit.commit();
	}

	/**
	 * 获取手机通讯录信息
	 */
	public static String getContactsData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("contacts", "");
	}

	/**
	 * 获取手机通讯录号码信息
	 */
	public static String getContactsPhoneData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("phone", "");
	}

	/**
	 * 保存首页弹窗请求时间
	 */
	public static void saveQiPaoTime(Context context, String qiPaoTime) {
		// The qipao time keys (qipaotime, qipaocurrenttime, qipaocurrenttasktime,
		// qipaocurrentnotetime, qipaocurrentsuggesttime) are separate strings in "cache". They are
		// stored as given with no parsing, and each getter returns "" when the key is unset or
		// after clearCacheData.
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("qipaotime", qiPaoTime);
		edit.commit();
	}

	/**
	 * 获取首页弹窗请求时间
	 */
	public static String getQiPaoTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("qipaotime", "");
	}

	/**
	 * 保存首页弹窗当前时间
	 */
	public static void saveQiPaoCurrentTime(Context context, String qiPaoTime) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("qipaocurrenttime", qiPaoTime);
		edit.commit();
	}

	/**
	 * 获取首页弹窗当前时间
	 */
	public static String getQiPaoCurrentTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("qipaocurrenttime", "");
	}

	/**
	 * 保存任务弹窗当前时间
	 */
	public static void saveQiPaoTaskCurrentTime(Context context, String qiPaoTime) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("qipaocurrenttasktime", qiPaoTime);
		edit.commit();
	}

	/**
	 * 获取任务弹窗当前时间
	 */
	public static String getQiPaoTaskCurrentTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("qipaocurrenttasktime", "");
	}

	/**
	 * 保存留言弹窗当前时间
	 */
	public static void saveQiPaoNoteCurrentTime(Context context, String qiPaoTime) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("qipaocurrentnotetime", qiPaoTime);
		edit.commit();
	}

	/**
	 * 获取留言弹窗当前时间
	 */
	public static String getQiPaoNoteCurrentTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("qipaocurrentnotetime", "");
	}

	/**
	 * 保存提醒弹窗当前时间
	 */
	public static void saveQiPaoSuggestCurrentTime(Context context, String time) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("qipaocurrentsuggesttime", time);
		edit.commit();
	}

	/**
	 * 获取提醒弹窗当前时间
	 */
	public static String getQiPaoSuggestCurrentTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("qipaocurrentsuggesttime", "");
	}

	/**
	 * 保存我的中奖信息
	 */
	public static void saveMyPrize(Context context, String i, int IsDianJi) {
		SharedPreferences sp = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// The key is "IsDianJi" followed by i, so i = "7" stores under "IsDianJi7"; getMyPrize
		// builds the same key and returns 0 when nothing was saved.
		edit.putInt("IsDianJi" + i, IsDianJi);
		edit.commit();
	}

	/**
	 * 获取我的中奖信息
	 */
	public static int getMyPrize(Context context, String i) {
		SharedPreferences sp = context.getSharedPreferences("ad",
				Context.MODE_PRIVATE);
		return sp.getInt("IsDianJi" + i, 0);
	}

	/**
	 * 保存动态点赞信息
	 */
	public static void saveDianZanData(Context context, int userId,
			String newsId, String count) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// The key joins the user id and news id with no separator: userId 12 and newsId "345" give
		// "IsZan12345". The count is kept as a string, and getDianZanData returns "0" rather than
		// "" when the key is missing.
		edit.putString("IsZan" + userId + newsId, count);
		edit.commit();
	}

	/**
	 * 获取动态点赞信息
	 */
	public static String getDianZanData(Context context, int userId,
			String newsId) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("IsZan" + userId + newsId, "0");
	}

	/** 取砸蛋次数 */
	public static String getBreakEggCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("egg",
				Context.MODE_PRIVATE);
		// Returns "" rather than "0" when no count has been saved, so callers that parse it as a
		// number must handle the empty case.
		return sp.getString("eggCount", "");
	}

	/** 存砸蛋次数 */
	public static void saveBreakEggCount(Context context, String count) {
		SharedPreferences sp = context.getSharedPreferences("egg",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("eggCount", count);
		edit.commit();
	}

	/** 取动态数据 */
	public static String getDynamicData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		return sp.getString("dynamic", "");
	}

	/** 存动态数据 */
	public static void saveDynamicData(Context context, String count) {
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString("dynamic", count);
		edit.commit();
	}

	/** 保存红包提醒数据 */
	public static void saveRedpacketTipData(Context context, boolean isChecked) {
		// The "configuration" file holds only the redpacketTip flag here; it is outside "cache",
		// so clearCacheData leaves it alone.
		SharedPreferences sp = context.getSharedPreferences("configuration",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean("redpacketTip", isChecked);
		edit.commit();
	}

	/** 获取红包提醒数据 */
	public static boolean getRedpacketTipData(Context context) {
		SharedPreferences sp = context.getSharedPreferences("configuration",
				Context.MODE_PRIVATE);
		return sp.getBoolean("redpacketTip", false);
	}

	/** 清除缓存中数据 */
	public static void clearCacheData(Context context) {
		// Clearing and committing first empties every key in "cache" (friend list, contacts, qipao
		// times, likes, dynamic data) in the in-memory preferences. The XML file is then deleted
		// from disk and the image journal removed.
		SharedPreferences sp = context.getSharedPreferences("cache",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear();
		edit.commit();

		// The path is built from the package name under /data/data, and it is the same path that
		// getSpCacheLength measures.
		deleteFile(new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs/cache.xml"));
		deleteXUtlisBitmap(context);
	}

	/**
	 * Does nothing for a null or missing path. A plain file is deleted; for a directory, each
	 * regular file inside is deleted and subdirectories are walked recursively, but the
	 * directories themselves are not removed.
	 */
	private static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			// 文件不存在则什么都不做
			return;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFile(f);
				} else {
					f.delete();
				}
			}
		} else {
			file.delete();
		}
	}

	private static void deleteXUtlisBitmap(Context context) {
		String cachePath = null;
		// Prefers the external cache dir when external storage is mounted and the dir is
		// available, otherwise falls back to the internal cache dir. getSpCacheLength picks the
		// path the same way, so it measures the file deleted here.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = context.getExternalCacheDir();
			if (file != null) {
				cachePath = file.getPath();
			}
		}
		if (cachePath == null) {
			cachePath = context.getCacheDir().getPath();
		}

		// Only the "journal" file inside "XBitmapCache" is deleted, not the rest of that
		// directory.
		deleteFile(new File(cachePath + File.separator + "XBitmapCache",
				"journal"));
	}

	public static String getSpCacheLength(Context context) {
		String cachePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = context.getExternalCacheDir();
			if (file != null) {
				cachePath = file.getPath();
			}
		}
		if (cachePath != null) {
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		File file = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs/cache.xml");
		// File.length returns 0 for a missing file, so after clearCacheData both parts count as
		// zero and the result is "0.0B".
		long spLength = file.length();
		File imageChche = new File(cachePath + File.separator
				+ "XBitmapCache", "journal");
		long imageLength = imageChche.length();
		long length = spLength + imageLength;
		// Example: a 2048-byte cache.xml plus a 1024-byte journal gives 3072, which is formatted
		// as "3.0K".
		String formetFileSize = formetFileSize(length);
		return formetFileSize;
	}

	public static String formetFileSize(long fileS) {
		// "#.0" always prints one decimal place and drops a leading zero, which is why zero gets
		// its own "0.0B" branch instead of formatting as ".0B".
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		// Each branch divides by the largest unit not exceeding the size. For example, 500 gives
		// "500.0B"; 1536 is below 1048576, so 1536 / 1024 = 1.5 gives "1.5K"; 1610612736 is at
		// least 1073741824 and gives "1.5G". Negative input falls into the bytes branch, so -5
		// gives "-5.0B".
		if (fileS == 0) {
			fileSizeString = "0.0B";
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M"; // 1048576
																		// 等于2的20次方
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G"; // 1073741824等于2的30次方
		}
		return fileSizeString;
	}

}
