/*
 * Builds space-separated hex command strings for a card reader, and runs a few reads and writes
 * through DeviceCommands.transmit. Each builder joins a fixed three-byte prefix, the block or key
 * id as one byte from toHexByte, and caller hex with spaces removed. It then regroups the whole
 * string into two-digit tokens. Only the auth and key-auth/load builders check the pwdType;
 * lengths and contents of the other inputs are passed through as given.
 */
package com.dorroro.card7;

import com.dorroro.di.DeviceCommands;

public final class M1Helper {
	/**
	 * These are public and not final, so reassigning them changes what the pwdType checks accept.
	 */
	public static String pwdType0A = "0a";
	public static String pwdType0B = "0b";
	/**
	 * Private. It is accepted only by buildKeyLoadCommand's check, and the default builders use
	 * it.
	 */
	private static String pwdType0C = "0c";
	public static String keyTypeTdes = "3DES";
	public static String keyTypeDukpt = "DUKPT";
	
	public static String buildStatusCommand() {
		return "03 04 0b 01";
	}
	
	public static String buildStatusOffCommand() {
		return "03 04 0b 00";
	}
	
	public static String buildSetModeCommand(int mode) {
		StringBuffer sb = new StringBuffer();
		sb.append("030405").append(toHexByte(mode));
		// Example: mode 1 gives "03040501", which becomes "03 04 05 01".
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildReadBlockCommand(int block) {
		StringBuffer sb = new StringBuffer();
		sb.append("030402").append(toHexByte(block));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	/**
	 * pwdType is compared without case but appended as given. Example: block 4, "0a", "ff ff ff ff
	 * ff ff" gives "0a 04 01 0a 04 ff ff ff ff ff ff".
	 */
	public static String buildAuthCommand(int block, String pwdType, String data) {
		if(pwdType==null || !(pwdType.equalsIgnoreCase(pwdType0A) || pwdType.equalsIgnoreCase(pwdType0B))) {
			throw new IllegalArgumentException("PWDType must be M1Helper.PWD_TYPE_0A or M1Helper.PWD_TYPE_0B");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("0a0401").append(pwdType).append(toHexByte(block)).append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildWriteBlockCommand(int block, String data) {
		StringBuffer sb = new StringBuffer();
		sb.append("130403").append(toHexByte(block)).append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildValueCommand(int block, String srcPwdType, String srcPwd, String data) {
		StringBuffer sb = new StringBuffer();
		sb.append("3a0408").append(toHexByte(block)).append(srcPwdType).append(srcPwd.replaceAll(" ", "")).append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildDefaultKeyCommand(int block, String data) {
		// Sends pwdType0C with six zero bytes as the source password.
		return buildValueCommand(block, pwdType0C, "000000000000", data);
	}
	
	public static String buildTransferCommand(int block, String pwdType, String pwd, String desPwdType, String desPwd) {
		//0409[srcblock][srcpwdtype][srcpwd][despwdtype][despwd]
		StringBuffer sb = new StringBuffer();
		sb.append("110409").append(toHexByte(block)).append(pwdType).append(pwd.replaceAll(" ", "")).append(desPwdType).append(desPwd.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildAuthRawCommand(int block, String pwd, String data) {
		// Here the type goes after the block byte, while buildAuthCommand puts it before.
		if(pwd==null || !(pwd.equalsIgnoreCase(pwdType0A) || pwd.equalsIgnoreCase(pwdType0B))) {
			throw new IllegalArgumentException("PWDType must be M1Helper.PWD_TYPE_0A or M1Helper.PWD_TYPE_0B");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("0a0407").append(toHexByte(block)).append(pwd).append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildAmountCommand(int block, int amount) {
		//return amountflag block amount 
		if(amount<0x00) {
			throw new IllegalArgumentException("Amount must be 0x00 ~ 0xffffffff");
		}
		StringBuffer sb = new StringBuffer();
		sb.append("070404").append(toHexByte(block));
		String s = Integer.toHexString(amount);
		int len = s.length();
		if(len%2!=0) {
			len++;
			s = "0"+s;
		}
		// Digits are copied most significant first, then padded on the right. Example: 0x1234
		// gives "1234" plus "0000", so "12 34 00 00"; 5 gives "05 00 00 00".
		for(int i=0; i<len; i=i+2) {
			sb.append(s.substring(i, i+2));
		}
		if(len<8) {
			for(int i=0; i<8-len; i++) {
				sb.append("0");
			}
		}
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	/**
	 * Two digits only for 0 to 255. Larger values give more digits, and -1 gives "ffffffff", which
	 * shifts every later byte in the regrouped string.
	 */
	private static String toHexByte(int b) {
		String s = Integer.toHexString(b);
		if(s.length()==1) {
			s = "0"+s;
		}
		return s;
	}

	public static String buildAmountFlagCommand(int block, boolean incFlag, int amount) {
		//return amountflag block amount 
		if(amount<0x00) {
			throw new IllegalArgumentException("Amount must be 0x00 ~ 0xffffffff");
		}
		StringBuffer sb = new StringBuffer();
		// The increment flag byte comes before the block byte.
		sb.append("080406").append((incFlag) ? "01" : "00").append(toHexByte(block));
		String s = Integer.toHexString(amount);
		int len = s.length();
		if(len%2!=0) {
			len++;
			s = "0"+s;
		}
		for(int i=0; i<len; i=i+2) {
			sb.append(s.substring(i, i+2));
		}
		if(len<8) {
			for(int i=0; i<8-len; i++) {
				sb.append("0");
			}
		}
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildLoadKeyCommand(String keyType, int keyId) {
		StringBuffer sb = new StringBuffer();

		// A null or unknown keyType adds no prefix, so the command starts with the key id.
		if(keyTypeTdes.equals(keyType)) {
			sb.append("030412");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("030422");
		}
		sb.append(toHexByte(keyId));

		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	/**
	 * pwdType comes before keyId here, while buildKeyLoadCommand puts keyId first.
	 */
	public static String buildKeyAuthCommand(String keyType, int keyId, String pwdType, String pwd) {
		if(pwdType==null || !(pwdType.equalsIgnoreCase(pwdType0A) || pwdType.equalsIgnoreCase(pwdType0B))) {
			throw new IllegalArgumentException("PWDType must be M1Helper.PWD_TYPE_0A or M1Helper.PWD_TYPE_0B");
		}
		StringBuffer sb = new StringBuffer();
		if(keyTypeTdes.equals(keyType)) {
			sb.append("0c0411");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("0c0421");
		}
		sb.append(pwdType);
		sb.append(toHexByte(keyId));
		sb.append(pwd.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildKeyLoadCommand(String keyType, int keyId, String pwdType, String pwd) {
		if(pwdType==null || !(pwdType.equalsIgnoreCase(pwdType0A) || pwdType.equalsIgnoreCase(pwdType0B) || pwdType.equalsIgnoreCase(pwdType0C))) {
			// Also accepts 0c, which buildDefaultKeyLoadCommand relies on.
			throw new IllegalArgumentException("PWDType must be M1Helper.PWD_TYPE_0A or M1Helper.PWD_TYPE_0B");
		}
		StringBuffer sb = new StringBuffer();
		if(keyTypeTdes.equals(keyType)) {
			sb.append("0c0417");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("0c0427");
		}
		sb.append(toHexByte(keyId));
		sb.append(pwdType);
		sb.append(pwd.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildDefaultKeyLoadCommand(String keyType, int keyId) {
		// Uses pwdType0C with a fixed eight-byte password.
		return buildKeyLoadCommand(keyType, keyId, pwdType0C, "da b1 77 d1 9a 68 0b e2");
	}

	public static String buildLoadKeyDataCommand(String keyType, int keyId, String pwd) {
		StringBuffer sb = new StringBuffer();
		if(keyTypeTdes.equals(keyType)) {
			sb.append("130413");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("130423");
		}

		sb.append(toHexByte(keyId));
		sb.append(pwd.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildDefaultZeroKeyCommand(int keyId) {
		StringBuffer sb = new StringBuffer();
		// Uses the same prefix as buildAuthRawCommand but skips its check, so it can send 0c with
		// six zero bytes.
		sb.append("0a0407").append(toHexByte(keyId)).append(pwdType0C).append("000000000000");
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String buildDefaultKeyDataCommand(String keyType, int keyId, String pwd) {
		return buildKeyedWriteCommand(keyType, keyId, pwdType0C, "da b1 77 d1 9a 68 0b e2", pwd);
	}

	public static String buildKeyedWriteCommand(String keyType, int keyId, String pwdType, String pwd, String data) {
		StringBuffer sb = new StringBuffer();
		if(keyTypeTdes.equals(keyType)) {
			sb.append("3c0418");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("3c0428");
		}
		sb.append(toHexByte(keyId));
		sb.append(pwdType);
		sb.append(pwd.replaceAll(" ", ""));
		sb.append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}
	
	public static String buildKeyedValueCommand(String keyType, int keyId, String pwdType, String pwd, String amount, String data) {
		StringBuffer sb = new StringBuffer();
		if(keyTypeTdes.equals(keyType)) {
			sb.append("150419");
		} else if(keyTypeDukpt.equals(keyType)) {
			sb.append("150429");
		}
		sb.append(toHexByte(keyId));
		sb.append(pwdType);
		sb.append(pwd.replaceAll(" ", ""));
		// amount keeps any spaces it has, so it must be passed as plain hex or the two-digit
		// regrouping misaligns.
		sb.append(amount);
		sb.append(data.replaceAll(" ", ""));
		return sb.toString().replaceAll("..", "$0 ").trim();
	}

	public static String readBlockSummary(DeviceCommands dc, int block) {
		// Keeps the first 11 characters, which are four space-separated bytes. A shorter response
		// throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		String response = dc.transmit(buildReadBlockCommand(block)).trim();
		response = response.substring(0, 11);
		return response;
	}

	public static String dumpBlocks(DeviceCommands dc) {
		StringBuffer sb = new StringBuffer();
		// Reads blocks 0 through 44, which is 45 reads. The 100 ms pause after each read makes a
		// full dump take at least 4.5 s. An interrupt is printed and ends the dump early.
		for(int i=0; i<=44; i++) {
			String response = dc.transmit(buildReadBlockCommand(i)).trim();
			response = response.substring(0, 11);
			sb.append(i+"_Block:"+response+"\n");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag so the caller can still see the interrupt.
				Thread.currentThread().interrupt();
				break;
			}
		}
		return sb.toString();
	}

	public static boolean isBlockWritten(DeviceCommands dc, int block, String data) {
		// Pads on the right with '0' to 32 hex digits (16 bytes); longer data is not cut. Example:
		// "11 22" becomes "1122" followed by 28 zeros.
		data = data.trim().replaceAll(" ", "");
		if(data.length()!=32) {
			int delta = 32-data.length();
			for(int i=0; i<delta; i++) {
				data = data+"0";
			}
		}
		
		String writeCommand = M1Helper.buildWriteBlockCommand(block, data.replaceAll("..", "$0 ").trim());
		String response = dc.transmit(writeCommand);
		// Success means only that a response arrived; its content is not checked.
		return (response!=null);
	}

}
