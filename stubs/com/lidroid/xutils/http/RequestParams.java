/*
 * Stands in for xUtils 2's com.lidroid.xutils.http.RequestParams: what HttpUtils sends with a
 * request. Query-string parameters go into the URL; body parameters are sent form-encoded with
 * a POST, or as a multipart body when a file is among them. A MultipartEntity set as the body
 * replaces them. Values are encoded in the charset given (UTF-8 by default).
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestParams {
	private String charset = "UTF-8";
	private final List<Header> headers = new ArrayList<Header>();
	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<String> fileNames = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();
	private MultipartEntity bodyEntity;

	public RequestParams() {
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	/** Replaces any header of that name. */
	public void setHeader(String name, String value) {
		for (Iterator<Header> it = headers.iterator(); it.hasNext();) {
			if (it.next().getName().equalsIgnoreCase(name)) {
				it.remove();
			}
		}
		addHeader(name, value);
	}

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileNames.add(name);
		files.add(file);
	}

	public void setBodyEntity(MultipartEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public String getCharset() {
		return charset;
	}

	public List<Header> getHeaders() {
		return headers;
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}

	/** The body set, or a multipart body of the body parameters when a file is among them. */
	public MultipartEntity getBodyEntity() {
		if (bodyEntity != null || files.isEmpty()) {
			return bodyEntity;
		}
		MultipartEntity entity = new MultipartEntity();
		try {
			for (NameValuePair pair : bodyParams) {
				entity.addPart(pair.getName(), new StringBody(pair.getValue() == null ? "" : pair.getValue()));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		for (int i = 0; i < files.size(); i++) {
			entity.addPart(fileNames.get(i), new FileBody(files.get(i)));
		}
		return entity;
	}
}
