/*
 * Reads an ID card over NFC and passes the result to the shared card-reading base. onResume asks
 * the helper to read and refreshes the NFC on/off display. The host activity then forwards each
 * new intent to onNewIntent. For an NFC intent, a background loader calls the helper's
 * readCardWithIntent, and the result goes to readCardResult along with a device tag built from the
 * Wi-Fi MAC. Once readCardResult accepts a result, the helper is dropped, so later resumes and
 * intents do nothing.
 */
package com.soltalor.xhjx.senter.nfc;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;

public class NFCReadFragment extends CardReadFragment {

    public static final String TAG = "nfc_read";
    public static final int LOADER_TAG = 1;
    protected NFCReaderHelper nfcReaderHelper;
    protected NfcAdapter nfcAdapter;

    public static NFCReadFragment newInstance() {
        return new NFCReadFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.read_idcard_by_nfc);
        tvTip.setText(R.string.tip_of_read_idcard_by_nfc);

        nfcAdapter = NfcAdapter.getDefaultAdapter(getActivity());

        // The helper is built only once per fragment instance, so it survives view recreation.
        if (nfcReaderHelper == null) {
            nfcReaderHelper = new NFCReaderHelper(getActivity(), handler);
            nfcReaderHelper.setServerAddress("senter-online.cn");
            nfcReaderHelper.setServerPort(10002);
        }

        tvDeviceName.setText("NFC状态");
        tvDeviceAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNfcSettings();
            }
        });

        setNfcStatusDisplay();

        bRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an NFC adapter the button does nothing.
                if (nfcAdapter == null) return;

                if (!nfcAdapter.isEnabled()) {
                    toNfcSettings();
                } else {
                    // With NFC on, the button sends the current idCardBean to the listener. With
                    // NFC off, it opens NFC settings instead.
                    if (listener != null) listener.onApply(idCardBean);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is null after a successful read, and from then on nothing more is started.
        if (nfcReaderHelper == null) return;
        nfcReaderHelper.read(getActivity());
        // The status is refreshed on every resume because the user may come back from NFC settings
        // with NFC switched on or off.
        setNfcStatusDisplay();
    }

    private String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wifiManager.getConnectionInfo();
        return winfo.getMacAddress();
    }

    public void onNewIntent(final Intent intent) {
        if (nfcReaderHelper == null) return;

        if (nfcReaderHelper.isNFC(intent)) {

            // initLoader reuses an existing loader with the same id, so any running one is stopped
            // and destroyed first. Otherwise the new tag's intent would never reach a fresh
            // loader.
            Loader loaderById = getLoaderManager().getLoader(1);
            if (loaderById != null && loaderById.isStarted()) {
                loaderById.stopLoading();
                getLoaderManager().destroyLoader(1);
            }

            // The button stays disabled while the background read runs.
            bRead.setText("请稍候");
            bRead.setEnabled(false);
            showTips("准备中，请稍候");

            getLoaderManager().initLoader(LOADER_TAG, null, new LoaderManager.LoaderCallbacks<String>() {
                @Override
                public Loader<String> onCreateLoader(int id, Bundle args) {
                    return new NFCReadAsyncLoader(context, intent, nfcReaderHelper);
                }

                @Override
                public void onLoadFinished(Loader<String> loader, String data) {

                    // A result of "1" is dropped without logging or passing it on.
                    if ("1".equals(data)) return;
                    log(data);

                    // The read data is tagged with "NFC:" plus the Wi-Fi MAC address before it
                    // goes to readCardResult.
                    String info = "NFC:" + getLocalMacAddressFromWifiInfo(context);
                    if (NFCReadFragment.this.readCardResult(info, data)) {
                        nfcReaderHelper = null;
                    }
                }

                @Override
                public void onLoaderReset(Loader<String> loader) {

                }
            });
        }
    }

    // Logcat truncates long lines, so long data is logged in chunks
    private void log(String data) {
        // For example, 9000 characters are logged as three lines: 0–4000, 4000–8000 and 8000–9000.
        int maxLogSize = 4000;
        if (data.length() > maxLogSize) {
            int end;
            for (int start = 0; start < data.length(); start = end) {
                end = start + maxLogSize;
                if (end < data.length()) Log.i(TAG, data.substring(start, end));
                else Log.i(TAG, data.substring(start, data.length()));
            }
        } else {
            Log.i(TAG, data);
        }
    }

    private void setNfcStatusDisplay() {
        // Without an NFC adapter the status views keep their layout defaults.
        if (nfcAdapter == null) return;

        if (nfcAdapter.isEnabled()) {
            // With NFC on, the button is disabled because reading starts when a card is placed,
            // not when the button is tapped.
            bRead.setEnabled(false);
            bRead.setText("请放置身份证");
            tvDeviceAddr.setText("开启");
            tvDeviceAddr.setTextColor(getResources().getColor(R.color.green));
        } else {
            bRead.setEnabled(true);
            bRead.setText("打开NFC");
            tvDeviceAddr.setText("关闭");
            tvDeviceAddr.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void toNfcSettings() {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        // NEW_TASK opens the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs one blocking card read off the main thread for the intent it was built with.
     */
    public static class NFCReadAsyncLoader extends AsyncTaskLoader<String> {

        protected Context context;
        protected Intent intent;
        protected NFCReaderHelper helper;

        public NFCReadAsyncLoader(Context context, Intent intent, NFCReaderHelper helper) {
            super(context);
            this.context = context;
            this.intent = intent;
            this.helper = helper;
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Nothing is cached, so every start triggers a fresh read.
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            String information = null;
            // Returns null when the intent is not an NFC intent.
            if (helper.isNFC(intent)) {
                information = helper.readCardWithIntent(intent);
            }
            return information;
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
        }
    }
}
