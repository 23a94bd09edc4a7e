/*
 * Parcelable result of a device call: a status code, an optional nested parcelable and an optional
 * byte array. writeToParcel and the private parcel constructor must keep the same field order,
 * because the proxy rebuilds responses through CREATOR.
 */
package com.dorroro.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于设备接口返回数据
 **/

public class DeviceResponse implements Parcelable {
    /**
     * The proxy uses this to rebuild a response from a reply parcel.
     */
    public static final Parcelable.Creator<DeviceResponse> CREATOR = new Parcelable.Creator<DeviceResponse>() {
        @Override
        public DeviceResponse createFromParcel(Parcel in) {
            return new DeviceResponse(in);
        }

        @Override
        public DeviceResponse[] newArray(int size) {
            return new DeviceResponse[size];
        }
    };
    private int code;
    private byte[] data;
    private Parcelable parcelable;

    /**
     * Leaves data and parcelable null.
     */
    public DeviceResponse(int code) {
        this.code = code;
    }

    public DeviceResponse(int code, Parcelable parcelable) {
        this.code = code;
        this.data = null;
        this.parcelable = parcelable;
    }

    public DeviceResponse(int code, byte[] data, Parcelable parcelable) {
        this.code = code;
        this.data = data;
        this.parcelable = parcelable;
    }

    private DeviceResponse(Parcel in) {
        this.code = in.readInt();
        // Reads in the order writeToParcel writes: code, parcelable, then the length marker.
        this.parcelable = in.readParcelable(DeviceResponse.class.getClassLoader());
        int len = in.readInt();
        // A length of -1 marks a null array, which leaves data null.
        if (len >= 0) {
            data = new byte[len];
            if (len > 0) {
                in.readByteArray(data);
            }
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setParcelable(Parcelable parcelable) {
        this.parcelable = parcelable;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public Parcelable getParcelable() {
        return parcelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(parcelable, flags);
        if (data == null) {
            // Writing -1 lets the reader tell a null array from an empty one.
            dest.writeInt(-1);
        } else {
            dest.writeInt(data.length);
            dest.writeByteArray(data);
        }
    }

}
