/*
 * Builds the {-47, 1} card-read request, whose reply is a CardReadResult and whose value record is
 * CardReadModeInfo. The constructors turn reader device types, a contact flag, a timeout, optional
 * display text and a track choice into the bit-flag and byte fields below. Those fields are
 * ordered by their FieldAnnotation index, not by their order in the source. The track-list
 * constructor runs the main one first and then replaces its track bits.
 */
package com.dorroro.readcard;

import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.ByteSerializer;
import com.dorroro.serial.IntegerSerializer;
import com.dorroro.util4.ByteConverter;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.device9.DeviceType;
import com.dorroro.track.Track;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.protocol.ConfigAnnotation;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.Request2;

@ConfigAnnotation(code = { -47, 1 }, responseType = CardReadResult.class, valueType = CardReadModeInfo.class)
public class CardReaderConfig extends AbstractDisposable {

    // Bits of readMode: 0x01 swiper, 0x02 IC card, 0x04 contactless.
    private static final int FLAG_SWIPER = 1;
    private static final int FLAG_ICC = 1 << 1;
    private static final int FLAG_RF = 1 << 2;
    // Equals 0x81, the swiper bit plus bit 7, and is ORed in when readContact is true.
    private static final int FLAG_DEFAULT_READ = FLAG_SWIPER | 1 << 7;

    // Track bits 0x10, 0x20 and 0x40, used in secondTrackCheck.
    private static final int FLAG_TRACK_FIRST = 1 << 4;
    private static final int FLAG_TRACK_SECOND = 1 << 5;
    private static final int FLAG_TRACK_THIRD = 1 << 6;

    private Logger2 logger = LogManager.getLogger(CardReaderConfig.class);

    @FieldAnnotation(index = 0, name = "读卡模式", maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte readMode = 0;

    // Starts empty, so a null display text leaves no display bytes; at most 44 bytes are declared
    // for it.
    @FieldAnnotation(index = 3, name = "屏显信息", maxLength = 44, serializer = ByteArraySerializer.class)
    private byte[] displayInfo = new byte[0];

    // Defaults to 0x70, with all three track bits set; the main constructor clears it to 0 when
    // track checking is off.
    @FieldAnnotation(index = 4, name = "是否判断二磁道有效性", maxLength = 1, minLength = 1, serializer = ByteSerializer.class)
    private byte secondTrackCheck = (byte) (FLAG_TRACK_FIRST | FLAG_TRACK_SECOND | FLAG_TRACK_THIRD);

    // The value 2 encoded into one byte.
    @FieldAnnotation(index = 5, name = "非接寻卡有效次数", maxLength = 1, minLength = 1, serializer = ByteArraySerializer.class)
    private byte[] noContactRetryCount = ByteConverter.intToBytes(2, 1, true);

    // The value 300 encoded into two bytes.
    @FieldAnnotation(index = 6, name = "寻卡时间间隔", maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
    private byte[] seekInterval = ByteConverter.intToBytes(300, 2, true);

    // Declared last in the source but carries index 2, so it falls between readMode and
    // displayInfo in index order.
    @FieldAnnotation(index = 2, name = "超时时间", maxLength = 1, minLength = 1, serializer = IntegerSerializer.class)
    private int timeout;

    public CardReaderConfig(String displayInfo, /* 显示信息，传null则不设置 */
            DeviceType[] readerModes, boolean readContact, boolean checkTrackIfSwipingCard, // 是否做磁道检测
            int timeout /* 0xff以内 */) {
        super();
        // readerModes must not be null. Each supported type ORs in its bit, so
        // {COMMON_ICCARDREADER, COMMON_RFCARDREADER} gives 0x06, and repeated types add nothing.
        // Any other DeviceType throws IllegalArgumentException.
        for (DeviceType mode : readerModes) {
            if (mode == DeviceType.COMMON_SWIPER)
                readMode |= FLAG_SWIPER;
            else if (mode == DeviceType.COMMON_ICCARDREADER)
                readMode |= FLAG_ICC;
            else if (mode == DeviceType.COMMON_RFCARDREADER)
                readMode |= FLAG_RF;
            else
                throw new IllegalArgumentException("not supported operation!");
        }
        // Adds 0x81 on top of the mode bits, so the example above becomes 0x87, which the signed
        // byte stores as -121; the swiper bit is set even when the swiper was not listed.
        if (readContact)
            readMode |= FLAG_DEFAULT_READ;
        // Only values above 0xff are rejected here, matching the one-byte field.
        if (timeout > 0xff)
            throw new IllegalArgumentException("not supported timeout!" + timeout);
        this.timeout = timeout;

        if (displayInfo != null) {
            // Display text is encoded as GBK; if encoding fails, the error is logged and
            // displayInfo stays the empty array.
            try {
                this.displayInfo = displayInfo.getBytes("GBK");
            }
            catch (Exception e) {
                logger.error("failed to getBytes!", e);
            }
        }

        if (!checkTrackIfSwipingCard)
            secondTrackCheck = 0;
    }

    // Runs the main constructor with the track check on, then sets one bit per requested track only.
    // An unknown Track throws.
    public CardReaderConfig(String displayInfo, DeviceType[] readerModes, boolean readContact, Track[] tracks, int timeout) {
        this(displayInfo, readerModes, readContact, true, timeout);
        // Clears the 0x70 default left by the main constructor so that only the listed tracks end
        // up set; {READ_SECOND_TRACK} gives 0x20 and an empty array gives 0.
        secondTrackCheck = 0;
        for (Track t : tracks)
            if (t == Track.READ_FIRST_TRACK)
                secondTrackCheck |= FLAG_TRACK_FIRST;
            else if (t == Track.READ_SECOND_TRACK)
                secondTrackCheck |= FLAG_TRACK_SECOND;
            else if (t == Track.READ_THIRD_TRACK)
                secondTrackCheck |= FLAG_TRACK_THIRD;
            else
                throw new IllegalArgumentException("not supported operation!");
    }

    @Override
    public Request2 getConnection() {
        // Returns a new ReaderResponse on every call.
        return new ReaderResponse();
    }

}
