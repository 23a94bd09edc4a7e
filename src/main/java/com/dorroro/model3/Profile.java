/*
 * Holds one person's details as mutable fields, each with a plain getter and setter; nothing is
 * checked or derived, and every field starts as null.
 */
package com.dorroro.model3;

public class Profile {
	/**
	 * KIND_ and MODE_ are bare int codes; no field of this class stores them.
	 */
	public static final int KIND_FIRST = 0;
	public static final int KIND_SECOND = 1;
	public static final int MODE_FIRST = 0;
	public static final int MODE_SECOND = 1;
	/**
	 * startTime and endTime are boxed Long, so null means unset and the time unit is up to
	 * callers.
	 */
	private Long startTime;
	private Long endTime;
	private String code;
	private String name;
	private String title;
	/**
	 * age and height are boxed Integer, so unboxing a getter's result into int throws
	 * NullPointerException while the field is unset.
	 */
	private Integer age;
	private String region;
	private String city;
	private String email;
	private String phone;
	private String country;
	private String note;
	private String remark;
	private String zone;
	private Integer height;
	public void setStartTime(Long startTime){
		this.startTime = startTime;
	}
	public Long getStartTime(){
		return this.startTime;
	}
	public Long getEndTime(){
		return this.endTime;
	}
	public void setEndTime(Long endTime){
		this.endTime = endTime;
	}

	/**
	 * Here code is a String, whereas Record uses an Integer code.
	 */
	public void setCode(String code){
		this.code = code;
	}
	public String getCode(){
		return this.code;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return this.title;
	}
	public void setAge(Integer age){
		this.age = age;
	}
	
	public Integer getAge(){
		return this.age;
	}
	
	
	public void setRegion(String region){
		this.region = region;
	}
	
	public String getRegion(){
		return this.region;
	}
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public String getEmail(){
		return this.email;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	public void setCountry(String country){
		this.country = country;
	}
	
	public String getCountry(){
		return this.country;
	}
	
	public void setNote(String note){
		this.note = note;
	}
	public String getNote(){
		return this.note;
	}
	public void setRemark(String remark){
		this.remark = remark;
	}
	public String getRemark(){
		return this.remark;
	}
	public void setZone(String zone){
		this.zone = zone;
	}
	
	public String getZone(){
		return this.zone;
	}
	/**
	 * The setters store whatever they get, including null and negative numbers.
	 */
	public void setHeight(Integer height){
		this.height = height;
	}
	public Integer getHeight(){
		return this.height;
	}
	
	
	
	
}
