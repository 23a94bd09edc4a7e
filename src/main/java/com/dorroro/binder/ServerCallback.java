/*
 * Callback contract for a server's start, integer error code and stop.
 */
package com.dorroro.binder;

interface ServerCallback {
  void onStart();

  void onError(int errorCode);

  void onStop();
}
