/*
 * A plain value holder with no logic of its own: each field is read and written only through its
 * getter and setter, and none of them checks its input, so a null title or text is kept as given.
 */
package com.sy4399.cnzs;

/** One local notification of PushService: whether it is on, its id, text and time of day. */
public class PushMes {
	private boolean active;
	private int id;
	private String title;
	private String pushContent;
	/**
	 * Hour and minute are kept as two separate ints, and nothing here bounds them to a time of
	 * day.
	 */
	private int hour;
	private int minute;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
