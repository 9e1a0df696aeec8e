/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: a finished response, its
 * result (the body as a String, or the downloaded File) and its headers.
 */
package com.lidroid.xutils.http;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public final class ResponseInfo<T> {
	public final T result;
	private final List<Header> headers;

	public ResponseInfo(List<Header> headers, T result) {
		this.headers = headers;
		this.result = result;
	}

	/** The headers of that name, in any case, as "Name: value" Headers. */
	public Header[] getHeaders(String name) {
		List<Header> found = new ArrayList<Header>();
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name)) {
				found.add(header);
			}
		}
		return found.toArray(new Header[found.size()]);
	}
}
