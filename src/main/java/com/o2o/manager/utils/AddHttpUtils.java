/*
 * Thin static entry point that forwards a form POST of name/value pairs to CustomHttpClient and
 * returns its string result unchanged.
 */
package com.o2o.manager.utils;

import android.content.Context;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:发送post逻辑类
 */

public class AddHttpUtils {

	public static String postByHttpClient(Context context, String strUrl, List<BasicNameValuePair> params){
		
		return CustomHttpClient.PostFromWebByHttpClient(context,strUrl,params);
	
	}
}
