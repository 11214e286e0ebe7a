/*
 * Holds one account change tied to an order: several money amounts, a change time and a spec name,
 * all as strings exposed through getters and setters.
 */
package com.lorvemex.model.join;

public class TransactionDetail {
	
	private String order_id;   //订单id
	/**
	 * None of the amount fields is parsed or summed here. A caller that needs a total must parse
	 * each string and handle null or non-numeric values itself.
	 */
	private String spread_money;      //分享奖励
	private String faraway_fee;  //偏远费
	private String testing_fee;    //环检费
	private String user_money;    //售会款
	/**
	 * Kept exactly as set, with no format check.
	 */
	private String change_time;    //变更时间
	private String spec_name;    //商品规格
	
	
	public String getChangeTime() {
		return change_time;
	}
	public String getFarawayFee() {
		return faraway_fee;
	}
	public String getOrderId() {
		return order_id;
	}
	public String getSpecName() {
		return spec_name;
	}
	public String getSpreadMoney() {
		return spread_money;
	}
	public String getTestingFee() {
		return testing_fee;
	}
	public String getUserMoney() {
		return user_money;
	}
	/**
	 * Lists the fields in declaration order. For example, with only order_id set to "7", it prints
	 * order_id='7' followed by 'null' for every other field.
	 */
	@Override
	public String toString() {
		return "TransactionDetail{" +
				"order_id='" + order_id + '\'' +
				", spread_money='" + spread_money + '\'' +
				", faraway_fee='" + faraway_fee + '\'' +
				", testing_fee='" + testing_fee + '\'' +
				", user_money='" + user_money + '\'' +
				", change_time='" + change_time + '\'' +
				", spec_name='" + spec_name + '\'' +
				'}';
	}
	public void setChangeTime(String change_time) {
		this.change_time = change_time;
	}
	public void setFarawayFee(String faraway_fee) {
		this.faraway_fee = faraway_fee;
	}
	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}
	public void setSpecName(String spec_name) {
		this.spec_name = spec_name;
	}
	public void setSpreadMoney(String spread_money) {
		this.spread_money = spread_money;
	}
	public void setTestingFee(String testing_fee) {
		this.testing_fee = testing_fee;
	}
	public void setUserMoney(String user_money) {
		this.user_money = user_money;
	}
	
	
	
}
