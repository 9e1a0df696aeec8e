/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.client.multipart.content.StringBody: a text
 * field of a MultipartEntity, sent in UTF-8.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringBody extends ContentBody {
	private final byte[] content;

	public StringBody(String text) throws UnsupportedEncodingException {
		this.content = text.getBytes("UTF-8");
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public String getMimeType() {
		return "text/plain; charset=UTF-8";
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}
}
