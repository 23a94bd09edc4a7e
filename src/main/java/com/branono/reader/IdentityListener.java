/*
 * Callback for identity-card read results: network delay, the parsed card, raw text bytes and
 * photo bytes.
 */
package com.branono.reader;

import com.branono.icardreader.model.IdentityCardZ;

public interface IdentityListener {
    void onNetDelayChange(long delay);
    void idInfo(IdentityCardZ card);
    void idInfoText(byte idInfoText[]);
    void idImage(byte photo[]);
}
