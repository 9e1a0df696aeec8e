/*
 * Reads provinces and cities from the copied region database by type, parent id or id. Each call
 * opens and closes its own read-only connection at DBManager.DB_PATH, so DBManager.openDatabase
 * must already have copied the file.
 */
package com.o2o.manager.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询 DBManager 复制的省市库，表 region(_id, parent_id, name, type)，type 1 为省、2 为市。
 */
public class RegionDAO {

	private static List<RegionInfo> query(String where, String arg) {
		List<RegionInfo> list = new ArrayList<RegionInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBManager.DB_PATH, null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Each row comes back as an id and a name in ascending id order; the single argument fills
		// the one placeholder in where.
		Cursor c = db.query("region", new String[] { "_id", "name" }, where, new String[] { arg }, null, null, "_id asc");
		while (c.moveToNext()) {
			list.add(new RegionInfo(c.getInt(0), c.getString(1)));
		}
		c.close();
		db.close();
		return list;
	}

	/** 某一级的全部地区，type 1：省 */
	public static List<RegionInfo> getProvencesOrCity(int type) {
		return query("type=?", String.valueOf(type));
	}

	/** 某省下的城市 */
	public static List<RegionInfo> getProvencesOrCityOnParent(int parentId) {
		// For example, parentId 5 becomes the text "5" and matches every region whose parent_id is
		// 5.
		return query("parent_id=?", String.valueOf(parentId));
	}

	/** 省名，没有该 id 时为空串 */
	public static String getProvincename(int id) {
		List<RegionInfo> list = query("_id=?", String.valueOf(id));
		return list.isEmpty() ? "" : list.get(0).getName();
	}
}
