/*
 * Carries six byte arrays and an int count, and writes them into an Android Parcel. writeToParcel
 * writes part1 through part6 and then count, so any reader must read them in that same order.
 * Setters and getters keep the caller's arrays by reference.
 */
package com.dorroro.emv4;

import android.os.Parcel;

public class ParcelPayload {

    byte[] part1;

    byte[] part2;

    byte[] part3;

    byte[] part4;

    byte[] part5;

    byte[] part6;

    /**
     * Set only through setCount and never computed from the parts.
     */
    int count;


    /**
     * @return the count
     */
    public int getCount() {
        return this.count;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }


    public void writeToParcel(Parcel dest) {
        // The order of these writes is the wire layout, and reordering them breaks any matching
        // read.
        dest.writeByteArray(this.part1);
        dest.writeByteArray(this.part2);
        dest.writeByteArray(this.part3);
        dest.writeByteArray(this.part4);
        dest.writeByteArray(this.part5);
        dest.writeByteArray(this.part6);
        dest.writeInt(this.count);
    }


    public void setPart1(byte[] part1) {
        // Stores the reference itself, so later changes to the caller's array show up in the
        // parcel.
        this.part1 = part1;

    }

    public void setPart2(byte[] part2) {
        this.part2 = part2;
    }

    /**
     * @return the part1
     */
    public byte[] getPart1() {
        return this.part1;
    }

    public void setPart3(byte[] part3) {
        this.part3 = part3;
    }

    /**
     * @return the part2
     */
    public byte[] getPart2() {
        return this.part2;
    }

    public void setPart4(byte[] part4) {
        this.part4 = part4;

    }

    /**
     * @return the part3
     */
    public byte[] getPart3() {
        return this.part3;
    }

    public void setPart5(byte[] part5) {
        this.part5 = part5;
    }

    /**
     * @return the part4
     */
    public byte[] getPart4() {
        return this.part4;
    }

    public void setPart6(byte[] part6) {
        this.part6 = part6;

    }

    /**
     * @return the part5
     */
    public byte[] getPart5() {
        return this.part5;
    }

    /**
     * @return the part6
     */
    public byte[] getPart6() {
        return this.part6;
    }

}
