/*
 * Declares byte-array transforms in two keyed families, A and B, each with a plain, a keyed (one
 * key byte plus IV) and a pair form. It also declares single-input transforms C through J and
 * transforms K to M that take a key id or a context.
 */
package com.dorroro.api;

public interface BlockTransformer {
	byte[] transformA(byte[] input) throws Exception;
    byte[] transformAWithKey(byte[] input, byte key, byte[] iv) throws Exception;
    /**
     * Each step from transformAWithKey to transformAChained to transformAFull adds parameters
     * (mode and context, then extra) and keeps the earlier ones in the same order.
     */
    byte[] transformAChained(byte[] input, byte key, byte[] iv, byte mode, byte[] context) throws Exception;
    byte[] transformAFull(byte[] input, byte key, byte[] iv, byte mode, byte[] context, byte[] extra) throws Exception;
    /**
     * The pair forms take a key array and an IV but no input data.
     */
    byte[] transformAPair(byte[] key, byte[] iv) throws Exception;
    byte[] transformB(byte[] input) throws Exception;
    byte[] transformBWithKey(byte[] input, byte key, byte[] iv) throws Exception;
    byte[] transformBPair(byte[] key, byte[] iv) throws Exception;
    byte[] transformC(byte[] input) throws Exception;
    byte[] transformD(byte[] input) throws Exception;
    byte[] transformE(byte[] input) throws Exception;
    byte[] transformF(byte[] input) throws Exception;
    byte[] transformG(byte[] input) throws Exception;
    byte[] transformH(byte[] input) throws Exception;
    byte[] transformI(byte[] input) throws Exception;
    byte[] transformJ(byte[] input) throws Exception;
    byte[] transformK(byte[] keyId) throws Exception;
    byte[] transformL(byte[] keyId) throws Exception;
    byte[] transformM(byte[] context) throws Exception;
}
