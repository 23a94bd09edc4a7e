/*
 * Variant of RfCardReader that finds a card with a CardSearchRequest instead of a
 * CardPromptRequest, and reads card state with a CardInfoCommand. Every other operation is
 * inherited.
 */
package com.dorroro.rfcard2;

import com.dorroro.card5.CardInfoCommand;
import com.dorroro.card5.CardInfoReply;
import com.dorroro.card5.CardSearchRequest;
import com.dorroro.card5.CardSelectResponse;
import com.dorroro.device5.Device;
import com.dorroro.card8.CardStatus;
import com.dorroro.card8.CardType;
import com.dorroro.card8.ExtendedCardReader;

import java.util.concurrent.TimeUnit;

/**
 * 感应卡寻卡器
 */
public class CardSearcher extends RfCardReader implements ExtendedCardReader {

    public CardSearcher(Device device) {
        super(device);
    }

    @Override
    public CardStatus authenticate(CardType requestKind, int timeout) {
        return authenticateWithKey(requestKind, timeout, null);
    }

    @Override
    public CardStatus authenticateWithKey(CardType requestKind, int timeout, String hexKey) {
        // hexKey is not sent. The reply wait is the card timeout plus 3 seconds, and a null reply
        // becomes a NullPointerException.
        final CardSearchRequest request = new CardSearchRequest(requestKind, timeout);
        final CardSelectResponse response = super.submitWithTimeout(request, timeout + 3, TimeUnit.SECONDS);
        if (response == null) {
            throw new NullPointerException("response is null!");
        }
        return new CardStatus(response.getCardType(), response.getSerialNumber(), response.getAtqa());
    }

    @Override
    public CardStatus getStatus() {
        final CardInfoCommand command = new CardInfoCommand();
        final CardInfoReply reply = submit(command);
        if (reply == null) {
            throw new NullPointerException("response is null!");
        }
        // The card data takes the serial number slot of CardStatus, and no ATQA is given.
        return new CardStatus(reply.getCardType(), reply.getCardData(), null);
    }
}
