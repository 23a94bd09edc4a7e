/*
 * Holds the byte blocks of one cryptographic exchange: a first block, a data block, an IV, a MAC
 * block, two status bytes and a last block. Each field starts as a zero-filled array of the size
 * shown. The setters store the given reference without copying it or checking its length, so
 * callers and this object share the arrays.
 */
package com.dorroro.printer2;

public class CryptoContext
{
  private byte[] firstBlock = new byte[8];
  private byte[] dataBlock = new byte[16];
  private byte[] iv = new byte[8];
  private byte[] macBlock = new byte[8];
  private byte[] statusBytes = new byte[2];
  private byte[] lastBlock = new byte[8];

  public void setFirstBlock(byte[] firstBlock)
  {
    this.firstBlock = firstBlock;
  }

  public byte[] getFirstBlock() {
    return this.firstBlock;
  }

  public void setDataBlock(byte[] dataBlock) {
    this.dataBlock = dataBlock;
  }

  public byte[] getDataBlock() {
    return this.dataBlock;
  }

  public void setIv(byte[] iv) {
    this.iv = iv;
  }

  public byte[] getIv() {
    return this.iv;
  }

  public void setMacBlock(byte[] macBlock) {
    this.macBlock = macBlock;
  }

  public byte[] getMacBlock() {
    return this.macBlock;
  }

  public void setStatusBytes(byte[] statusBytes) {
    this.statusBytes = statusBytes;
  }

  public byte[] getStatusBytes() {
    return this.statusBytes;
  }

  public void setLastBlock(byte[] lastBlock) {
    this.lastBlock = lastBlock;
  }

  public byte[] getLastBlock() {
    return this.lastBlock;
  }
}
