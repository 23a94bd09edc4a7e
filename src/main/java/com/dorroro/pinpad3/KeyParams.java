package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which key a key block is read for: its type (the MAINKEY_TYPE_ values) and index.
 */
public class KeyParams implements Parcelable {
    public static final Parcelable.Creator<KeyParams> CREATOR = new Parcelable.Creator<KeyParams>() {
        @Override
        public KeyParams createFromParcel(Parcel in) {
            KeyParams value = new KeyParams();
            value.keyType = in.readInt();
            value.keyIndex = in.readInt();
            return value;
        }

        @Override
        public KeyParams[] newArray(int size) {
            return new KeyParams[size];
        }
    };

    public int keyType;
    public int keyIndex;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyType);
        dest.writeInt(keyIndex);
    }
}
