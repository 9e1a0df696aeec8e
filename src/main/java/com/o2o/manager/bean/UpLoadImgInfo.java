/*
 * Holds one uploaded-image string, stored and returned exactly as set.
 */
package com.o2o.manager.bean;

public class UpLoadImgInfo {

	private String uplodImage;

	public String getUplodImage() {
		return uplodImage;
	}

	public void setUplodImage(String uplodImage) {
		this.uplodImage = uplodImage;
	}
	
}
