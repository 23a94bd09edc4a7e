package com.melvera.sdkx.dialog;

/** Told the read way the user picked in the read-way dialog (App.NFC_BUILT_IN, NFC_BLUETOOTH). */
public interface OnReadWaySelectedListener {
    void onSelected(int way);
}
