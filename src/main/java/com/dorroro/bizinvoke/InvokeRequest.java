package com.dorroro.bizinvoke;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A query to the business service: the table, the key within it, and the request's bytes.
 */
public class InvokeRequest implements Parcelable {
	private final String table;
	private final String key;
	private final byte[] data;

	public InvokeRequest(String table, String key, byte[] data) {
		this.table = table;
		this.key = key;
		this.data = data;
	}

	public String getTable() {
		return table;
	}

	public String getKey() {
		return key;
	}

	public byte[] getData() {
		return data;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(table);
		dest.writeString(key);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<InvokeRequest> CREATOR = new Parcelable.Creator<InvokeRequest>() {
		public InvokeRequest createFromParcel(Parcel in) {
			String table = in.readString();
			String key = in.readString();
			return new InvokeRequest(table, key, in.createByteArray());
		}

		public InvokeRequest[] newArray(int size) {
			return new InvokeRequest[size];
		}
	};
}
