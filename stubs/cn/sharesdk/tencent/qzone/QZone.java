/* Stand-in for ShareSDK's QZone platform (no registry serves that SDK): the QQ app is not installed. */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
