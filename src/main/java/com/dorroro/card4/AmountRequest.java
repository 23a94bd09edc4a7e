/*
 * Variant of TransactionRequest that carries a 12-digit amount string in place of the int status
 * and sends ExtendedAidConfig entries instead of AidConfig ones. It overrides writeAids and
 * writeExtra, the two hooks writeTo calls, so the parcel keeps its shape while the content
 * differs.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.bridge.CharsetDetector;

import java.util.ArrayList;
import java.util.List;

public class AmountRequest extends TransactionRequest
{
	private String amount = "";
	private List extendedConfigs = new ArrayList();

	@Deprecated
	@Override
	public void addAidConfig(AidConfig aid)
	{
		// Throws so that AidConfig entries cannot be added; extended entries go through
		// addExtendedConfig.
		throw new IllegalAccessError("not support");
	}

	@Override
	void writeExtra(Parcel parcel)
	{
		// Writes the GBK bytes of the amount, which is the empty string until setAmount succeeds.
		parcel.writeByteArray(CharsetDetector.encodeGbk(amount));
	}

	@Override
	public void setStatus(int status)
	{
		// Example: status 1500 becomes 000000001500; -5 formats as -00000000005, whose leading
		// minus fails setAmount's digit check and throws.
		setAmount(String.format("%012d", status));
	}

	@Override
	void writeAids(Parcel parcel)
	{
		parcel.writeInt(extendedConfigs.size());
		for (int i = 0; i < extendedConfigs.size(); i++)
		{
			ExtendedAidConfig aid = (ExtendedAidConfig) extendedConfigs.get(i);
			parcel.writeByteArray(aid.getData());
		}
	}

	public void setAmount(String s)
	{
		// Accepts exactly twelve ASCII digits; anything else throws before amount changes.
		if (s.length() != 12)
		{
			throw new IllegalArgumentException("amount format error!");
		}
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < '0' || c > '9')
				throw new IllegalArgumentException("amount format error!");
		}
		amount = s;
	}

	public void addExtendedConfig(ExtendedAidConfig aid)
	{
		extendedConfigs.add(aid);
	}
}
