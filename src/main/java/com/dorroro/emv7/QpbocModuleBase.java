/*
 * Builds a contactless transaction request and sends it to the device with the caller's timeout.
 * buildRequest stores a new TransactionMessage in the request field, filled with type, trade
 * state, optional offline bytes, the amount in minor units and the shared tag list TRANS_CONTEXT.
 * The begin and request methods then submit that field as a TagDataCommand and decode the
 * response, so buildRequest must run before each send.
 */
package com.dorroro.emv7;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.DeviceListener;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.TransactionDevice;
import com.dorroro.emv9.TransactionData;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.packet.TagDataCommand;
import com.dorroro.packet.TagDataResponse;
import com.dorroro.util4.HexUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QpbocModuleBase extends DeviceRequest implements TransactionDevice {
    private static Logger2 logger = LogManager
            .getLogger(QpbocModuleBase.class);
    protected static byte[] TRANS_CONTEXT = null;

    static {
        // Runs once at class load and encodes every tag TransactionData declares, so all requests
        // share the same array; an encoding failure surfaces as a class initialisation error.
        final Set<Integer> tags = TransactionData.collectTags(TransactionData.class);
        TRANS_CONTEXT = EmvModuleBase.encodeTags(tags);

        logger.debug("trans context:" + HexUtil.toHex(TRANS_CONTEXT));
    }

    protected TransactionMessage request;

    public QpbocModuleBase(final Device device) {
        super(device);
    }

    /**
     * Rounds half-up to two decimals and converts to minor units: 12.345 becomes 12.35, then 1235.
     * Anything above 999999999999, such as 10000000000.00, throws IllegalArgumentException.
     */
    private String formatAmount(final BigDecimal amount) {
        final long realAmount = amount
                .setScale(2, RoundingMode.HALF_UP)
                .multiply(new BigDecimal("100")).toBigInteger().longValue();

        if (realAmount > 999999999999l) {
            throw new IllegalArgumentException("amt out of range:" + realAmount);
        }

        return Long.toString(realAmount);
    }

    @Override
    public TransactionData beginTransaction(final int type, final int tradeState, final BigDecimal amount,
                                            final long timeout, final TimeUnit timeUnit) {

        return beginTransactionEx(type, tradeState, amount, timeout, timeUnit, false);
    }

    @Override
    public TransactionData beginTransactionEx(final int type, final int tradeState, final BigDecimal amount, final long timeout, final TimeUnit timeUnit, boolean offline) {

        buildRequest(type, tradeState, amount, offline);
        final TagDataResponse resp = submitWithTimeout(
                new TagDataCommand(this.request), timeout, timeUnit);
        return resp.decodeResult();
    }

    @Override
    public TransactionData requestAmount(final BigDecimal amount, final long timeout, final TimeUnit timeUnit) {
        // Amount-only request: transaction type 0, trade state 0x0b, not offline.
        buildRequest(0, 0x0b, amount, false);
        final TagDataResponse resp = submitWithTimeout(
                new TagDataCommand(this.request), timeout, timeUnit);
        return resp.decodeResult();
    }

    protected void buildRequest(final int type, final int tradeState,
                                final BigDecimal amount, boolean offline) {
        // A fresh message on each call keeps a cryptogram or amount from an earlier call out of
        // this request.
        this.request = new TransactionMessage();
        this.request.setTransactionType(type);
        this.request.setCounter(tradeState);
        if (offline) {
            //9F66预设特殊值
            byte[] cryptogram = new byte[4];
            cryptogram[0] = 0x36;
            cryptogram[1] = (byte) 0x80;
            cryptogram[2] = 0x00;
            cryptogram[3] = (byte) 0x80;
            request.setCryptogram(cryptogram);
        }
        // A null amount leaves the amount field unset.
        if (amount != null) {
            this.request.setAuthCode(formatAmount(amount));
        }
        this.request.setCardData(TRANS_CONTEXT);
    }

    @Override
    public void setListener(DeviceListener kernelResult) {
        // A listener that is not an Identifier throws ClassCastException here.
        this.type = (Identifier) kernelResult;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_QPBOC;
    }

    @Override
    public String getName() {
        return null;
    }
}
