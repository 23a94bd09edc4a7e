package com.dorroro.card;

import com.branono.icardreader.model.IdentityCardZ;

/**
 * The ID card that nfc2's readers hand back as JSON: the card model the reader libraries share
 * (IdentityCardZ), with the SAM's identifier the server sends beside the record.
 */
public class CardInfo extends IdentityCardZ {
	public String samId;
}
