/*
 * Holds one log entry as three strings: a status description, an action note and a time, with no
 * parsing.
 */
package com.lorvemex.model.join;

public class OrderLog {
	
	private String status_desc;
	private String action_note;
	/**
	 * log_time stays the raw string as set, so any date formatting or sorting must happen in
	 * callers.
	 */
	private String log_time;
	
	

	@Override
	public String toString() {
		return "OrderLog{" +
				"status_desc='" + status_desc + '\'' +
				", action_note='" + action_note + '\'' +
				", log_time='" + log_time + '\'' +
				'}';
	}

	public String getActionNote() {
		return action_note;
	}

	public String getLogTime() {
		return log_time;
	}

	public String getStatusDesc() {
		return status_desc;
	}
	public void setActionNote(String action_note) {
		this.action_note = action_note;
	}

	public void setLogTime(String log_time) {
		this.log_time = log_time;
	}
	
	public void setStatusDesc(String status_desc) {
		this.status_desc = status_desc;
	}




}
