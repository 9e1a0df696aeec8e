/*
 * Stands in for xUtils 2's multipart content body type: one part of a MultipartEntity.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

	/** The file name the part is sent with, or null for a plain field. */
	public abstract String getFilename();

	public abstract String getMimeType();

	public abstract void writeTo(OutputStream out) throws IOException;
}
