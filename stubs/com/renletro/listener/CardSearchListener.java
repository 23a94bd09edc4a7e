package com.renletro.listener;

/** Stand-in for the POS device SDK's card-search callback: one of the two reports the search's end. */
public interface CardSearchListener {
    void onSuccess(int cardType);

    void onError(int error, String message);
}
