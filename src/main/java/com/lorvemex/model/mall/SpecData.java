/*
 * Holds one named option group and its SpecItem choices. MallGoods keeps a list of these.
 */
package com.lorvemex.model.mall;

import java.util.List;

public class SpecData {

	private String name;
	/**
	 * Null until setList is called, and held by reference.
	 */
	private List<SpecItem> list;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "SpecData{" +
				"name='" + name + '\'' +
				", list=" + list +
				'}';
	}

	public List<SpecItem> getList() {
		return list;
	}

	public void setList(List<SpecItem> list) {
		this.list = list;
	}
}
