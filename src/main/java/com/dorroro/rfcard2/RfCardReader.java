/*
 * Implements the card reader interface by turning each call into one request object sent through
 * DeviceRequest. Calls that wait for a card use submitWithTimeout with the card timeout plus three
 * seconds; the rest use submit. A null reply to a call that returns data is thrown as a
 * NullPointerException, and card details are wrapped in CardStatus. transceive sends raw APDUs and
 * follows a two-byte 61xx status with readRaw, which fetches the pending response.
 */
package com.dorroro.rfcard2;

import com.dorroro.card5.ApduCommand;
import com.dorroro.card5.AntennaOffCommand;
import com.dorroro.card5.BlockDataReply;
import com.dorroro.card5.BlockIndexCommand;
import com.dorroro.card5.CardInfo;
import com.dorroro.card5.CardPromptRequest;
import com.dorroro.card5.CardResetRequest;
import com.dorroro.card5.CardTypeCommand;
import com.dorroro.card5.CardTypeReply;
import com.dorroro.card5.DataBlock;
import com.dorroro.card5.KeyStorageRequest;
import com.dorroro.card5.MifareAuthCommand;
import com.dorroro.card5.PollCommand;
import com.dorroro.card5.ReadBlockCommand;
import com.dorroro.card5.ReadCardCommand;
import com.dorroro.card5.ResponseDataReply;
import com.dorroro.card5.WriteBlockCommand;
import com.dorroro.card5.WriteCardCommand;
import com.dorroro.card5.WriteCardReply;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device9.DeviceType;
import com.dorroro.card8.CardReader;
import com.dorroro.card8.CardStatus;
import com.dorroro.card8.CardType;
import com.dorroro.card8.MifareKeyType;
import com.dorroro.util4.ByteConverter;

import java.util.concurrent.TimeUnit;

/**
 * 射频卡阅读器
 *
 */
public class RfCardReader extends DeviceRequest implements CardReader {

    public RfCardReader(Device device) {
        super(device);
    }

    @Override
    public CardStatus authenticate(CardType requestKind, int timeout) {
        // A null key is passed on; a subclass overriding authenticateWithKey also receives this
        // call.
        return authenticateWithKey(requestKind, timeout, null);
    }

    @Override
    public CardStatus authenticateWithKey(CardType requestKind, int timeout, String hexKey) {
        final CardPromptRequest request = new CardPromptRequest(requestKind, timeout, hexKey);
        // The device request gets the timeout in seconds, and the reply wait is three seconds
        // longer.
        final CardInfo cardInfo = super.submitWithTimeout(request, timeout + 3, TimeUnit.SECONDS);
        if (cardInfo == null) {
            throw new NullPointerException("response is null!");
        }
        return new CardStatus(cardInfo.getCardType(), cardInfo.getSerialNumber(), cardInfo.getAtqa());
    }

    @Override
    public CardStatus waitForCard(CardType[] typesToWaitFor, int timeout, TimeUnit timeoutUnit) {
        // The timeout is truncated to whole seconds, so 1500 ms becomes 1 and anything under a
        // second becomes 0. The reply wait is that value plus 3 seconds.
        final int intTimeout = (int) timeoutUnit.toSeconds(timeout);
        final CardPromptRequest request = new CardPromptRequest(typesToWaitFor, intTimeout);
        final CardInfo cardInfo = super.submitWithTimeout(request, intTimeout + 3, TimeUnit.SECONDS);
        if (cardInfo == null) {
            throw new NullPointerException("response is null!");
        }
        return new CardStatus(cardInfo.getCardType(), cardInfo.getSerialNumber(), cardInfo.getAtqa());
    }

    @Override
    public void setRetryCount(final int retryCount) {
        // Submits an AntennaOffCommand built from retryCount and reads no reply, like the other
        // setters here.
        super.submit(new AntennaOffCommand(retryCount));

    }

    @Override
    public void loadKey(int idx, byte[] key) {
        super.submit(new WriteBlockCommand(idx, key));
    }

    @Override
    public void selectKeyType(MifareKeyType keyMode, int keyBlockIdx) {
        super.submit(new KeyStorageRequest(keyMode, keyBlockIdx));
    }

