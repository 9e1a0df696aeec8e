/* Stand-in for ShareSDK's WeChat Moments platform (no registry serves that SDK): WeChat is not installed. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}

	@Override
	protected Throwable clientNotInstalled() {
		return new Wechat.WechatClientNotExistException();
	}
}
