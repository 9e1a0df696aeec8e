/*
 * Sends form parameters by a blocking POST and returns the response body as a string, or null when
 * the request fails. Each call builds its own HttpUtils, so nothing is shared between calls.
 */
package com.o2o.manager.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 同步 post 请求 (在子线程中调用)
 */
public class CustomHttpClient {

	/**
	 * 以表单方式 post 参数, 返回服务器的应答; 请求失败返回 null
	 */
	public static String PostFromWebByHttpClient(Context context, String strUrl,
			List<BasicNameValuePair> params) {
		RequestParams requestParams = new RequestParams();
		// Each pair becomes a form body field; an empty list sends a POST with no fields.
		for (BasicNameValuePair pair : params) {
			requestParams.addBodyParameter(pair.getName(), pair.getValue());
		}
		try {
			// sendSync blocks until the server answers, which is why this must run off the main
			// thread.
			return new HttpUtils().sendSync(HttpMethod.POST, strUrl, requestParams);
		} catch (HttpException e) {
			e.printStackTrace();
			return null;
		}
	}
}
