/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its text
 * check.
 */
package com.elrotro.kh.utils;

public class BusinessUtil {
	/** 字符串有内容（非 null、去空白后非空）时为 true */
	public static boolean checkEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
