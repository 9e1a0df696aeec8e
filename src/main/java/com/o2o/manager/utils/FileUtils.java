/*
 * Creates directories and empty files on external storage and reports whether that storage is
 * mounted. Each method builds a File from the given path and only creates what is not there yet.
 */
package com.o2o.manager.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件和存储卡
 */
public class FileUtils {

	/** 存储卡是否可用 */
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 创建目录（含上级目录），已存在则直接返回 */
	public static File createDirFile(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/** 创建新文件（先建好所在目录），失败返回 null */
	public static File createNewFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			// Parent directories come first because createNewFile throws IOException when its
			// directory is missing. An existing file is returned untouched, not emptied.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}
}
