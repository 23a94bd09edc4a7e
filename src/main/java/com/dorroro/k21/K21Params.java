/*
 * Fixed ConnectorSource for the K21 port. The constructor turns default serial settings into
 * strings, stored in a map under the K21ConnectorFactory keys. lookup reads them back, and the
 * type is always IM81CONNECTOR_V100.
 */
package com.dorroro.k21;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;

public class K21Params implements ConnectorSource {
    /////////////////////////////////////////////////////////////////////////
    //  member variables
    /////////////////////////////////////////////////////////////////////////
    Map params = new HashMap();

    private int port = 30;
    private int baudRate = 115200;
    private int dataBits = 8;
    private boolean dtrEnabled = false;
    private Parity parity = Parity.None;
    private StopBits stopBits = StopBits.One;
    private boolean rtsEnabled = false;

    public K21Params() {
        params.put(K21ConnectorFactory.PORT_KEY, Integer.toString(port));
        params.put(K21ConnectorFactory.BAUDRATE_KEY, Integer.toString(baudRate));
        // Joins the settings with no separators. With the defaults it yields "8", then "N" from
        // Parity.None, then the StopBits text, then "N" and "N" because RTS and DTR are off.
        String config = MessageFormat.format("{0}{1}{2}{3}{4}",
                dataBits, parity, stopBits, rtsEnabled ? "Y" : "N", dtrEnabled ? "Y" : "N");
        params.put(K21ConnectorFactory.CONFIG_KEY, config);
    }


    /////////////////////////////////////////////////////////////////////////
    //  implement methods of ConnectorSource
    /////////////////////////////////////////////////////////////////////////
    /**
     * get connector type
     * @return ConnectorType return ConnectorType.IM81CONNECTOR_V100 value
     */
    @Override
    public ConnectorType getType() {
        return ConnectorType.IM81CONNECTOR_V100;
    }

    @Override
    public String lookup(String key) {
        return (String) params.get(key);
    }

    @Override
    public Set getSupportedTypes() {
        // Returns the map's key set, meaning the three parameter keys.
        return params.keySet();
    }
}
