/*
 * Receives NetworkPanelController's bind outcomes: connected, disconnected, or an exception thrown
 * while binding.
 */
package com.dorroro.netpanel;

public interface PanelCallback {
  void onConnected();
  void onError(Exception e);
  void onDisconnected();
}
