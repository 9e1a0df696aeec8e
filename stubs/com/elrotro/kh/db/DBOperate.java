/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its local
 * store of the branch and bank data.
 */
package com.elrotro.kh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 开户模块的本地库：表 overall 按功能号（1018 营业部、1022 存管银行）存放取到的 JSON 数据。
 */
public class DBOperate extends SQLiteOpenHelper {
	private static final String DB_NAME = "cmskh.db";

	public DBOperate(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE overall (fun INTEGER PRIMARY KEY, data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 某功能号保存的 JSON，没有时为 null */
	public String getOverallData(int fun) {
		String data = null;
		Cursor c = getReadableDatabase().query("overall", new String[] { "data" }, "fun=?",
				new String[] { String.valueOf(fun) }, null, null, null);
		if (c.moveToFirst()) {
			data = c.getString(0);
		}
		c.close();
		return data;
	}
}
