/*
 * Holds one card read and crosses processes as a Parcelable that carries only the type, the flag
 * and the raw bytes. The constructor splits those bytes into track arrays, so the receiving side
 * rebuilds the tracks itself. getAccountNumber reads track 2, and getMac builds and caches a
 * padded byte block from tracks 2 and 3.
 */
package com.dorroro.magcard;

import android.os.Parcel;
import android.os.Parcelable;
import com.dorroro.codec.ByteUtils2;
import com.dorroro.util.ParcelUtils;

public class MagCardData implements Parcelable
{
	public static Parcelable.Creator<MagCardData> CREATOR = new MagCardDataCreator();
	private int type = 1;
	private boolean flag;
	private byte[] rawData;
	private byte[] track1;
	private byte[] track2;
	private byte[] track3;
	/**
	 * Filled by getMac on first use; it stays null while track 2 or track 3 is missing, so in that
	 * case every call recomputes it.
	 */
	private byte[] cachedMac;

	public MagCardData(int type, boolean flag, byte[] rawData) 
	{
		super();
		this.type = type;
		this.flag = flag;
		this.rawData = rawData;
		if (rawData == null || rawData.length == 0) {
			return;
		}
		//MODE_READ模式
		if (type == MagCardService.MODE_READ || type == 0x05) {
			int offset = 0;
			int length;
			if (type == 0x05) {
				//设置了读取第一磁道
				length = (rawData[offset] & 0xff);
				if (length > 0) {
					if (length > rawData.length - 1) {
						return;
					}
					track1 = new byte[length];
					System.arraycopy(rawData, 1, track1, 0, length);
					offset += length;
				}
				offset += 1;
			}
			if (offset >= rawData.length) {
				return;
			}
			length = (rawData[offset] & 0xff);
			if (length > 0) {
				if (length > rawData.length - offset - 1) {
					return;
				}
				track2 = new byte[length];
				System.arraycopy(rawData, offset + 1, track2, 0, length);
				offset += length + 1;
			} else {
				offset += 1;
			}
			if (offset >= rawData.length) {
				return;
			}
			length = (rawData[offset] & 0xff);
			if (length > 0) {
				if (length > rawData.length - offset - 1) {
					return;
				}
				track3 = new byte[length];
				System.arraycopy(rawData, offset + 1, track3, 0, length);
			}
		}
	}
	

	
	/** * 数据前面有  ';' ,  数据后面有  '?' ,   需要去除这两个数据. 如果用数据给用户 展示. 也需要做类似处理. 
	  */
	 private byte[] cleanTrack(byte[] oldsData){
		 // Strips one leading ';', then one '+', then another ';', and one trailing '?'. The
		 // platform default charset is used in both directions.
		 String trackStr =new String(oldsData);
		 if (trackStr.startsWith(";")) {
             trackStr = trackStr.substring(1,trackStr.length());
         }
         if (trackStr.startsWith("+")) {
   			 trackStr = trackStr.substring(1,trackStr.length());
         }
         if (trackStr.startsWith(";")) {
	    	 trackStr = trackStr.substring(1,trackStr.length());
         }
         if (trackStr.endsWith("?")) {
        	 trackStr = trackStr.substring(0,trackStr.length()-1);
         }
		 return trackStr.getBytes();
	 }
	 
	private byte[] computeMac() 
	{
		if (getTrack2() == null || getTrack3() == null) {
			return null;
		}
		// '=' becomes the hex digit D so that the track text can be read as packed hex nibbles.
		String track2Str = new String(getTrack2()).replace("=", "D");
		String track3Str = new String(getTrack3()).replace("=", "D");
		int len2 = track2Str.length();
		int len3 = track3Str.length();
		String lenHex2 = Integer.toHexString(len2);
		String lenHex3 = Integer.toHexString(len3);
			
		if (lenHex2.length() % 2 == 1) {
			lenHex2 = "0" + lenHex2;
		}
		if (lenHex3.length() % 2 == 1) {
			lenHex3 = "0" + lenHex3;
		}
		
		String track2NeedMac = len2 % 2 == 0 ? track2Str : track2Str + "F";
		String track3NeedMac = len3 % 2 == 0 ? track3Str : track3Str + "F";
		String part1 = lenHex2 + track2NeedMac +
					   lenHex3 + track3NeedMac;

		int lenPart1 = part1.length();
		// Each track is prefixed by its character count as even-length hex and padded with F to an
		// even length, then 90 and 00 pairs pad the result to a multiple of 16 hex digits. For
		// example, tracks '12=' and '45' give 0312DF0245, pads is 3, and the result is
		// 0312DF0245900000. A part that is already 16 digits long gets a full 9000000000000000
		// block.
		int pads = (16 - (lenPart1 % 16)) / 2;
		
		byte[] macSource = null;
		//不能被8字节整除则补位
		if (pads == 0) {
			macSource = ByteUtils2.hexToBytes(part1.toUpperCase());
		} else {
			part1 = part1 + "90";
			pads -= 1;
			for (int i = 0; i < pads; i++) {
				part1 = part1 + "00";
			}
			macSource = ByteUtils2.hexToBytes(part1.toUpperCase());
		}
		return macSource;
	}
	
	public String getAccountNumber() {
		if (this.track2 == null) {
			return null;
		}
		// split keeps the text before the first '='; if there is no '=', the whole cleaned track
		// is returned.
		return new String(cleanTrack(this.track2)).split("=")[0];
	}

	public void setTrack1(byte[] track1) {
		this.track1 = track1;
	}

	public void setTrack2(byte[] track2) {
		this.track2 = track2;
	}

	public byte[] getTrack1() {
		return track1;
	}

	public void setTrack3(byte[] track3) {
		this.track3 = track3;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public byte[] getTrack3() {
		return track3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public byte[] getMac() {
		if (this.cachedMac == null) {
			this.cachedMac = computeMac(); //计算
		}
		return this.cachedMac;
	}

	public byte[] getRawData() {
		return rawData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeInt(this.flag ? 1 : 0);
		ParcelUtils.writeBytes(dest, this.rawData);
	}
}
