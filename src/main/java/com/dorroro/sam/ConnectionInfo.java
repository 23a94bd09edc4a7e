package com.dorroro.sam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The PSAM card's answer to an APDU, as IPsamService.sendApdu returns it across the binder.
 */
public class ConnectionInfo implements Parcelable {
	private final byte[] data;

	public ConnectionInfo(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<ConnectionInfo> CREATOR = new Parcelable.Creator<ConnectionInfo>() {
		public ConnectionInfo createFromParcel(Parcel in) {
			return new ConnectionInfo(in.createByteArray());
		}

		public ConnectionInfo[] newArray(int size) {
			return new ConnectionInfo[size];
		}
	};
}
