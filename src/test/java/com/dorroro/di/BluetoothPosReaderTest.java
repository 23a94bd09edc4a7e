package com.dorroro.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.dorroro.card6.HexUtil;
import com.dorroro.card6.SimCardManager;
import com.dorroro.card6.SimCardManagerTest.BlankSim;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import sunrise.bluetooth.SRBtPosReader;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPosReaderTest {

    /** The POS at the far end of the socket: a command is a length byte and that many bytes; 07 03 carries an APDU. */
    static void serve(BluetoothSocket socket, final BlankSim sim) {
        final ShadowBluetoothSocket shadow = Shadow.extract(socket);
        Thread thread = new Thread("test-pos") {
            @Override
            public void run() {
                DataInputStream in = new DataInputStream(shadow.getOutputStreamSink());
                OutputStream out = shadow.getInputStreamFeeder();
                try {
                    while (true) {
                        byte[] command = new byte[in.readUnsignedByte()];
                        in.readFully(command);
                        if (command[0] == 0x07 && command[1] == 0x03) {
                            byte[] answer = sim.transmitCard(Arrays.copyOfRange(command, 4, command.length));
                            byte[] frame = new byte[answer.length + 3];
                            frame[0] = '%';
                            frame[1] = (byte) (answer.length + 2);
                            System.arraycopy(answer, 0, frame, 3, answer.length);
                            out.write(frame);
                            out.flush();
                        }
                    }
                } catch (IOException e) {
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    @Test(timeout = 60000)
    public void readsTheSimThroughTheBluetoothPos() {
        Application app = RuntimeEnvironment.getApplication();
        BlankSim sim = new BlankSim();
        sim.files.put("3F00/2FE2", HexUtil.hexToBytes("98680021436587092143"));
        assertEquals(SimCardManager.SUCCESS_CODE, new SimCardManager(sim).writeImsi("460001234567890"));

        SRBtPosReader reader = new SRBtPosReader(app);
        BluetoothDevice pos = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, pos));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.registerBluePos("00:11:22:33:AA:BB"));
        Object link = ReflectionHelpers.getField(ReflectionHelpers.getField(reader, "btPosReaderDriver"), "bluetoothPos");
        serve((BluetoothSocket) ReflectionHelpers.getField(link, "socket"), sim);

        assertEquals("460001234567890", reader.queryImsi());
    }
}
