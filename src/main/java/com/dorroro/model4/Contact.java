package com.dorroro.model4;

/**
 * Java Beans object representing a contact.
 */
public class Contact {
	   
	/**
	 * The string fields start null and are stored unchecked.
	 */
	private java.lang.String name;
	private java.lang.String email;
	private java.lang.String phone;

	/**
	 * Integer rather than int, so age can be null; unboxing getAge without a null check throws.
	 */
	private java.lang.Integer age;
	
	/**
	 * @return the name
	 */
	public java.lang.String getName() {
		return name;
	}
	/**
	 * @param age the age to set
	 */
	public void setAge(java.lang.Integer age) {
		this.age = age;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(java.lang.String name) {
		this.name = name;
	}
	/**
	 * @return the email
	 */
	public java.lang.String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(java.lang.String email) {
		this.email = email;
	}
	/**
	 * @return the phone
	 */
	public java.lang.String getPhone() {
		return phone;
	}
	/**
	 * @param phone the phone to set
	 */
	public void setPhone(java.lang.String phone) {
		this.phone = phone;
	}
	
	/**
	 * @return the age
	 */
	public java.lang.Integer getAge() {
		return age;
	}

}
