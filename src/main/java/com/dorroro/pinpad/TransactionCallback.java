package com.dorroro.pinpad;

/**
 * The end of a print job: done, failed with the printer's code, or cancelled.
 */
interface TransactionCallback {
    void onComplete();

    void onFailure(int code, String message);

    void onCancel();
}
