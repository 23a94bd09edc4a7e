package com.vallalor.idcertification;

/** The cloud reader over USB and NFC; the apps only hold it (SrYunCardScanActivity). */
public class CloudReaderClient {
}
