/*
 * Adapter that fixes the service id at 0xFF0002 and renames RemoteService's hooks. writeArgs
 * forwards to writeRequest, readResult to readReply, call to invoke, and the write and read
 * helpers to the base encoders. The owner is kept for subclasses.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.bridge.ByteSource;

import java.util.List;

abstract class ServiceCall extends RemoteService
{
	final CardCommands owner;

	public ServiceCall(CardCommands owner)
	{
		super(0xFF0002);
		this.owner = owner;
	}

	public abstract void writeRequest(Parcel data);

	public abstract void readReply(Parcel reply);

	@Override
	public void writeArgs(Parcel parcel)
	{
		writeRequest(parcel);
	}

	@Override
	public void readResult(Parcel parcel)
	{
		readReply(parcel);
	}

	public int call(int code)
	{
		return invoke(code);
	}

	void write(Parcel parcel, ByteSource o)
	{
		writeItem(parcel, o);
	}

	void write(Parcel parcel, List list)
	{
		writeStrings(parcel, list);
	}

	void read(Parcel parcel, ByteSource o)
	{
		readItem(parcel, o);
	}

	void readTypedList(Parcel parcel, Class type, List list)
	{
		readListInto(parcel, type, list);
	}
}
