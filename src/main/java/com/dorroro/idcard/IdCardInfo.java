package com.dorroro.idcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields of an ID card that the service reads, carried to the read callback in the order
 * CREATOR reads them.
 */
public class IdCardInfo implements Parcelable {
	public static final Parcelable.Creator<IdCardInfo> CREATOR = new Parcelable.Creator<IdCardInfo>() {
		@Override
		public IdCardInfo createFromParcel(Parcel in) {
			IdCardInfo info = new IdCardInfo();
			info.name = in.readString();
			info.gender = in.readString();
			info.nation = in.readString();
			info.birthDate = in.readString();
			info.address = in.readString();
			info.idNumber = in.readString();
			info.issuingAuthority = in.readString();
			info.validFrom = in.readString();
			info.validTo = in.readString();
			info.photo = in.createByteArray();
			return info;
		}

		@Override
		public IdCardInfo[] newArray(int size) {
			return new IdCardInfo[size];
		}
	};

	public String name;
	public String gender;
	public String nation;
	public String birthDate;
	public String address;
	public String idNumber;
	public String issuingAuthority;
	public String validFrom;
	public String validTo;
	/** The photo as the card holds it (WLT), undecoded. */
	public byte[] photo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(gender);
		dest.writeString(nation);
		dest.writeString(birthDate);
		dest.writeString(address);
		dest.writeString(idNumber);
		dest.writeString(issuingAuthority);
		dest.writeString(validFrom);
		dest.writeString(validTo);
		dest.writeByteArray(photo);
	}
}
