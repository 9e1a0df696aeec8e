/*
 * A link shared into a chat as product info: picture, title, address and the share type.
 * Serializable for the Bundle.
 */
package com.o2o.manager.entity;

import java.io.Serializable;

public class NobleMetalShare implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private String title;
	private String urlNowBuyShare;
	private String flagType;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrlNowBuyShare() {
		return urlNowBuyShare;
	}

	public void setUrlNowBuyShare(String urlNowBuyShare) {
		this.urlNowBuyShare = urlNowBuyShare;
	}

	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}
}
