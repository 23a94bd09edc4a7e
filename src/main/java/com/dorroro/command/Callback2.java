/*
 * Listener receiving start, step codes, progress percentages and data chunks flagged last.
 */
package com.dorroro.command;

public interface Callback2 {
  public void onStart();

  public void onStep(int code);

  public void onProgress(int percent, int code);

  public void onData(byte[] in, boolean isLast);
}
