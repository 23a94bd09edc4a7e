package com.renletro.reader;

import com.branono.reader.IdentityListener;

/** Read results: the card, its text block, its photo and the network delay. */
public interface IdCardCallback extends IdentityListener {
}
