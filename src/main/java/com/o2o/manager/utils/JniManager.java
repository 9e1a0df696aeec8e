/*
 * Loads the native library when the class initializes and exposes the password it returns.
 */
package com.o2o.manager.utils;

public class JniManager {
	static {
		System.loadLibrary("getVerificationPass");
	}

	// 用于返回验签密码
	public native String getVerificationPass();

}
