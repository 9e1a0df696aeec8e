/*
 * Stands in for xUtils 2's com.lidroid.xutils.exception.HttpException: why a request failed,
 * with the HTTP status code when the server answered (0 when it could not be reached).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
