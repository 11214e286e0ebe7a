/*
 * Holds six strings tying an order id to a plan, a product, a price and a qrcode value. Values go
 * in only through setters and come out through a few getters or toString, with no parsing or
 * checks.
 */
package com.lorvemex.model.join;

public class Accessorie {
	
	private String qrcode;//二维码/分享录单URL
	private String order_id;  //订单id
	private String plan_id;      //分成方案id
	private String goods_name;      //推荐品牌
	private String price;    //推荐售价
	private String solution_name;      //分成方案名称		

	public String getGoodsName() {
		return goods_name;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setPlanId(String plan_id) {
		this.plan_id = plan_id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setSolutionName(String solution_name) {
		this.solution_name = solution_name;
	}

	/**
	 * Prints all six fields. plan_id, price and solution_name have setters but no getters here, so
	 * toString is the only shown way to read them back.
	 */
	@Override
	public String toString() {
		return "Accessorie{" +
				"plan_id='" + plan_id + '\'' +
				", qrcode='" + qrcode + '\'' +
				", goods_name='" + goods_name + '\'' +
				", price='" + price + '\'' +
				", order_id='" + order_id + '\'' +
				", solution_name='" + solution_name + '\'' +
				'}';
	}

	public void setGoodsName(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getQrcode() {
		return qrcode;
	}

}
