package com.landicorp.pinpad;

/**
 * Stand-in for the Landi PIN pad SDK type of this name (see PinpadDevice).
 */
public class KeyCfg {
    public byte mKeyUsage;
    public char mKeyAlgorithm;
    public char mModeOfUse;
    public byte mVersionNumber;
    public byte mExportability;

    public KeyCfg() {
    }

    public KeyCfg(byte keyUsage, char keyAlgorithm, char modeOfUse, byte versionNumber, byte exportability) {
        mKeyUsage = keyUsage;
        mKeyAlgorithm = keyAlgorithm;
        mModeOfUse = modeOfUse;
        mVersionNumber = versionNumber;
        mExportability = exportability;
    }
}
