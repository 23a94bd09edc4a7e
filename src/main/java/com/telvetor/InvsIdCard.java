package com.telvetor;

/** A card as InvsUtil reads it: the text fields, the 1024-byte WLT photo and the fingerprint. */
public class InvsIdCard {
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String idNo;
    public String police;
    public String start;
    public String end;
    public byte[] wlt = new byte[1024];
    public byte[] finger;
    /** A foreigner's permanent residence card. */
    public boolean wgr;
}
