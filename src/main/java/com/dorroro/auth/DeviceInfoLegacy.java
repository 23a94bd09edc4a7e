/*
 * Holds the shorter device-information response, with a one-byte app version and no serial, UDID
 * or firmware strings, and presents it as the same CardInfo shape as DeviceInfo2. Values this
 * layout lacks come back as empty strings, or as null from getApplicationLabel, so an empty result
 * is not a real serial or version. The capability and personalization-state logic matches
 * DeviceInfo2. The product ID goes through ModelResolverLegacy, which recognises fewer models.
 */
package com.dorroro.auth;

import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DeviceModel;
import com.dorroro.annotation.FieldAnnotation;
import com.dorroro.annotation.RecordAnnotation;
import com.dorroro.annotation.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;

@RecordAnnotation
public class DeviceInfoLegacy extends RecordBase {

    @FieldAnnotation(name = "设备个人化状态", index = 0, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    byte personalizationState;

    /**
     * A single raw byte rather than a string; getExpiryDate renders it as two hex digits.
     */
    @FieldAnnotation(name = "应用版本", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    byte appVersion;

    /**
     * Nullable; when it is absent, hasFeature throws, so every capability getter and toString
     * fail.
     */
    @FieldAnnotation(name = "设备状态", index = 2, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private Integer status;

    @FieldAnnotation(name = "客户序列号（CSN）", index = 3, maxLength = 24, serializer = ByteArraySerializer.class)
    byte[] csn;

    @FieldAnnotation(name = "密钥序列号（KSN）", index = 4, maxLength = 40, serializer = ByteArraySerializer.class)
    byte[] ksn;

    @FieldAnnotation(name = "产品ID", index = 5, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
    byte[] productId;

    @FieldAnnotation(name = "附加信息域", index = 6, maxLength = 40, serializer = ByteArraySerializer.class)
    private byte[] additionalInfo;

    /**
     * An ID that matches only the ME15 or N900 tag resolves to UNKNOWN through this resolver.
     */
    final ModelResolverLegacy parser = new ModelResolverLegacy();

    /**
     * Example with status 0x41 (0100 0001): index 1 shifts by 7 to give 0, so false. Index 2
     * shifts by 6 to give 1, so true. Index 8 shifts by 0 and keeps the low 1, so true.
     */
    final boolean hasFeature(int index) {

        if (status == null) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        }

        // Feature 1 is the most significant bit of the 8-bit status.
        return (status >> (8 - index) & 0x01) == 1;
    }

    public CardInfo toView() {
        return new CardInfo() {

            @Override
            public String getAccountNumber() {
                // Returns an empty string, not null, because this layout has no hardware serial.
                // getTrack2Data, getTrack3Data, getServiceCode and getKsn also return empty
                // strings.
                return "";
            }

            @Override
            public boolean isEncrypted() {
                return personalizationState == (byte) 0xFF;
            }

            @Override
            public String getTrack2Data() {
                return "";
            }

            @Override
            public String getTrack3Data() {
                return "";
            }

            @Override
            public String getExpiryDate() {
                // Two uppercase hex digits. Formatter treats a negative Byte as unsigned, so 0x1A
                // gives "1A" and 0xF3 gives "F3" with no minus sign.
                return String.format("%02X", appVersion);
            }

            @Override
            public String getTrack1Data() {
                // A null CSN gives null instead of reaching the converter.
                if (csn == null) {
                    return null;
                }

                return ByteConverter.bytesToString(csn);
            }

            @Override
            public String getCardholderName() {
                if (ksn == null) {
                    return null;
                }

                return ByteConverter.bytesToString(ksn);
            }

            @Override
            public DeviceModel getDeviceModel() {
                // A null product ID, a resolver exception and an unmatched ID all give UNKNOWN.
                if (productId == null) {
                    return DeviceModel.UNKNOWN;
                }

                try {
                    return (DeviceModel) parser.deserialize(productId, 0, 2);
                } catch (Exception e) {
                    return DeviceModel.UNKNOWN;
                }
            }

            @Override
            public String getServiceCode() {
                return "";
            }

            @Override
            public String getApplicationLabel() {
                // Unlike the other missing values this returns null, so toString prints
                // customSN:null.
                return null;
            }

            // Status bits 1 to 8 map to the getters in order, with isTampered and isFallback
            // sharing bit 3.
            @Override
            public boolean hasChip() {
                return hasFeature(1);
            }

            @Override
            public boolean hasMagneticStripe() {
                return hasFeature(2);
            }

            @Override
            public boolean isTampered() {
                return hasFeature(3);
            }

            @Override
            public boolean isFallback() {
                return hasFeature(3);
            }

            @Override
            public boolean isContactless() {
                return hasFeature(4);
            }

            @Override
            public boolean isManualEntry() {
                return hasFeature(5);
            }

            @Override
            public boolean isPinRequired() {
                return hasFeature(6);
            }

            @Override
            public boolean isSignatureRequired() {
                return hasFeature(7);
            }

            @Override
            public boolean isOnline() {
                return hasFeature(8);
            }

            // 0xFF is excluded by the guard since it sets every bit. For 0x03, isValid and
            // hasError are true and isCompleted is false.
            @Override
            public boolean isValid() {
                return ((personalizationState & 0x01) != 0) && !this.isEncrypted();
            }

            @Override
            public boolean hasError() {
                return ((personalizationState & 0x02) != 0) && !this.isEncrypted();
            }

            @Override
            public boolean isCompleted() {
                return ((personalizationState & 0x04) != 0) && !this.isEncrypted();
            }

            // These three getters return the record's own arrays, not copies.
            @Override
            public byte[] getEncryptedData() {
                return csn;
            }

            @Override
            public byte[] getHashData() {
                return ksn;
            }

            @Override
            public byte[] getEmvData() {
                return productId;
            }

            @Override
            public String getKsn() {
                return "";
            }

            // sn:, udid: and firmwareVer: print nothing after the label because those getters
            // return empty strings; the method still throws when status is null.
            @Override
            public String toString() {
                String sn = "sn:" + this.getAccountNumber() + ",";
                String encrypted = "isFactoryModel:" + this.isEncrypted() + ",";
                String valid = "isMainkeyLoaded:" + this.isValid() + ",";
                String error = "isWorkingkeyLoaded:" + this.hasError() + ",";
                String complete = "isDUKPTkeyLoaded" + this.isCompleted() + ",";
                String udid = "udid:" + this.getTrack2Data() + ",";
                String appVer = "appVer:" + this.getExpiryDate() + ",";
                String csn = "csn:" + this.getTrack1Data() + ",";
                String ksn = "ksn:" + this.getCardholderName() + ",";
                String pid = "pid:" + this.getDeviceModel() + ",";
                String vid = "vid:" + this.getServiceCode() + ",";
                String cusSN = "customSN:" + this.getApplicationLabel() + ",";
                String audio = "isSupportAudio:" + this.hasChip() + ",";
                String blue = "isSupportBlueTooth:" + this.hasMagneticStripe() + ",";
                String usb = "isSupportUSB:" + this.isFallback() + ",";
                String mag = "isSupportMagCard:" + this.isContactless() + ",";
                String ic = "isSupportICCard:" + this.isManualEntry() + ",";
                String quickpass = "isSupportQuickPass:" + this.isPinRequired() + ",";
                String print = "isSupportPrint:" + this.isSignatureRequired() + ",";
                String lcd = "isSupportLCD:" + this.isOnline() + ",";
                String firmwareVer = "firmwareVer:" + this.getTrack3Data() + "]";
                String deviceInfo = "deviceInfo:[";

                return deviceInfo + sn + encrypted + valid + error + complete + udid
                        + appVer + csn + ksn + pid + vid + cusSN + audio + blue + usb + mag + ic + quickpass
                        + print + lcd + firmwareVer;
            }
        };
    }
}