    @Override
    public void setKey(MifareKeyType keyMode, int blockIdx, byte[] serialNumber) {
        super.submit(new ReadBlockCommand(keyMode, blockIdx, serialNumber));
    }

    @Override
    public void writeData(MifareKeyType keyMode, byte[] data, int blockIdx) {
        super.submit(new ReadCardCommand(keyMode, data, blockIdx));
    }

    @Override
    public void writeDataWithKey(MifareKeyType keyMode, byte[] serialNumber, int blockIdx, byte[] hexKey) {
        super.submit(new MifareAuthCommand(keyMode, serialNumber, blockIdx, hexKey));
    }

    @Override
    public boolean isReady() {
        // Reports ready without asking the device.
        return true;
    }

    public byte[] readRaw(byte[] bytesToWrite) {
        // Prefixes the caller bytes with 00 C0 00 00, the ISO 7816 GET RESPONSE header, so the
        // caller supplies the length byte. It is sent without a timeout.
        final byte[] headerBytes = ByteConverter.hexToBytes("00C00000");
        final byte[] writeBytes = new byte[headerBytes.length + bytesToWrite.length];
        System.arraycopy(headerBytes, 0, writeBytes, 0, headerBytes.length);
        System.arraycopy(bytesToWrite, 0, writeBytes, headerBytes.length, bytesToWrite.length);

        final WriteCardCommand command = new WriteCardCommand(writeBytes);
        final WriteCardReply reply = super.submit(command);
        if (reply == null) {
            throw new NullPointerException("response is null!");
        }
        return reply.getCardData();
    }

    @Override
    public byte[] transceive(byte[] apduData, long timeout, TimeUnit timeoutUnit) {
        final WriteCardCommand command = new WriteCardCommand(apduData);
        final WriteCardReply reply = super.submitWithTimeout(command, timeout, timeoutUnit);
        if (reply != null) {
            final byte[] outBytes = reply.getCardData();
            if (outBytes != null) {
                final String outHex = ByteConverter.bytesToHex(outBytes);
                // A two-byte reply whose first byte is 0x61 signals pending data, and its second
                // byte is the length to fetch. For example, 61 10 makes readRaw send 00 C0 00 00
                // 10. readRaw's result is returned without checking it for another 61 status.
                if (outBytes.length == 2 && outHex.startsWith("61")) {
                    return this.readRaw(new byte[]{outBytes[1]});
                } else {
                    return outBytes;
                }
            }
        }
        // Reached when there is no reply or the reply holds no data.
        throw new NullPointerException("response is null!");
    }

    @Override
    public CardStatus verifyKey(CardType requestKind, int timeout) {
        final CardTypeCommand command = new CardTypeCommand(requestKind, timeout);
        // Uses the same three-second margin as authenticateWithKey. The reply's answer takes the
        // serial number slot of CardStatus.
        final CardTypeReply reply = super.submitWithTimeout(command, timeout + 3, TimeUnit.SECONDS);
        if (reply == null) {
            throw new NullPointerException("response is null!");
        }
        return new CardStatus(reply.getCardType(), reply.getAnswer(), reply.getAtqa());
    }

    @Override
    public void writeBlock(int blockNumber, byte[] data) {
        super.submit(new DataBlock(blockNumber, data));
    }

    @Override
    public void setCardId(byte[] cardId) {
        super.submit(new ApduCommand(cardId));
    }

    @Override
    public byte[] readBlock(int blockNumber) {
        final BlockIndexCommand command = new BlockIndexCommand(blockNumber);
        final BlockDataReply reply = super.submit(command);
        if (reply == null) {
            throw new NullPointerException("response is null!");
        }
        return reply.getBlockData();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void writeValue(int destAddr, byte[] waitParam) {
        super.submit(new PollCommand(destAddr, waitParam));
    }

    @Override
    public byte[] getUid() {
        final CardResetRequest request = new CardResetRequest();
        // Submits a CardResetRequest and returns the data from its reply, throwing if the reply is
        // null.
        final ResponseDataReply reply = super.submit(request);
        if (reply == null) {
            throw new NullPointerException("response is null!");
        }
        return reply.getData();
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_RFCARDREADER;
    }
}
