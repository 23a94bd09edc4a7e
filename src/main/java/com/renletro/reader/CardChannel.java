package com.renletro.reader;

import com.branono.protocol.Frame;
import com.branono.reader.UsbCardReader;
import com.renletro.message.ApduMessage;

/**
 * The USB OTG reader, com.branono.reader.UsbCardReader: frames go by transmit, raw commands by
 * send_cmd_to_reader; reset releases the card (0x91).
 */
public class CardChannel extends UsbCardReader {

    public CardChannel(android.content.Context context) {
        super(context);
    }

    /** Sends a frame with status 0 and returns the reader's answer, null when none came. */
    public ApduMessage transmit(ApduMessage request) {
        Frame reply = transceive(request);
        return reply == null ? null
                : new ApduMessage().setCommand(reply.getCommand()).setStatus(reply.getStatus()).setData(reply.getData());
    }

    public byte[] send_cmd_to_reader(byte[] command) {
        return transmit(command);
    }

    public void reset() {
        getCardInfo();
    }
}
