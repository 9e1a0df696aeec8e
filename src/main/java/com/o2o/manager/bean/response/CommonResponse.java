/*
 * The plain reply most actions get: code (1 done, -1 and -2 the refusals callers tell apart),
 * message and errorMsg texts, and a flag some calls answer with instead.
 */
package com.o2o.manager.bean.response;

public class CommonResponse {
	private int code;
	private String message;
	private String errorMsg;
	private boolean flag;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public boolean isFlag() {
		return flag;
	}
}
