package com.o2o.manager.utils;

import java.math.BigDecimal;

/**
 * 数字格式化
 */
public class FormatMathUtil {

	/** 四舍五入保留 scale 位小数，如 round(6.6, 0) 为 7 */
	public static double round(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
