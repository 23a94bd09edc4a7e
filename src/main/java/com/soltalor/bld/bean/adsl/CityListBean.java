/*
 * Describes one region entry that can be passed between Android components as a Parcelable and can
 * also be written with Java serialization. writeToParcel and the Parcel constructor must handle
 * the six fields in the same order, and CREATOR is what the platform calls to rebuild instances
 * from a parcel. The only declared constructor is the protected Parcel one.
 */
package com.soltalor.bld.bean.adsl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class CityListBean implements Parcelable,Serializable {

    private int DISABLED;
    private String REGION_NAME;
    private String REGION_CODE;
    private String REGION_LEVEL;
    private int ID;
    private String REGION_CODE_NAME;

    /**
     * Reads int, string, string, string, int, string in exactly the order writeToParcel wrote
     * them; inserting a field in one method but not at the same spot in the other shifts every
     * later value.
     */
    protected CityListBean(Parcel in) {
        DISABLED = in.readInt();
        REGION_NAME = in.readString();
        REGION_CODE = in.readString();
        REGION_LEVEL = in.readString();
        ID = in.readInt();
        REGION_CODE_NAME = in.readString();
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for null and for an empty string, so a region without a name
        // shows Object's default class-and-hash text instead.
        return TextUtils.isEmpty(REGION_NAME)?super.toString(): REGION_NAME;
    }

    public int getDISABLED() {
        return DISABLED;
    }

    public void setDISABLED(int DISABLED) {
        this.DISABLED = DISABLED;
    }

    public String getREGION_NAME() {
        return REGION_NAME;
    }

    public void setREGION_NAME(String REGION_NAME) {
        this.REGION_NAME = REGION_NAME;
    }

    public String getREGION_CODE() {
        return REGION_CODE;
    }

    public void setREGION_CODE(String REGION_CODE) {
        this.REGION_CODE = REGION_CODE;
    }

    public String getREGION_LEVEL() {
        return REGION_LEVEL;
    }

    public void setREGION_LEVEL(String REGION_LEVEL) {
        this.REGION_LEVEL = REGION_LEVEL;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getREGION_CODE_NAME() {
        return REGION_CODE_NAME;
    }

    public void setREGION_CODE_NAME(String REGION_CODE_NAME) {
        this.REGION_CODE_NAME = REGION_CODE_NAME;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DISABLED);
        dest.writeString(REGION_NAME);
        dest.writeString(REGION_CODE);
        dest.writeString(REGION_LEVEL);
        dest.writeInt(ID);
        dest.writeString(REGION_CODE_NAME);
    }

    public static final Creator<CityListBean> CREATOR = new Creator<CityListBean>() {
        @Override
        public CityListBean createFromParcel(Parcel in) {
            return new CityListBean(in);
        }

        @Override
        public CityListBean[] newArray(int size) {
            return new CityListBean[size];
        }
    };
}
