/*
 * Rebuilds MagCardData from a parcel in the order writeToParcel writes it: the type, the flag as
 * an int, then the raw bytes, which the constructor re-parses into tracks.
 */
package com.dorroro.magcard;

import android.os.Parcel;
import android.os.Parcelable;
import com.dorroro.util.ParcelUtils;

class MagCardDataCreator implements Parcelable.Creator<MagCardData> 
{
	@Override
	public MagCardData createFromParcel(Parcel in) {
		return readMagCardData(in);
	}

	@Override
	public MagCardData[] newArray(int size) {
		return newMagCardDataArray(size);
	}
	
	public MagCardData readMagCardData(Parcel source)
	{
		int type = source.readInt();
		// Only exactly 1 reads as true.
		boolean flag = source.readInt() == 1;
		byte[] rawData = ParcelUtils.readBytes(source);
		return new MagCardData(type, flag, rawData);
	}
	
	public MagCardData[] newMagCardDataArray(int size)
	{
		return new MagCardData[size];
	}
}
