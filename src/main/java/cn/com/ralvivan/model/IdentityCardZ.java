package cn.com.ralvivan.model;

/** A read card as the readers hand it out in JSON: text fields, period "start-end" and the JPEG photo. */
public class IdentityCardZ {
    public String name;
    public String gender;
    public String ethnicity;
    public String birth;
    public String address;
    public String cardNo;
    public String authority;
    public String period;
    public byte[] avatar;
    public String SignStr;
    public String TimeTag;
    public String Uuid;
}
