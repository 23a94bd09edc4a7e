/*
 * Mutable holder of twelve int fields and four preallocated byte arrays of 12, 100, 2 and 256
 * bytes, passed to EmvNative's runTransaction overloads.
 */
package com.dorroro.emvdata;

public class TransactionParams
{
  public int status;
  public int sequenceNo;
  public int batchNo;
  public int terminalNo;
  public int merchantNo;
  public int transType;
  public int dateValue;
  public int timeValue;
  public int amount;
  public int currencyCode;
  public int countryCode;
  public int extraValue;
  public byte[] dateBuffer = new byte[12];
  public byte[] cardBuffer = new byte[100];
  public byte[] pinBuffer = new byte[2];
  public byte[] signBuffer = new byte[256];
}
