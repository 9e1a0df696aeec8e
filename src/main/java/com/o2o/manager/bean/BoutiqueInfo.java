/*
 * A recommended link offered by the server (precommend): name, page address and image path.
 */
package com.o2o.manager.bean;

public class BoutiqueInfo {
	private String name;
	private String detailUrl;
	private String imagePath;

	public String getName() {
		return name;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImagePath() {
		return imagePath;
	}
}
