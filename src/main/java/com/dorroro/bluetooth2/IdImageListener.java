package com.dorroro.bluetooth2;

import com.branono.reader.IdentityListener;

/** Read results: the card, its text block, its photo and the network delay. */
public interface IdImageListener extends IdentityListener {
}
