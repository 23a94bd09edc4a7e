package com.dorroro.device3;

import com.dorroro.device5.Device;
import com.dorroro.core.DeviceFactory;
import com.dorroro.transaction.UnsupportedConnectorFactory;
import com.dorroro.messaging.IoOps;
import com.dorroro.messaging.SessionOps;
import com.dorroro.connector.ConnectorSource;

import java.util.ArrayList;
import java.util.List;

public class ServiceFactory
  extends DeviceFactory
{
  /**
   * A static list built once at class load, with the K21 factory first and the fallback last.
   * getDevices returns this same mutable list to every caller.
   */
  private static final List services = new ArrayList();
  
  static
  {
    // This is called from a static initializer, so getConnectorConfig has to be static.
    services.add(new com.dorroro.k21.K21ConnectorFactory(getConnectorConfig()));
    services.add(new UnsupportedConnectorFactory());
  }
  
  @Override
  public Device createDevice(SessionOps sessionOps)
  {
    return new DefaultDevice(sessionOps);
  }
  
  @Override
  protected IoOps createIoOps(ConnectorSource source)
  {
    return new DefaultTimeoutPolicy(this);
  }
  
  @Override
  public List getDevices()
  {
    return services;
  }
}
