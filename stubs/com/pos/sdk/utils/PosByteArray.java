package com.pos.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the POS terminal SDK's byte buffer that services fill: buffer holds the data, len its length. */
public class PosByteArray implements Parcelable {
    public byte[] buffer;
    public int len;

    public PosByteArray() {
    }

    public PosByteArray(byte[] buffer, int len) {
        this.buffer = buffer;
        this.len = len;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(buffer);
        out.writeInt(len);
    }

    public void readFromParcel(Parcel in) {
        buffer = in.createByteArray();
        len = in.readInt();
    }

    public static final Creator<PosByteArray> CREATOR = new Creator<PosByteArray>() {
        public PosByteArray createFromParcel(Parcel in) {
            PosByteArray a = new PosByteArray();
            a.readFromParcel(in);
            return a;
        }

        public PosByteArray[] newArray(int size) {
            return new PosByteArray[size];
        }
    };
}
