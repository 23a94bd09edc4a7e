package com.dorroro.model4;

/**
 * Java Beans object representing an address.
 */
public class Address {

	private String line1;
	private String line2;
	private String city;
	private String zip;
	
	/**
	 * Primitive, so an unset kind reads 0.
	 */
	private int kind;
	
	/**
	 * @return the line1
	 */
	public java.lang.String getLine1() {
		return line1;
	}

	/**
	 * @param kind the kind to set
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}
	
	/**
	 * @param line1 the line1 to set, ignored if null
	 */
	public void setLine1FromLong(Long line1) {
		// Null leaves line1 as it was; a value like 12L is stored as "12".
		if(line1 != null) {
			setLine1(java.lang.String.valueOf(line1));
		}
	}
	/**
	 * @param line1 the line1 to set
	 */
	public void setLine1(java.lang.String line1) {
		this.line1 = line1;
	}
	
	/**
	 * @return the line2
	 */
	public java.lang.String getLine2() {
		return line2;
	}
	
	/**
	 * @param city the city to set, ignored if null
	 */
	public void setCityFromLong(Long city) {
		// Same rule for city: null is ignored rather than clearing the field.
		if(city != null) {
			setCity(java.lang.String.valueOf(city));
		}
	}
	/**
	 * @param line2 the line2 to set
	 */
	public void setLine2(java.lang.String line2) {
		this.line2 = line2;
	}
	
	/**
	 * @return the city
	 */
	public java.lang.String getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(java.lang.String city) {
		this.city = city;
	}
	
	/**
	 * @return the zip
	 */
	public java.lang.String getZip() {
		return zip;
	}
	/**
	 * @param zip the zip to set
	 */
	public void setZip(java.lang.String zip) {
		this.zip = zip;
	}

    /**
     * @return the kind
     */
    public int getKind() {
        return this.kind;
    }	
}
