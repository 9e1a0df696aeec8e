/* Stand-in for ShareSDK's WeChat friends platform (no registry serves that SDK): WeChat is not installed. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	@Override
	protected Throwable clientNotInstalled() {
		return new WechatClientNotExistException();
	}

	/** The error a WeChat share gets when the WeChat app is missing. */
	public static class WechatClientNotExistException extends Exception {
		public WechatClientNotExistException() {
			super("WeChat client is not installed");
		}
	}
}
