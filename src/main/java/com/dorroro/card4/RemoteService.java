/*
 * Base for one request and reply exchange with a numbered service through
 * MasterController.transact5. invoke writes the command code followed by the subclass's writeArgs
 * output, sends it, and hands the reply to readResult. The helpers encode a list as a count
 * followed by one byte array per item.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteSource;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.exception2.TokenException;

import java.util.ArrayList;
import java.util.List;

public abstract class RemoteService
{
	private int serviceId;

	public RemoteService(int id)
	{
		serviceId = id;
	}

	public abstract void writeArgs(Parcel parcel);

	public abstract void readResult(Parcel parcel);

	public void onError(TokenException e)
	{
	}

	public void writeItem(Parcel parcel, ByteSource o)
	{
		parcel.writeByteArray(o.getData());
	}

	public void writeItems(Parcel parcel, List list)
	{
		parcel.writeInt(list.size());
		for (int i = 0; i < list.size(); i++)
		{
			ByteSource o = (ByteSource) list.get(i);
			writeItem(parcel, o);
		}
	}

	public void writeStrings(Parcel parcel, List list)
	{
		parcel.writeInt(list.size());
		for (int i = 0; i < list.size(); i++)
		{
			// Each string is read as hex, so 01AF becomes two bytes.
			String s = (String) list.get(i);
			byte[] b = ByteUtils2.hexToBytes(s);
			parcel.writeByteArray(b);
		}
	}

	public static void readItem(Parcel parcel, ByteSource o)
	{
		byte[] buf = parcel.createByteArray();
		o.accept(buf);
	}

	public static List readList(Parcel parcel, Class type)
	{
		ArrayList list = new ArrayList();
		readListInto(parcel, type, list);
		return list;
	}

	public static void readListInto(Parcel parcel, Class type, List list)
	{
		// type must be a ByteSource with a no-argument constructor; one new instance per counted
		// item is filled from its own byte array.
		int n = parcel.readInt();
		for (; n-- > 0; )
		{
			ByteSource o = null;
			try
			{
				o = (ByteSource) type.newInstance();
			} catch (IllegalAccessException | InstantiationException e)
			{
				e.printStackTrace();
			}
			readItem(parcel, o);
			list.add(o);
		}
	}

	/**
	 * An empty reply still runs readResult and returns 0; otherwise the first int is the status,
	 * read before readResult sees the rest. A TokenException calls onError and returns -1, and
	 * both parcels are recycled in every case.
	 */
	public int invoke(int code)
	{
		Parcel in = Parcel.obtain();
		Parcel parcel = Parcel.obtain();
		try
		{
			in.writeInt(code);
			writeArgs(in);
			MasterController.getInstance().transact5(serviceId, in, parcel);
			if (parcel.dataAvail() == 0)
			{
				readResult(parcel);
				return 0;
			} else
			{
				int status = parcel.readInt();
				readResult(parcel);
				return status;
			}
		} catch (TokenException e)
		{
			e.printStackTrace();
			onError(e);
			return -1;
		} finally
		{
			in.recycle();
			parcel.recycle();
		}
	}
}
