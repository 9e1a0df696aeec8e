/*
 * Checks an ID card number in stages: length, digits, birth date, region prefix, then the check
 * character. It stops at the first failure and returns that stage's message. A 15-digit number is
 * first widened to 17 digits by inserting the century "19". It then takes the same checks as the
 * first 17 digits of an 18-digit number, except the final character comparison.
 */
package com.o2o.manager.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 身份证号码校验（GB 11643）：长度、数字、出生日期、地区码和 18 位号码的校验码
 */
public class IDCardValidateUtils {

	/** 省级行政区代码（号码的前两位） */
	private static final String AREA_CODES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号码
	 * 
	 * @return 有效时为 "success"，否则为给用户看的错误说明
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		String Ai;
		if (IDStr.length() != 15 && IDStr.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 数字（18位的取前17位，15位的补上世纪年份"19"）
		if (IDStr.length() == 18) {
			Ai = IDStr.substring(0, 17);
		} else {
			// The first 6 digits, then "19", then the remaining 9 give 17 digits, so a 15-digit
			// birth field "850101" is read as 1985-01-01.
			Ai = IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
		}
		if (!Pattern.matches("\\d{17}", Ai)) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		// 出生年月日
		String strYear = Ai.substring(6, 10);
		String strMonth = Ai.substring(10, 12);
		String strDay = Ai.substring(12, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Non-lenient parsing rejects dates that do not exist, such as month 02 day 30, instead of
		// rolling them into March.
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(strYear + "-" + strMonth + "-" + strDay);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar now = Calendar.getInstance();
		// Rejects a birth date in the future, or a birth year more than 150 years before the
		// current year.
		if (now.get(Calendar.YEAR) - Integer.parseInt(strYear) > 150 || birthday.getTime() > now.getTimeInMillis()) {
			return "身份证生日不在有效范围。";
		}
		// 地区码
		if (!AREA_CODES.contains("," + Ai.substring(0, 2) + ",")) {
			return "身份证地区编码错误。";
		}
		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (Ai.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder indexes CHECK_CODES: remainder 0 gives '1', and remainder 2 gives 'X'.
		Ai = Ai + CHECK_CODES.charAt(sum % 11);
		// Upper-casing the input lets a trailing lowercase 'x' match. A 15-digit number has no
		// check character, so it skips this comparison.
		if (IDStr.length() == 18 && !Ai.equals(IDStr.toUpperCase())) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "success";
	}
}
