/*
 * Makes sure the bundled region database exists as a file by copying it once from the raw
 * resource, then opens it read-only and keeps the handle until closeDatabase. The constructor sets
 * the shared static DB_PATH that RegionDAO opens on its own.
 */
package com.o2o.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.o2o.manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 省市数据库：首次打开时把随应用发布的 res/raw/regions.db 复制到应用的数据库目录，供 RegionDAO 查询。
 */
public class DBManager {
	public static final String DB_NAME = "regions.db";
	/** 复制后的数据库文件路径，RegionDAO 从这里打开 */
	public static String DB_PATH;

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
		// This is overwritten on every construction, and RegionDAO reads it, so a DBManager must
		// be built before any region query.
		DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
	}

	public SQLiteDatabase openDatabase() {
		try {
			File file = new File(DB_PATH);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.regions);
				// The copy goes to a .tmp file first and is then renamed, so a file only appears
				// at DB_PATH once it is complete; an interrupted copy leaves nothing there and the
				// next call copies again.
				File tmp = new File(DB_PATH + ".tmp");
				FileOutputStream fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
				tmp.renameTo(file);
			}
			database = SQLiteDatabase.openDatabase(DB_PATH, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}
}
