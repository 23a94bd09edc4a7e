package com.dorroro.bizinvoke;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The business service's answer: a result code (-1 when no service answered), a message and the
 * answer's bytes.
 */
public class InvokeResponse implements Parcelable {
	private final int code;
	private final String message;
	private final byte[] data;

	public InvokeResponse(int code, String message, byte[] data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public byte[] getData() {
		return data;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeString(message);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<InvokeResponse> CREATOR = new Parcelable.Creator<InvokeResponse>() {
		public InvokeResponse createFromParcel(Parcel in) {
			int code = in.readInt();
			String message = in.readString();
			return new InvokeResponse(code, message, in.createByteArray());
		}

		public InvokeResponse[] newArray(int size) {
			return new InvokeResponse[size];
		}
	};
}
