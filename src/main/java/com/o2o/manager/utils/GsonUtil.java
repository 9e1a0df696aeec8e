package com.o2o.manager.utils;

import com.google.gson.Gson;

/**
 * Json 与对象的转换
 */
public class GsonUtil {

	/** 把 json 字符串解析成 clazz 类型的对象 */
	public static <T> T changeGsonToBean(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
