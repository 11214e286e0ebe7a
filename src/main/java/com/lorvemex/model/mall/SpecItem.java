/*
 * Holds one choice inside a SpecData group: an item id, its text and a select flag.
 */
package com.lorvemex.model.mall;

public class SpecItem {

	private String item_id;
	private String item;
	/**
	 * A string rather than a boolean. Its values are whatever callers store, and it is null until
	 * set.
	 */
	private String isSelect;

	public String getIsSelect() {
		return isSelect;
	}

	public String getItem() {
		return item;
	}

	public String getItemId() {
		return item_id;
	}

	@Override
	public String toString() {
		return "SpecItem{" +
				"item_id='" + item_id + '\'' +
				", item='" + item + '\'' +
				", isSelect='" + isSelect + '\'' +
				'}';
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setItemId(String item_id) {
		this.item_id = item_id;
	}
}
