/*
 * Stand-in for the broker's account-opening package (code and server can't be had): its HTTP GET,
 * used by UpdateManager.
 */
package com.elrotro.kh.system;

import com.elrotro.kh.utils.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CmsNetWork {
	/** GET 请求，返回 UTF-8 文本；非 200 应答抛出异常 */
	public static String httpGet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			byte[] data = IOUtils.toByteArray(in);
			IOUtils.closeQuietly(in);
			return new String(data, "UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}
}
