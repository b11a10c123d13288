package com.RenteTix.netphone.model;

/**
 * One call-log row: duration in seconds, the cached name, the number, the call type and the date.
 */
public class CalllogItem {
	private long duration;
	private String name;
	private String phone;
	private String type;
	private String date;

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
