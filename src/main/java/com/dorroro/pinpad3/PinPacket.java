package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PIN block settings of the PIN pad: the PIN key index and the block format (ISO 9564
 * format 0 is 0).
 */
public class PinPacket implements Parcelable {
    public static final Parcelable.Creator<PinPacket> CREATOR = new Parcelable.Creator<PinPacket>() {
        @Override
        public PinPacket createFromParcel(Parcel in) {
            PinPacket value = new PinPacket();
            value.keyIndex = in.readInt();
            value.format = in.readInt();
            return value;
        }

        @Override
        public PinPacket[] newArray(int size) {
            return new PinPacket[size];
        }
    };

    public int keyIndex;
    public int format;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
        dest.writeInt(format);
    }
}
