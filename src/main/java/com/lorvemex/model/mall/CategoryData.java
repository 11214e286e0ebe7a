/*
 * Holds one category's id, name and img as strings.
 */
package com.lorvemex.model.mall;

public class CategoryData {

	private String id;
	private String name;
	private String img;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	/**
	 * Quotes each value, so a field that was never set shows as 'null'.
	 */
	@Override
	public String toString() {

		return "CatagoryData{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", img='" + img + '\'' +
				'}';
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}
}
