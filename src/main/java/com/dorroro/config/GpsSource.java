/*
 * Mutable bean holding latitude, longitude, time, radius and a message, all as strings. Every
 * field is null until set, and toString prints them in one bracketed line in which unset fields
 * appear as the text null.
 */
package com.dorroro.config;

public class GpsSource {

	private String latitude;
	private String longitude;
	private String time;
	private String radius;
	private String msg;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "GpsSource [latitude=" + latitude + ", lontitude=" + longitude + ", time=" + time + ", radius=" + radius + ", msg=" + msg + "]";
	}
}
