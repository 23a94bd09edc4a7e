package com.dorroro.pinpad3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Track data to encrypt with the track data key of the given index.
 */
public class CardParams implements Parcelable {
    public static final Parcelable.Creator<CardParams> CREATOR = new Parcelable.Creator<CardParams>() {
        @Override
        public CardParams createFromParcel(Parcel in) {
            CardParams value = new CardParams();
            value.keyIndex = in.readInt();
            value.trackData = in.createByteArray();
            return value;
        }

        @Override
        public CardParams[] newArray(int size) {
            return new CardParams[size];
        }
    };

    public int keyIndex;
    public byte[] trackData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(keyIndex);
        dest.writeByteArray(trackData);
    }
}
