package com.dorroro.memorycard;

import com.dorroro.deviceerror.Memory102CardException;
import com.dorroro.service.DeviceResponse;

import java.util.Arrays;

/**
 * Stand-in for an AT88SC102 memory card in the terminal's slot (a device): 178 bytes of memory
 * and a 2-byte security code with 4 tries. Writing needs the code verified; a wrong code uses up a
 * try and with none left the card is locked.
 */
public class Memory102Device extends MemoryCard102Stub {
    public static final int ERROR_LOCKED = new Memory102CardException((short) 0x81).encodeCode();
    public static final int ERROR_WRONG_CODE = new Memory102CardException((short) 0x82).encodeCode();
    public static final int ERROR_NOT_VERIFIED = new Memory102CardException((short) 0x83).encodeCode();
    public final byte[] memory = new byte[178];
    public byte[] securityCode = {(byte) 0xF0, (byte) 0xF0};
    private int tries = 4;
    private boolean verified;

    public int getFailCount() {
        return tries;
    }

    public int getStatus() {
        return 0;
    }

    public DeviceResponse readData(int offset, int length) {
        return new DeviceResponse(0, Arrays.copyOfRange(memory, offset, offset + length), null);
    }

    public int setPassword(byte[] password) {
        if (!verified) return ERROR_NOT_VERIFIED;
        securityCode = password.clone();
        return 0;
    }

    public int setValue(int offset, int value) {
        if (!verified) return ERROR_NOT_VERIFIED;
        memory[offset] = (byte) value;
        return 0;
    }

    public int verifyPassword(byte[] password) {
        if (tries == 0) return ERROR_LOCKED;
        verified = Arrays.equals(password, securityCode);
        tries = verified ? 4 : tries - 1;
        return verified ? 0 : ERROR_WRONG_CODE;
    }

    public int writeData(int offset, int length, byte[] data) {
        if (!verified) return ERROR_NOT_VERIFIED;
        System.arraycopy(data, 0, memory, offset, length);
        return 0;
    }
}
