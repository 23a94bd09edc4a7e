/*
 * Plain mutable record of personal fields: eight strings and three bytes (gender, age and status),
 * with no validation and no derived values. TerminalConfig keeps one instance and forwards each of
 * its personal accessors to it.
 */
package com.dorroro.emv3;

public class CardDataRecord
{
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    /**
     * A byte holds -128 to 127; nothing here checks the value.
     */
    private byte gender;
    private String address;
    private String city;
    /**
     * An age above 127 cannot be held; an int 200 cast to byte is kept as -56.
     */
    private byte age;
    private String country;
    private String zipCode;
    /**
     * Stored as given; no set of allowed values is enforced.
     */
    private byte status;
    private String note;
    
    /**
     * All strings start null and all bytes start at 0.
     */
    public CardDataRecord() {
    }
    
    /**
     * Positional arguments mix types: gender follows phone, age follows city and status follows
     * zipCode, so swapping two string arguments still compiles.
     */
    public CardDataRecord(final String firstName, final String lastName, final String email, final String phone, final byte gender, final String address, final String city, final byte age, final String country, final String zipCode, final byte status, final String note) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.gender = gender;
        this.address = address;
        this.city = city;
        this.age = age;
        this.country = country;
        this.zipCode = zipCode;
        this.status = status;
        this.note = note;
    }
    
    public String getFirstName() {
        return this.firstName;
    }
    
    /**
     * String setters end in Value and byte setters do not; TerminalConfig calls these exact names.
     */
    public void setGender(final byte gender) {
        this.gender = gender;
    }
    
    public void setFirstNameValue(final String firstName) {
        this.firstName = firstName;
    }
    
    public String getLastName() {
        return this.lastName;
    }
    
    public void setAge(final byte age) {
        this.age = age;
    }
    
    public void setLastNameValue(final String lastName) {
        this.lastName = lastName;
    }
    
    public String getEmail() {
        return this.email;
    }
    
    public void setStatus(final byte status) {
        this.status = status;
    }
    
    public void setEmailValue(final String email) {
        this.email = email;
    }
    
    public String getPhone() {
        return this.phone;
    }
    
    public void setPhoneValue(final String phone) {
        this.phone = phone;
    }
    
    /**
     * The gender getter is named getGenderValue, unlike the other byte getters.
     */
    public byte getGenderValue() {
        return this.gender;
    }
    
    public void setAddressValue(final String address) {
        this.address = address;
    }
    
    public String getAddress() {
        return this.address;
    }
    
    public void setCityValue(final String city) {
        this.city = city;
    }
    
    public String getCity() {
        return this.city;
    }
    
    public void setCountryValue(final String country) {
        this.country = country;
    }
    
    public byte getAge() {
        return this.age;
    }
    
    public void setZipCodeValue(final String zipCode) {
        this.zipCode = zipCode;
    }
    
    public String getCountry() {
        return this.country;
    }
    
    public void setNote(final String note) {
        this.note = note;
    }
    
    public String getZipCode() {
        return this.zipCode;
    }
    
    public byte getStatus() {
        return this.status;
    }
    
    public String getNote() {
        return this.note;
    }
}
