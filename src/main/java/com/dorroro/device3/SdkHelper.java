/*
 * Static accessor that returns ConnectionManager.getInstance() typed as DeviceController.
 */
package com.dorroro.device3;

import com.dorroro.connection.ConnectionManager;

public class SdkHelper
{
  public static final DeviceController getTerminal()
  {
    return ConnectionManager.getInstance();
  }
}
