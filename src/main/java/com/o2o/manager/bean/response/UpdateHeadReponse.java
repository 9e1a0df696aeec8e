/*
 * Carries an updated head image string and an int photoFlag, which defaults to 0 until
 * setPhotoFlag runs.
 */
package com.o2o.manager.bean.response;

public class UpdateHeadReponse {

	private String headimage;

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public int getPhotoFlag() {
		return photoFlag;
	}

	public void setPhotoFlag(int photoFlag) {
		this.photoFlag = photoFlag;
	}

	/**
	 * 供JSon的Bean
	 */
	private int photoFlag; // 修改头像的状态

}
