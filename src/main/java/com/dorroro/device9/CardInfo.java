/*
 * Read-only contract for one card read, exposing account, track and expiry strings, flags for how
 * the card was presented and verified, and raw EMV, encrypted and hash bytes.
 */
package com.dorroro.device9;

public interface CardInfo {


    String getAccountNumber();

    boolean isEncrypted();

    String getTrack2Data();

    String getTrack3Data();

    String getExpiryDate();

    /**
     * Deprecated like getCardholderName and getDeviceModel, so callers of any of the three get
     * compiler warnings.
     */
    @Deprecated
    String getTrack1Data();

    @Deprecated
    String getCardholderName();

    @Deprecated
    DeviceModel getDeviceModel();

    String getServiceCode();

    String getApplicationLabel();

    boolean hasChip();

    boolean hasMagneticStripe();

    boolean isFallback();

    boolean isContactless();

    boolean isManualEntry();

    boolean isPinRequired();

    boolean isSignatureRequired();

    boolean isOnline();

    byte[] getEmvData();

    String getKsn();

    boolean isTampered();

    boolean isValid();

    boolean hasError();

    boolean isCompleted();

    byte[] getEncryptedData();

    byte[] getHashData();
}
