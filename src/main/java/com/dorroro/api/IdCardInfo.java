/*
 * Holds identity-card fields as a plain mutable bean: text fields as Strings and the portrait both
 * as an Android Bitmap and as raw bytes, each with a getter and setter. No setter validates or
 * copies its argument. Every setter simply stores the reference it is given, so a caller that
 * later changes the array it passed to setPhotoData changes the stored data too.
 */
package com.dorroro.api;

import android.graphics.Bitmap;

public class IdCardInfo {
    private String address;
    private String birthDate;
    private String gender;
    private String idNumber;
    private String issuingAuthority;
    private String latestAddress;
    private String name;
    private String nation;
    /**
     * The Bitmap and photoData are set independently, so nothing in this class keeps the two
     * portrait forms consistent with each other.
     */
    private Bitmap photo;
    private byte[] photoData;
    private String validFrom;
    private String validTo;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return this.nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return this.idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIssuingAuthority() {
        return this.issuingAuthority;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public String getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return this.validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getLatestAddress() {
        return this.latestAddress;
    }

    public void setLatestAddress(String latestAddress) {
        this.latestAddress = latestAddress;
    }

    public Bitmap getPhoto() {
        return this.photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public byte[] getPhotoData() {
        return this.photoData;
    }

    /**
     * Stores the caller's array as is, without copying it.
     */
    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

    /**
     * Builds one labelled line per text field, in this order: name, gender, birth date, nation,
     * address, ID number, issuing authority, validity start, validity end, latest address. A field
     * that was never set prints as null. Both photo fields are left out.
     */
    public String toString() {
        return "姓名:" + this.name + "\n性别:" + this.gender + "\n出身年月:" + this.birthDate + "\n名族:" + this.nation + "\n住址:" + this.address + "\n身份证号:" + this.idNumber + "\n签发机关:" + this.issuingAuthority + "\n有效期开始:" + this.validFrom + "\n有效期截止:" + this.validTo + "\n最新住址:" + this.latestAddress;
    }
}
