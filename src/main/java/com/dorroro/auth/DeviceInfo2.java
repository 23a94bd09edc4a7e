/*
 * Holds a twelve-field device-information response and presents it through toView as a CardInfo.
 * The view is an anonymous inner class that reads this record's fields on every call and keeps no
 * copies, so it always reflects the record's current values. Getters for the personalization state
 * test bits of one byte. Capability getters go through hasFeature on the status value.
 * getDeviceModel maps the two-byte product ID through this record's ModelResolver. Several getter
 * names do not match the data behind them, so the mapping below is what counts.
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
import com.dorroro.serial.StringSerializer;
import com.dorroro.util4.ByteConverter;

@RecordAnnotation
public class DeviceInfo2 extends RecordBase {

    /**
     * Fixed at exactly 12 by equal min and max lengths; the view returns it from getAccountNumber.
     */
    @FieldAnnotation(name = "设备硬件编号", index = 0, maxLength = 12, minLength = 12, serializer = StringSerializer.class)
    String hardwareSn;

    /**
     * If this byte equals 0xFF, the view reports isEncrypted. Otherwise its three low bits drive
     * isValid, hasError and isCompleted.
     */
    @FieldAnnotation(name = "设备个人化状态", index = 1, maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    byte personalizationState;

    @FieldAnnotation(name = "应用版本", index = 2, maxLength = 16, minLength = 16, serializer = StringSerializer.class)
    String appVersion;

    @FieldAnnotation(name = "设备应用编号(UDID)", index = 3, maxLength = 10, minLength = 10, serializer = StringSerializer.class)
    String udid;

    /**
     * Boxed, so an absent value stays null; hasFeature throws in that case instead of testing
     * bits.
     */
    @FieldAnnotation(name = "设备状态", index = 4, maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private Integer status;

    @FieldAnnotation(name = "固件编号", index = 5, maxLength = 16, minLength = 16, serializer = StringSerializer.class)
    String firmwareVersion;

    /**
     * Variable length up to 24 with no minimum. The view hands out this same array from
     * getEncryptedData and its converted text from getTrack1Data.
     */
    @FieldAnnotation(name = "客户序列号（CSN）", index = 6, maxLength = 24, serializer = ByteArraySerializer.class)
    byte[] csn;

    /**
     * Variable length up to 40. getHashData returns the raw array and getCardholderName returns
     * its converted text; getKsn does not read this field.
     */
    @FieldAnnotation(name = "密钥序列号（KSN）", index = 7, maxLength = 40, serializer = ByteArraySerializer.class)
    byte[] ksn;

    /**
     * Exactly two bytes, compared whole against the product tags by getDeviceModel.
     */
    @FieldAnnotation(name = "产品ID", index = 8, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
    byte[] productId;

    @FieldAnnotation(name = "厂商ID", index = 9, maxLength = 2, minLength = 2, serializer = StringSerializer.class)
    String manufacturerId;

    @FieldAnnotation(name = "生产SN号", index = 10, maxLength = 40, serializer = StringSerializer.class)
    String productionSn;

    @FieldAnnotation(name = "Boot版本", index = 11, maxLength = 40, serializer = StringSerializer.class)
    String bootVersion;

    /**
     * One resolver per record, used only by the view's getDeviceModel; the resolver has no fields
     * of its own.
     */
    final ModelResolver parser = new ModelResolver();

    /**
     * The shift brings bit (8 - index) down to position 0 and the mask keeps only that bit.
     * Example with status 0xA0 (1010 0000): index 1 shifts by 7 to give 1, so true. Index 2 shifts
     * by 6 to give 0b10, which masks to 0, so false. Index 3 shifts by 5 to give 0b101, so true.
     * Index 8 tests the lowest bit.
     */
    final boolean hasFeature(int index) {

        // Because of this throw, every capability getter of the view fails when the response
        // carried no status, and so does toString.
        if (status == null) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        }

        // Feature 1 is the most significant bit of the 8-bit status.
        return (status >> (8 - index) & 0x01) == 1;
    }

    /**
     * Each call returns a new view over this record. The byte-array getters return the record's
     * own arrays, so a caller who writes into them changes the record.
     */
    public CardInfo toView() {
        return new CardInfo() {

            @Override
            public String getAccountNumber() {
                return hardwareSn;
            }

            @Override
            public boolean isEncrypted() {
                // The literal is cast because the field is a signed byte; the uncast int 255 would
                // never equal it.
                return personalizationState == (byte) 0xFF;
            }

            @Override
            public String getTrack2Data() {
                return udid;
            }

            @Override
            public String getTrack3Data() {
                return firmwareVersion;
            }

            @Override
            public String getExpiryDate() {
                return appVersion;
            }

            @Override
            public String getTrack1Data() {
                // A null CSN gives null instead of being passed to the converter, and toString
                // then prints csn:null.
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
                // A missing product ID and any exception from the resolver both collapse to
                // UNKNOWN. The resolver also returns UNKNOWN for an unmatched ID, so callers
                // cannot tell these three cases apart.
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
                return manufacturerId;
            }

            @Override
            public String getApplicationLabel() {
                return productionSn;
            }

            // The capability getters read status bits 1 to 8 in order. isTampered and isFallback
            // both read bit 3.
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

            // The isEncrypted guard matters because 0xFF has every bit set and would otherwise
            // make isValid, hasError and isCompleted all true. For 0x05, isValid and isCompleted
            // are true and hasError is false; for 0xFF, all three are false.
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

            // Returns the boot version string; the key serial bytes come from getHashData instead.
            @Override
            public String getKsn() {
                return bootVersion;
            }

            // Builds the text only through the view's own getters, so it throws whenever status is
            // null. The labels follow the getters used: for example, isSupportUSB comes from
            // isFallback (bit 3) and isSupportLCD from isOnline (bit 8).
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
                // Declared last but concatenated first; the closing bracket comes from the
                // firmwareVer piece.
                String deviceInfo = "deviceInfo:[";

                return deviceInfo + sn + encrypted + valid + error + complete + udid
                        + appVer + csn + ksn + pid + vid + cusSN + audio + blue + usb + mag + ic + quickpass
                        + print + lcd + firmwareVer;
            }
        };
    }
}
