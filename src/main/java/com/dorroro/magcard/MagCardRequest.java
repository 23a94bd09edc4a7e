package com.dorroro.magcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a magnetic card read asks for: the track type, the read mode and an optional payload,
 * carried to the service in the order CREATOR reads them.
 */
public class MagCardRequest implements Parcelable {
	public static final Parcelable.Creator<MagCardRequest> CREATOR = new Parcelable.Creator<MagCardRequest>() {
		@Override
		public MagCardRequest createFromParcel(Parcel in) {
			MagCardRequest request = new MagCardRequest();
			request.type = in.readByte();
			request.mode = in.readByte();
			request.payload = in.createByteArray();
			return request;
		}

		@Override
		public MagCardRequest[] newArray(int size) {
			return new MagCardRequest[size];
		}
	};

	private byte type;
	private byte mode;
	private byte[] payload;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(type);
		dest.writeByte(mode);
		dest.writeByteArray(payload);
	}
}
