package com.soltalor.bld;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dorroro.standin.IdCardStandIn;
import com.dorroro.standin.SamServer;
import com.ralvivan.standin.SppStandIn;
import com.soltalor.xhjx.XhConstants;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's Bluetooth ID-card reader (README "Start"): a reader paired with the phone, on which the card of
 * -Dcard lies (its fields separated by ','; none given, the reader is empty), answering on the socket the app
 * opens (SppStandIn, with Start's ReaderLinks shadows), and the SAM server stand-in on the port the screens
 * name; the screens' host name reaches it through the setting senter.host (this machine).
 */
final class PairedReader {
    static final String MAC = "00:15:83:0A:1B:2C";
    private static SamServer server;

    private PairedReader() {
    }

    /** Puts the card on the reader; the SAM server starts once and stays (the start path's tests start the app again). */
    static void start() throws Exception {
        String card = System.getProperty("card", "");
        IdCardStandIn idCard = new IdCardStandIn(card.split(","));
        idCard.present = !card.isEmpty();
        SppStandIn.attach(idCard::reader);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice(MAC);
        shadowOf(reader).setName("SR-BT-0001");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        if (server == null) {
            server = new SamServer(XhConstants.SENTER.PORT, "05010000-20261217-0000000001");
            server.start();
        }
        System.setProperty("senter.host", System.getProperty("senter.host", "localhost"));
    }
}
