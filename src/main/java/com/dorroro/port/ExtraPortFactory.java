package com.dorroro.port;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device9.ConnectionException;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.ChannelFactory;
import com.dorroro.usb2.UsbConnection;

/**
 * Opens the USB link (USB_V100): the first attached device the app may use that has an interface
 * with a bulk endpoint each way.
 */
public class ExtraPortFactory implements ChannelFactory {

    private final PortFactory port;

    public ExtraPortFactory(PortFactory port) {
        this.port = port;
    }

    @Override
    public ConnectorType[] getProtocols() {
        return new ConnectorType[]{ConnectorType.USB_V100};
    }

    @Override
    public Channel createChannel(Context context, ConnectorSource source) throws Exception {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (!manager.hasPermission(device)) {
                continue;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
                if (in == null || out == null) {
                    continue;
                }
                UsbDeviceConnection connection = manager.openDevice(device);
                if (connection == null || !connection.claimInterface(usbInterface, true)) {
                    if (connection != null) {
                        connection.close();
                    }
                    throw new ConnectionException("failed to open usb device " + device.getDeviceName());
                }
                return new UsbConnection(port, connection, usbInterface, in, out);
            }
        }
        throw new ConnectionException("no usb device found!");
    }
}
