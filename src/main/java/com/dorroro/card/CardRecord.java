package com.dorroro.card;

/**
 * The holder data of an ID card as codec4.FrameCodec.parsePersonInfo reads it, with what the
 * readers attach to it (the IV and the texts read beside it).
 */
public class CardRecord {
	public String name;
	public String gender;
	public String nation;
	public String birth;
	public String address;
	public String idNumber;
	public String authority;
	public String validStart;
	public String validEnd;
	public String ivHex;
	public String cardSecretHex;
	public String extraText;
	public String extraInfo;
	public String cardText;
}
