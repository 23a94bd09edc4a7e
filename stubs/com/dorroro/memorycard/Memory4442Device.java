package com.dorroro.memorycard;

import com.dorroro.deviceerror.Memory4442CardException;
import com.dorroro.service.DeviceResponse;

import java.util.Arrays;

/**
 * Stand-in for an SLE4442 memory card in the terminal's slot (a device): 256 bytes of memory, a
 * 3-byte programmable security code with an error counter of 3. Writing needs the code verified;
 * a wrong code lowers the counter and at 0 the card is locked.
 */
public class Memory4442Device extends MemoryCard4442Stub {
    public static final int ERROR_LOCKED = new Memory4442CardException((short) 0x81).encodeCode();
    public static final int ERROR_WRONG_CODE = new Memory4442CardException((short) 0x82).encodeCode();
    public static final int ERROR_NOT_VERIFIED = new Memory4442CardException((short) 0x83).encodeCode();
    public final byte[] memory = new byte[256];
    public byte[] securityCode = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    public byte[] atr = {(byte) 0xA2, 0x13, 0x10, (byte) 0x91};
    private int errorCounter = 3;
    private boolean verified;

    public int getFailCount() {
        return errorCounter;
    }

    public int getStatus() {
        return 0;
    }

    public DeviceResponse readAtr() {
        return new DeviceResponse(0, atr, null);
    }

    public DeviceResponse readCardInfo() {
        return new DeviceResponse(0, Arrays.copyOf(memory, 32), null);
    }

    public DeviceResponse readData(byte address, byte length) {
        int from = address & 0xff;
        return new DeviceResponse(0, Arrays.copyOfRange(memory, from, Math.min(256, from + (length & 0xff))), null);
    }

    public DeviceResponse readPage() {
        return new DeviceResponse(0, Arrays.copyOfRange(memory, 0, 4), null);
    }

    public int updateBlock(byte address, byte[] data) {
        if (!verified) return ERROR_NOT_VERIFIED;
        securityCode = data.clone();
        return 0;
    }

    public int updateMemory(byte address, byte[] data) {
        return writeData(address, data);
    }

    public int verifyPassword(byte[] password) {
        if (errorCounter == 0) return ERROR_LOCKED;
        verified = Arrays.equals(password, securityCode);
        errorCounter = verified ? 3 : errorCounter - 1;
        return verified ? 0 : ERROR_WRONG_CODE;
    }

    public int writeData(byte address, byte[] data) {
        if (!verified) return ERROR_NOT_VERIFIED;
        System.arraycopy(data, 0, memory, address & 0xff, data.length);
        return 0;
    }
}
