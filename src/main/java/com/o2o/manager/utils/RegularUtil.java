package com.o2o.manager.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {

	/** 是否为 11 位的大陆手机号码 */
	public static boolean checkCellphone(String cellphone) {
		// Needs exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
		// "13800000000" passes and "12800000000" fails.
		return cellphone != null && Pattern.matches("^1[3-9]\\d{9}$", cellphone);
	}
}
