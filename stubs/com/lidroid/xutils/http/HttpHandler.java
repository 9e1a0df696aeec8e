/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one request of HttpUtils, run
 * on its thread pool. It reports to its RequestCallBack on the main thread: onStart, onLoading
 * while the answer arrives, then onSuccess or onFailure (HTTP status not 2xx, or no connection).
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs as a plain Runnable with no way to stop it, while xUtils' HttpHandler is an async task
 * whose stop() cancels the request and its callbacks.
 */
public class HttpHandler<T> implements Runnable {
	/** GET answers by URL: {expiry time, body}. */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final int timeout;
	private final long cacheExpiry;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpMethod method, String url, RequestParams params, File target,
			int timeout, long cacheExpiry, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.target = target;
		this.timeout = timeout;
		this.cacheExpiry = cacheExpiry;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			final ResponseInfo<T> info = request();
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (final HttpException e) {
			post(new Runnable() {
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		}
	}

	/** Runs the request on this thread. */
	@SuppressWarnings("unchecked")
	public ResponseInfo<T> request() throws HttpException {
		String charset = params.getCharset();
		String fullUrl = url;
		String query = encode(params.getQueryStringParams(), charset);
		if (query.length() > 0) {
			fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		if (cacheExpiry > 0 && target == null) {
			synchronized (CACHE) {
				Object[] cached = CACHE.get(fullUrl);
				if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
					return new ResponseInfo<T>(new ArrayList<Header>(), (T) cached[1]);
				}
			}
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(fullUrl).openConnection();
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method.name());
			for (Header header : params.getHeaders()) {
				c.addRequestProperty(header.getName(), header.getValue());
			}
			if (method == HttpMethod.POST) {
				c.setDoOutput(true);
				MultipartEntity entity = params.getBodyEntity();
				if (entity != null) {
					c.setRequestProperty("Content-Type", entity.getContentType());
					OutputStream out = c.getOutputStream();
					entity.writeTo(out);
					out.close();
				} else {
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
					OutputStream out = c.getOutputStream();
					out.write(encode(params.getBodyParams(), charset).getBytes(charset));
					out.close();
				}
			}
			int code = c.getResponseCode();
			if (code < 200 || code >= 300) {
				c.disconnect();
				throw new HttpException(code, c.getResponseMessage());
			}
			List<Header> headers = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> field : c.getHeaderFields().entrySet()) {
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						headers.add(new BasicHeader(field.getKey(), value));
					}
				}
			}
			InputStream in = c.getInputStream();
			OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
			try {
				final long total = c.getContentLength();
				byte[] buffer = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					final long now = current;
					// Posts onLoading after every read of up to 8192 bytes, with no throttling,
					// while xUtils reports progress at most once per the callback's rate, one
					// second by default.
					post(new Runnable() {
						public void run() {
							callBack.onLoading(total, now, false);
						}
					});
				}
			} finally {
				in.close();
				out.close();
				c.disconnect();
			}
			if (target != null) {
				return new ResponseInfo<T>(headers, (T) target);
			}
			String body = new String(((ByteArrayOutputStream) out).toByteArray(), charsetOf(c.getContentType()));
			if (cacheExpiry > 0) {
				synchronized (CACHE) {
					CACHE.put(fullUrl, new Object[] { System.currentTimeMillis() + cacheExpiry, body });
				}
			}
			return new ResponseInfo<T>(headers, (T) body);
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	private void post(Runnable callback) {
		if (callBack != null) {
			main.post(callback);
		}
	}

	private static String encode(List<NameValuePair> pairs, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), charset));
				if (pair.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(pair.getValue(), charset));
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return sb.toString();
	}

	private static String charsetOf(String contentType) {
		int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? "UTF-8" : contentType.substring(at + 8).replace("\"", "").split(";")[0].trim();
	}
}
