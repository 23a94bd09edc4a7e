/*
 * Callback base whose onBtState does nothing until overridden.
 */
package com.Evtator.iDRCtLib;

public abstract class IClientCallBack
{
  public void onBtState(boolean bState)
  {
  }
}
