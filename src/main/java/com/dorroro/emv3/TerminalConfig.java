/*
 * Aggregates one configuration: a version byte, an enabled flag, three raw lists and two owned
 * objects. Personal fields are read and written through the CardDataRecord, and index, limit, name
 * and label through the SessionIdentity. Neither object is replaced after construction, so every
 * delegating setter changes the same instance that the protected getters return.
 */
package com.dorroro.emv3;

import java.util.ArrayList;
import java.util.List;

public class TerminalConfig
{
    private byte version;
    private boolean enabled;
    /**
     * Filled through addRule with AidInfo objects; the list is raw, so callers of getRules can
     * insert anything.
     */
    private List rules;
    /**
     * Holds TransactionRecord objects added through addEntry.
     */
    private List entries;
    /**
     * Holds TagRecord objects added through addLog.
     */
    private List logs;
    private CardDataRecord cardData;
    private SessionIdentity session;
    
    /**
     * Starts with version 0, disabled, three empty lists and a blank CardDataRecord.
     */
    public TerminalConfig()
    {
    	version = 0;
		enabled = false;
		rules = new ArrayList();
		entries = new ArrayList();
		logs = new ArrayList();
		cardData = new CardDataRecord();
		// Each new TerminalConfig builds a fresh SessionIdentity, so it gets its own random
		// session id.
		session = new SessionIdentity();
    }
    
    /**
     * Returns the live record, not a copy; a subclass that changes it changes what the public
     * getters report.
     */
    protected final CardDataRecord getCardData() {
        return this.cardData;
    }
    
    public void setGender(final byte gender) {
        this.cardData.setGender(gender);
    }
    
    public void setIndex(final int index) {
        this.session.setIndex(index);
    }
    
    /**
     * Duplicates are kept; adding the same AidInfo twice leaves two entries.
     */
    public void addRule(final AidInfo rule) {
        this.rules.add(rule);
    }
    
    public void addEntry(final TransactionRecord entry) {
        this.entries.add(entry);
    }
    
    public void addLog(final TagRecord log) {
        this.logs.add(log);
    }
    
    public void setFirstName(final String firstName) {
        this.cardData.setFirstNameValue(firstName);
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Gives subclasses the session object, whose id no public method of this class returns.
     */
    protected final SessionIdentity getSession() {
        return this.session;
    }
    
    public void setAge(final byte age) {
        this.cardData.setAge(age);
    }
    
    public void setLimit(final int limit) {
        this.session.setLimit(limit);
    }
    
    /**
     * List.remove drops only the first match by equals, and none of AidInfo, TransactionRecord or
     * TagRecord overrides equals. So only the same instance matches, and a missing one is ignored.
     */
    public void removeRule(final AidInfo rule) {
        this.rules.remove(rule);
    }
    
    public void removeEntry(final TransactionRecord entry) {
        this.entries.remove(entry);
    }
    
    public void removeLog(final TagRecord log) {
        this.logs.remove(log);
    }
    
    public void setLastName(final String lastName) {
        this.cardData.setLastNameValue(lastName);
    }
    
    public String getFirstName() {
        return this.cardData.getFirstName();
    }
    
    public void setStatus(final byte status) {
        this.cardData.setStatus(status);
    }
    
    public void setEmail(final String email) {
        this.cardData.setEmailValue(email);
    }
    
    public String getLastName() {
        return this.cardData.getLastName();
    }
    
    public void setPhone(final String phone) {
        this.cardData.setPhoneValue(phone);
    }
    
    public void setVersion(final byte version) {
        this.version = version;
    }
    
    public String getEmail() {
        return this.cardData.getEmail();
    }
    
    public void setAddress(final String address) {
        this.cardData.setAddressValue(address);
    }
    
    public String getPhone() {
        return this.cardData.getPhone();
    }
    
    public void setCity(final String city) {
        this.cardData.setCityValue(city);
    }
    
    public byte getGender() {
        return this.cardData.getGenderValue();
    }
    
    public void setCountry(final String country) {
        this.cardData.setCountryValue(country);
    }
    
    public String getAddress() {
        return this.cardData.getAddress();
    }
    
    public void setZipCode(final String zipCode) {
        this.cardData.setZipCodeValue(zipCode);
    }
    
    public String getCity() {
        return this.cardData.getCity();
    }
    
    public void setNote(final String note) {
        this.cardData.setNote(note);
    }
    
    public byte getAge() {
        return this.cardData.getAge();
    }
    
    public void setName(final String name) {
        this.session.setName(name);
    }
    
    public String getCountry() {
        return this.cardData.getCountry();
    }
    
    public void setLabel(final String label) {
        this.session.setLabel(label);
    }
    
    public String getZipCode() {
        return this.cardData.getZipCode();
    }
    
    public byte getStatus() {
        return this.cardData.getStatus();
    }
    
    public String getNote() {
        return this.cardData.getNote();
    }
    
    public int getIndex() {
        return this.session.getIndex();
    }
    
    public int getLimit() {
        return this.session.getLimit();
    }
    
    public String getName() {
        return this.session.getName();
    }
    
    public String getLabel() {
        return this.session.getLabel();
    }
    
    /**
     * Returns the internal list itself, so changes made through it bypass addRule and removeRule.
     */
    public List getRules() {
        return this.rules;
    }
    
    public List getEntries() {
        return this.entries;
    }
    
    public List getLogs() {
        return this.logs;
    }
    
    public byte getVersion() {
        return this.version;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
}
