/*
 * Controls a running transaction: amounts, limits, online and cancel flags are set on it, raw data
 * is fed in, and buildRecord and buildCardData each take a Set of tags or fields to assemble their
 * result.
 */
package com.dorroro.emv9;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public interface TransactionHandler {

	void handleMessage(PersonRecord message);

	void applyData(byte[] data);

	void setAmountRange(BigDecimal from, BigDecimal to, boolean isPercent);

	void setOnline(boolean isOnline);

	void setAmount(BigDecimal transactionAmount);

	void setLimits(int mode, int foreignMode, BigDecimal floorAmount, BigDecimal maxAmount, boolean isAuthorised);

	void setCancelled(boolean buttonPressed);

	void storeData(byte[] data);

	List getMessages();

	void reset();

	TransactionData buildRecord(Set tags);

	CardData2 buildCardData(Set fields);

}
