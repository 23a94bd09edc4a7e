package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The versions of the keys the PIN pad holds: the main key's and the work keys'.
 */
public class KeyVersionInfo implements Parcelable {
    public static final Parcelable.Creator<KeyVersionInfo> CREATOR = new Parcelable.Creator<KeyVersionInfo>() {
        @Override
        public KeyVersionInfo createFromParcel(Parcel in) {
            KeyVersionInfo value = new KeyVersionInfo();
            value.mainKeyVersion = in.readString();
            value.workKeyVersion = in.readString();
            return value;
        }

        @Override
        public KeyVersionInfo[] newArray(int size) {
            return new KeyVersionInfo[size];
        }
    };

    public String mainKeyVersion;
    public String workKeyVersion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainKeyVersion);
        dest.writeString(workKeyVersion);
    }
}
