/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its run
 * settings.
 */
package com.elrotro.kh.oper;

import android.content.Context;

/** 开户模块的运行设置 */
public class CmsKHOper {
	/** 开户模块版本，升级地址按它分目录 */
	public static final String VersionStr = "1.0.0";

	public static Option mOption = null;

	private static Context mContext;

	public static class Option {
		/** 只允许的存管银行代码；为空时列出全部银行 */
		public String bankCode;
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/** 每次进入开户流程时重置设置：不限定银行 */
	public static void initOption() {
		mOption = new Option();
	}
}
