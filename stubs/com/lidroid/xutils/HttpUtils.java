/*
 * Stands in for xUtils 2's com.lidroid.xutils.HttpUtils: sends HTTP requests on a shared thread
 * pool and reports to a RequestCallBack on the main thread (send, download), or answers on the
 * calling thread (sendSync). GET answers are kept for the cache expiry and answered from memory
 * meanwhile.
 *
 * Routing: when the system property o2o.server is set (e.g. http://127.0.0.1:8089), it replaces
 * the scheme, host and port of every URL requested here or through BitmapUtils; path and query
 * stay. Unset, URLs go out as written.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
	private static final String SERVER_PROPERTY = "o2o.server";

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private int timeout = 15 * 1000;
	private long currentRequestExpiry = 60 * 1000;

	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** How long, in ms, a GET answer is served from memory to later requests of the same URL. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		this.currentRequestExpiry = currRequestExpiry;
		return this;
	}

	/** Sets how many requests of all HttpUtils run at once. */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		synchronized (EXECUTOR) {
			if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
				EXECUTOR.setCorePoolSize(threadPoolSize);
			} else {
				EXECUTOR.setCorePoolSize(threadPoolSize);
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** Sends the request; callBack gets the body as a String. */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, route(url), params, null, timeout,
				method == HttpMethod.GET ? currentRequestExpiry : 0, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}

	/** Sends the request on this thread and returns the body. */
	public String sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		return new HttpHandler<String>(method, route(url), params, null, timeout,
				method == HttpMethod.GET ? currentRequestExpiry : 0, null).request().result;
	}

	/** Saves the answer to the file target; callBack gets that File. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, route(url), null,
				new File(target), timeout, 0, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}

	/** The URL with scheme, host and port replaced by the o2o.server setting, when it is set. */
	static String route(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		int start = url == null ? -1 : url.indexOf("://");
		if (server == null || server.length() == 0 || start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		String rest = url.substring(end);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + (rest.startsWith("/") || rest.length() == 0 ? rest : "/" + rest);
	}
}
