/*
 * Reply to account activation (userRegisterReq): a result code compared as the text "0", a message
 * that is always shown, and a resBody whose user carries the id and real name handed to the profile
 * screen.
 */
package com.o2o.manager.bean;

public class Activation {
	private String resCode;
	private String resMsg;
	private ResBody resBody;

	public static class ResBody {
		private RegistInfo user;

		public RegistInfo getUser() {
			return user;
		}
	}

	public String getResCode() {
		return resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public ResBody getResBody() {
		return resBody;
	}
}
