/*
 * Mutable record with an int length, six flag bytes and four byte arrays allocated at fixed sizes
 * on construction.
 */
package com.dorroro.emvdata;

public class ConfigRecord
{
  public int recordLength;
  public byte flagA;
  public byte flagB;
  public byte flagC;
  public byte flagD;
  public byte flagE;
  public byte flagF;
  public byte[] tagBuffer = new byte[16];
  public byte[] keyBuffer = new byte[20];
  public byte[] valueBuffer = new byte[20];
  public byte[] lengthBuffer = new byte[2];
}
