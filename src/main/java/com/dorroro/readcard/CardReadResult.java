/*
 * Reply record for the {-47, 1} card-read request, holding the enabled read-mode flags, an
 * optional result code and up to 256 SNR bytes. getReaderModes turns the flags into DeviceType
 * values. buildCardResult turns the flags, result code and SNR into a cardreader3.CardReadResult
 * and picks a card8.CardType from the result code.
 */
package com.dorroro.readcard;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.device9.DeviceType;
import com.dorroro.cardreader3.CardType;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

import java.util.ArrayList;
import java.util.List;

@RecordAnnotation
public final class CardReadResult extends RecordBase {
    private static final long serialVersionUID = 7980345612313197152L;
    @FieldAnnotation(index = 0, name = "开启的读卡模式", maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte readModeFlags;

    /**
     * Boxed so it can be null, and no minLength is set; buildCardResult treats null as having no
     * card type.
     */
    @FieldAnnotation(index = 1, name = "刷卡结果", maxLength = 1, serializer = ByteSerializer.class)
    private Byte cardResultCode;

    @FieldAnnotation(index = 2, name = "SNR", maxLength = 256, serializer = ByteArraySerializer.class)
    private byte[] snr;

    /**
     * The checks form an else-if chain tested in the order swiper (bit 1), IC (bit 2), contactless
     * (bit 4), so the array holds at most one mode. For example, flags 0x06 yield only
     * COMMON_ICCARDREADER, and flags with none of the three bits yield an empty array.
     */
    public DeviceType[] getReaderModes() {
        List modes = new ArrayList();
        // 1: 刷卡, 2: IC卡, 4: 非接
        if ((readModeFlags & 1) != 0) {
            modes.add(DeviceType.COMMON_SWIPER);
        }
        else if ((readModeFlags & 2) != 0) {
            modes.add(DeviceType.COMMON_ICCARDREADER);
        }
        else if ((readModeFlags & 4) != 0) {
            modes.add(DeviceType.COMMON_RFCARDREADER);
        }
        DeviceType[] ret = (DeviceType[]) modes.toArray(new DeviceType[modes.size()]);
        return ret;
    }

    /**
     * Uses the same first-match bit order as getReaderModes, mapping bits 1, 2 and 4 to MSCARD,
     * ICCARD and RFCARD.
     */
    public com.dorroro.cardreader3.CardReadResult buildCardResult() {
        try {
            List<CardType> cardTypes = new ArrayList();
            if ((readModeFlags & 1) != 0) {
                cardTypes.add(CardType.MSCARD);
            }
            else if ((readModeFlags & 2) != 0) {
                cardTypes.add(CardType.ICCARD);
            }
            else if ((readModeFlags & 4) != 0) {
                cardTypes.add(CardType.RFCARD);
            }

            // Masking with 0xff compares the bytes as unsigned values. The SNR flag is false when
            // the mode flags equal 17 (0x11) or the result code equals 17; otherwise it is true,
            // including when the code is null.
            boolean bThereIsSnr = (17 != (readModeFlags & 0xff))
                    && (null == cardResultCode || 17 != (cardResultCode & 0xff));

            com.dorroro.card8.CardType type = null;
            // The Byte is unboxed for each comparison. Null or 1 leave type null; 20, 36 and 68
            // select ACARD, BCARD and M1CARD; any other code also leaves it null.
            if (null != cardResultCode && 1 != cardResultCode) {
                if (20 == cardResultCode) {
                    type = com.dorroro.card8.CardType.ACARD;
                }
                else if (36 == cardResultCode) {
                    type = com.dorroro.card8.CardType.BCARD;
                }
                else if (68 == cardResultCode) {
                    type = com.dorroro.card8.CardType.M1CARD;
                }
            }
            return new com.dorroro.cardreader3.CardReadResult((CardType[]) cardTypes.toArray(new CardType[cardTypes.size()]), type, bThereIsSnr, snr);
        }
        catch (Exception e) {
            // Any exception, including one from building the cardreader3.CardReadResult, yields null instead
            // of a result.
            return null;
        }
    }

}
