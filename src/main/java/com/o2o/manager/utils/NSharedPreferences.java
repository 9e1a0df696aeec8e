/*
 * Reads and writes typed values in the one private preferences file "nshared", through the
 * application context.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的键值存储：按值的类型读写同一个 SharedPreferences 文件
 */
public class NSharedPreferences {

	private static final String NAME = "nshared";
	private final SharedPreferences sp;

	private NSharedPreferences(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static NSharedPreferences getInstance(Context context) {
		// Each call makes a new wrapper, but all wrappers read and write the same file.
		return new NSharedPreferences(context);
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	/**
	 * The default's type picks the overload: get(key, 0) reads an int and get(key, 0L) reads a
	 * long. Reading a key stored under another type throws ClassCastException.
	 */
	public int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long get(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void update(String key, String value) {
		// commit writes to disk synchronously before returning; its success flag is not checked.
		sp.edit().putString(key, value).commit();
	}

	public void update(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void update(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
