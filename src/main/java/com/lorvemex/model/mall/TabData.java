/*
 * Holds one tab's image, id and mobile_name as strings.
 */
package com.lorvemex.model.mall;

public class TabData {

	/**
	 * Can be set but has no getter, so it is read back only through toString.
	 */
	private String image;
	private String id;
	private String mobile_name;

	public String getId() {
		return id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "TabData{" +
				"image='" + image + '\'' +
				", id='" + id + '\'' +
				", mobile_name='" + mobile_name + '\'' +
				'}';
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobileName(String mobile_name) {
		this.mobile_name = mobile_name;
	}

	public String getMobileName() {
		return mobile_name;
	}
}
