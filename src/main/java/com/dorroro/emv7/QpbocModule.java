/*
 * Contactless device that builds requests with QpbocModuleBase.buildRequest but sends them as a
 * TagDataRecord carrying the identifier last stored by setListener, and returns the holder's data
 * instead of a decoded TagDataResponse.
 */
package com.dorroro.emv7;

import com.dorroro.device5.Device;
import com.dorroro.emv6.TagDataHolder;
import com.dorroro.emv6.TagDataRecord;
import com.dorroro.emv9.TransactionDevice;
import com.dorroro.emv9.TransactionData;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * [功能描述]：非接触卡功能处理器
 */
public class QpbocModule extends QpbocModuleBase implements TransactionDevice {


    public QpbocModule(final Device device) {
        super(device);
    }

    @Override
    public TransactionData beginTransaction(final int type, final int tradeState, final BigDecimal amount,
                                            final long timeout, final TimeUnit timeUnit) {

        // Unlike the base class, this method does not delegate to beginTransactionEx; it builds a
        // non-offline request itself.
        buildRequest(type, tradeState, amount, false);
        final TagDataHolder resp = submitWithTimeout(
                new TagDataRecord(this.type, this.request), timeout, timeUnit);
        return resp.getData();
    }

    @Override
    public TransactionData beginTransactionEx(final int type, final int tradeState, final BigDecimal amount, final long timeout, final TimeUnit timeUnit, boolean offline) {

        // The request field is rebuilt here, so the record carries this call's type, state, amount
        // and offline bytes.
        buildRequest(type, tradeState, amount,offline);
        final TagDataHolder resp = submitWithTimeout(
                new TagDataRecord(this.type, this.request), timeout, timeUnit);
        return resp.getData();
    }

    @Override
    public TransactionData requestAmount(final BigDecimal amount, final long timeout, final TimeUnit timeUnit) {
        // Amount-only request with transaction type 0 and trade state 0x0b, never offline.
        buildRequest(0, 0x0b, amount,false);
        final TagDataHolder resp = submitWithTimeout(
                new TagDataRecord(this.type, this.request), timeout, timeUnit);
        return resp.getData();
    }

}
