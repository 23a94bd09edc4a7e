/*
 * Declares the shared state for an abstract SIM-card writing screen built on ReadFragment: loader
 * ids for reading and writing, a write-result state, Bluetooth device name and address, ICCID and
 * IMSI values, and the buttons and text views of that screen. onViewCreated only delegates to the
 * base class. imsi starts as an empty string, while iccid starts as null.
 */
package com.soltalor.xhjx.senter.simcard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalor.xhjx.senter.ReadFragment;

public abstract class WriteCardFragment extends ReadFragment {

    public static final String TAG = "write_card";

    /**
     * The read and write loaders use different ids so that each can run under its own id in the
     * LoaderManager.
     */
    public static final int READ_LOADER_TAG = 1;
    public static final int WRITE_LOADER_TAG = 2;

    protected WriteCardStates states;
    private SharedPreferences sp;

    private String blueName;
    private String blueAddress;

    private String iccid;
    protected String imsi = "";

    private Button bSelectDevice;
    private Button bWrite;
    private Button bRead;

    protected TextView tvSimType;
    protected TextView tvRemark;
    private TextView tvIccid;
    private TextView tvDeviceName;
    private TextView tvDeviceAddr;
    private TextView tvInfo;

    private RelativeLayout rlCardInfo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected enum WriteCardStates {
        WRITE_CARD_NO_SUCCESS, WRITE_CARD_SUCCESS
    }
}
