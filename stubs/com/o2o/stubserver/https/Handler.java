/*
 * Stands in for the JVM's https handler where -Djava.protocol.handler.pkgs=com.o2o.stubserver is
 * set (the build's test runs and the start set it). The app's hosts are placeholders, so an https
 * request made with java.net.URL directly (ShareFriendsActivity's server clock, utils/Downloader)
 * goes to the o2o.server stand-in with its path and query, as HttpUtils routes its own requests;
 * with o2o.server unset the placeholder host is unknown here.
 */
package com.o2o.stubserver.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;

public class Handler extends URLStreamHandler {
	@Override
	protected URLConnection openConnection(URL url) throws IOException {
		String server = System.getProperty("o2o.server");
		if (server == null || server.length() == 0) {
			throw new UnknownHostException(url.getHost());
		}
		return new URL(server.replaceAll("/+$", "") + url.getFile()).openConnection();
	}
}
