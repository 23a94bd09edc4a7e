package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the PIN pad's keyboard asks for: the card number the PIN block is bound to, the
 * PIN key to encrypt with, the allowed PIN lengths and the seconds to wait.
 */
public class KeyboardConfig implements Parcelable {
    public static final Parcelable.Creator<KeyboardConfig> CREATOR = new Parcelable.Creator<KeyboardConfig>() {
        @Override
        public KeyboardConfig createFromParcel(Parcel in) {
            KeyboardConfig value = new KeyboardConfig();
            value.cardNo = in.readString();
            value.keyIndex = in.readInt();
            value.minLength = in.readInt();
            value.maxLength = in.readInt();
            value.timeoutSec = in.readInt();
            return value;
        }

        @Override
        public KeyboardConfig[] newArray(int size) {
            return new KeyboardConfig[size];
        }
    };

    public String cardNo;
    public int keyIndex;
    public int minLength;
    public int maxLength;
    public int timeoutSec;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeInt(keyIndex);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        dest.writeInt(timeoutSec);
    }
}
