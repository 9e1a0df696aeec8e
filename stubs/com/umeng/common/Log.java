/* Stand-in for the umeng SDK's com.umeng.common.Log (no registry serves that SDK): hands on to android.util.Log. */
package com.umeng.common;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
