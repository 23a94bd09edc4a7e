/*
 * Pair of byte-array references returned by startPinInputBlock; unlike ByteArrayPair, either side
 * can be replaced after construction. Arrays are stored by reference, not copied.
 */
package com.dorroro.pinpad6;

/*
	可更新pair，保存两个字节数组引用。
*/
public class MutableByteArrayPair {
	private byte[] first;
	private byte[] second;
	
	public MutableByteArrayPair(byte[] a, byte[] b) {
		this.first = a;
		this.second = b;
	}
	
	/* 
		设置第一个字段数据。
	*/
	public void setFirst(final byte[] v) {
        this.first = v;
    }
	public byte[] getFirst() {
        return this.first;
    }
	
	
	/* 
		设置第二个字段数据。
	*/
	public void setSecond(final byte[] v) {
        this.second = v;
    }
	public byte[] getSecond() {
        return this.second;
    }
}
