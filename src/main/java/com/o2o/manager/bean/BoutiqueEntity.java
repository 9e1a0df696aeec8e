/*
 * A recommended link saved on the phone (the boutique table of ChatProvider): row id, name, link
 * and image.
 */
package com.o2o.manager.bean;

public class BoutiqueEntity {
	private int id;
	private String name;
	private String url;
	private String image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
