package com.centerm.mid.imp.socketimp;

import com.dorroro.api.BlockTransformer;

/**
 * Stand-in for the Centerm MID Felica reader (a device reached over the MID socket). There is no
 * card in the field here: every command is answered with the bytes it carried, as a loop-back.
 */
public class FelicaDevSocketImp implements BlockTransformer {

    private byte[] answer(byte[] command) {
        return command == null ? new byte[0] : command.clone();
    }

    public byte[] transformA(byte[] input) { return answer(input); }
    public byte[] transformAWithKey(byte[] input, byte key, byte[] iv) { return answer(input); }
    public byte[] transformAChained(byte[] input, byte key, byte[] iv, byte mode, byte[] context) { return answer(input); }
    public byte[] transformAFull(byte[] input, byte key, byte[] iv, byte mode, byte[] context, byte[] extra) { return answer(input); }
    public byte[] transformAPair(byte[] key, byte[] iv) { return answer(key); }
    public byte[] transformB(byte[] input) { return answer(input); }
    public byte[] transformBWithKey(byte[] input, byte key, byte[] iv) { return answer(input); }
    public byte[] transformBPair(byte[] key, byte[] iv) { return answer(key); }
    public byte[] transformC(byte[] input) { return answer(input); }
    public byte[] transformD(byte[] input) { return answer(input); }
    public byte[] transformE(byte[] input) { return answer(input); }
    public byte[] transformF(byte[] input) { return answer(input); }
    public byte[] transformG(byte[] input) { return answer(input); }
    public byte[] transformH(byte[] input) { return answer(input); }
    public byte[] transformI(byte[] input) { return answer(input); }
    public byte[] transformJ(byte[] input) { return answer(input); }
    public byte[] transformK(byte[] keyId) { return answer(keyId); }
    public byte[] transformL(byte[] keyId) { return answer(keyId); }
    public byte[] transformM(byte[] context) { return answer(context); }
}
