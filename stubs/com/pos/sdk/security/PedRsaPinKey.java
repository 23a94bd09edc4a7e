package com.pos.sdk.security;

/** Stand-in for the PED's RSA key for an enciphered offline PIN (the terminal can't be had). */
public class PedRsaPinKey {
    public byte[] modulus;
    public byte[] exponent;
    public byte[] random;

    public PedRsaPinKey(byte[] modulus, byte[] exponent, byte[] random) {
        this.modulus = modulus;
        this.exponent = exponent;
        this.random = random;
    }
}
