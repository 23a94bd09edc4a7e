package com.dorroro.model4;

/**
 * Java Beans object representing an identity.
 */
public class Profile {

    /**
     * Primitive, so an unset rank reads 0.
     */
    private int rank;
	private String firstName;
	private String lastName;
	
	private String city;
	private String street;
	/**
	 * Integer holds no leading zeros, so a zip such as 01234 comes back as 1234. Both zipCode and
	 * houseNumber can be null.
	 */
	private Integer zipCode;
	private Integer houseNumber;
	private String region;
	private String country;

	/**
	 * @return the firstName
	 */
	public java.lang.String getFirstName() {
		return firstName;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	/**
	 * @param zip the zip to set
	 */
	public void setZipCode(Integer zip) {
		this.zipCode = zip;
	}

	/**
	 * @param firstName the firstName to set, ignored if null
	 */
	public void setFirstNameFromLong(Long firstName) {
		// A null argument leaves the current first name untouched rather than clearing it.
		// Otherwise the decimal form is stored, e.g. 42L becomes "42".
		if(firstName != null) {
			setFirstName(java.lang.String.valueOf(firstName));
		}
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(java.lang.String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public java.lang.String getLastName() {
		return lastName;
	}
	
	/**
	 * @param houseNumber the houseNumber to set
	 */
	public void setHouseNumber(Integer houseNumber) {
		this.houseNumber = houseNumber;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(java.lang.String lastName) {
		this.lastName = lastName;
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
	 * @return the street
	 */
	public java.lang.String getStreet() {
		return street;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(java.lang.String street) {
		this.street = street;
	}
	
	/**
	 * @return the zipCode
	 */
	public Integer getZipCode() {
		return this.zipCode;
	}
	
	/**
	 * @param region the region to set
	 */
	public void setRegion(java.lang.String region) {
		this.region = region;
	}

	/**
	 * @return the houseNumber
	 */
	public Integer getHouseNumber() {
		return this.houseNumber;
	}
	/**
	 * @param country the country to set
	 */
	public void setCountry(java.lang.String country) {
		this.country = country;
	}

	/**
	 * @return the region
	 */
	public java.lang.String getRegion() {
		return region;
	}

	/**
	 * @return the country
	 */
	public java.lang.String getCountry() {
		return country;
	}

    /**
     * @return the rank
     */
    public int getRank() {
        return rank;
    }

}
