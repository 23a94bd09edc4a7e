/*
 * Contract for finding a device session over a connector: callers check compatibility, list
 * supported connector types, detect a session and read the finder's major and minor version.
 */
package com.dorroro.device9;

import android.content.Context;
import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;
import com.dorroro.event.EventDispatcher;

public interface DeviceFinder {


    boolean isCompatible(ConnectorType connectorType);

    ConnectorType[] getSupportedDevices();
    
    DeviceSession detect(Context activity, ConnectorSource connectorSource,
                         EventDispatcher eventDispatcher) throws Exception;

    /**
     * Takes a second dispatcher as a detection listener; like detect, it declares throws
     * Exception.
     */
    DeviceSession detectWithListener(Context activity, ConnectorSource connectorSource,
                                     EventDispatcher eventDispatcher, EventDispatcher detectListener)
            throws Exception;

    int getMajorVersion();

    int getMinorVersion();

}
