/*
 * Plain holder for six opaque byte arrays and an int length, written to an Android Parcel in a
 * fixed order. It is not a ByteStruct: setters and getters store and return the caller's array
 * references directly, with no copying or length tracking.
 */
package com.dorroro.emv5;

import android.os.Parcel;

public class EmvDataBundle {
    byte[] part1;
    byte[] part2;
    byte[] part3;
    byte[] part4;
    byte[] part5;
    byte[] part6;
    /**
     * Set independently through setLength; nothing here derives it from the parts.
     */
    int length;

    public EmvDataBundle() {
        super();
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public void writeToParcel(Parcel parcel) {
        // Order is part1 through part6, then length; a reader must consume them in that order. A
        // null part is written by Parcel as a null array.
        parcel.writeByteArray(this.part1);
        parcel.writeByteArray(this.part2);
        parcel.writeByteArray(this.part3);
        parcel.writeByteArray(this.part4);
        parcel.writeByteArray(this.part5);
        parcel.writeByteArray(this.part6);
        parcel.writeInt(this.length);
    }

    public void setPart1(byte[] value) {
        this.part1 = value;
    }

    public void setPart2(byte[] value) {
        this.part2 = value;
    }

    public byte[] getPart1() {
        return this.part1;
    }

    public void setPart3(byte[] value) {
        this.part3 = value;
    }

    public byte[] getPart2() {
        return this.part2;
    }

    public void setPart4(byte[] value) {
        this.part4 = value;
    }

    public byte[] getPart3() {
        return this.part3;
    }

    public void setPart5(byte[] value) {
        this.part5 = value;
    }

    public byte[] getPart4() {
        return this.part4;
    }

    public void setPart6(byte[] value) {
        this.part6 = value;
    }

    public byte[] getPart5() {
        return this.part5;
    }

    public byte[] getPart6() {
        return this.part6;
    }
}
