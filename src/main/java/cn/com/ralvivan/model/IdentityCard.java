package cn.com.ralvivan.model;

/** The text fields of an ID card, as IdCardParser reads them from the card's 256-byte text block. */
public class IdentityCard {
    public String enname;
    public String gender;
    public String name;
    public String ehtnic;
    public String birthday;
    public String address;
    public String number;
    public String signedBy;
    public String startDate;
    public String endDate;
    public String type;
    public String version;
    public String passnumber;
    public String numberofissue;
}
