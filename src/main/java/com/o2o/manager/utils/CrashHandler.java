/*
 * Catches exceptions no thread handled, writes each stack trace to a timestamped file under the
 * app's crash folder, then hands the exception to whichever handler was installed before. init
 * must run before the first crash so the context and the previous handler are known; there is a
 * single shared instance.
 */
package com.o2o.manager.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常的处理：把异常写入应用目录下的 crash 文件夹，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly, so every caller of getInstance shares this one handler.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/** 注册为默认的未捕获异常处理器 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping when already installed keeps mDefaultHandler from pointing back at this
		// handler, which would pass each crash to itself without end.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			// Passing on lets the normal crash handling proceed after the log is written; with no
			// previous handler nothing further happens here.
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			// One file per second; two crashes within the same second overwrite the same file.
			String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date());
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			// A failure while writing is only logged, so it cannot stop the crash from reaching
			// the previous handler.
			Log.e(TAG, "an error occured while writing crash file", e);
		}
	}
}
