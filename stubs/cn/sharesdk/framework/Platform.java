/*
 * Stand-in for ShareSDK's Platform (no registry serves that SDK). No share client app is on this
 * device, so every share is answered through the listener's error path with a "client not
 * installed" error.
 */
package cn.sharesdk.framework;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE, clientNotInstalled());
		}
	}

	protected Throwable clientNotInstalled() {
		return new IllegalStateException(name + " client is not installed");
	}

	/** What a share carries; no share leaves this device, so the values are not kept. */
	public static class ShareParams {
		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImagePath(String imagePath) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String siteUrl) {
		}

		public void setUrl(String url) {
		}

		public void setShareType(int shareType) {
		}
	}
}
