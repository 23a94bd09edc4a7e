package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PIN block request: the PIN key index, the card number and the entered PIN block to
 * translate.
 */
public class KeyRequest implements Parcelable {
    public static final Parcelable.Creator<KeyRequest> CREATOR = new Parcelable.Creator<KeyRequest>() {
        @Override
        public KeyRequest createFromParcel(Parcel in) {
            KeyRequest value = new KeyRequest();
            value.keyIndex = in.readInt();
            value.cardNo = in.readString();
            value.pinBlock = in.createByteArray();
            return value;
        }

        @Override
        public KeyRequest[] newArray(int size) {
            return new KeyRequest[size];
        }
    };

    public int keyIndex;
    public String cardNo;
    public byte[] pinBlock;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
        dest.writeString(cardNo);
        dest.writeByteArray(pinBlock);
    }
}
