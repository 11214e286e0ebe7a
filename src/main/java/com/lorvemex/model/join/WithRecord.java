/*
 * Holds one record with an amount, a status code, a status name and a pay time, all as strings.
 */
package com.lorvemex.model.join;

public class WithRecord {

	private String money;
	/**
	 * Has a setter but no getter, so it can be read back only through toString, while status_name
	 * has its own getter.
	 */
	private String status;
	private String pay_time;
	private String status_name;


	public String getMoney() {
		return money;
	}

	public String getPayTime() {
		return pay_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusName(String status_name) {
		this.status_name = status_name;
	}

	@Override
	public String toString() {
		return "WithRecord{" +
				"money='" + money + '\'' +
				", status='" + status + '\'' +
				", pay_time='" + pay_time + '\'' +
				", status_name='" + status_name + '\'' +
				'}';
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayTime(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getStatusName() {
		return status_name;
	}
}
