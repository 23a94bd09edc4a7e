/*
 * Declares the Java side of the native emvjni library: every method is native, and the library
 * loads when the class is initialized. Data travels through the mutable emvdata holders
 * (TerminalConfig, EmvTagData, KeyInfo2, TermInfo and TransactionParams), plain byte and int
 * arrays, and a PaymentContext given to loadProfile. Most named methods take an int tag, index,
 * mode or flag, sometimes with a buffer, and return an int.
 */
package com.dorroro.emvjni;

import com.dorroro.emv8.PaymentContext;
import com.dorroro.emvdata.EmvTagData;
import com.dorroro.emvdata.KeyInfo2;
import com.dorroro.emvdata.TermInfo;
import com.dorroro.emvdata.TlvParser;
import com.dorroro.emvdata.TransactionParams;
import com.dorroro.emvdata.TerminalConfig;

public class EmvNative
{
  static {
    // Runs once at class initialization. If emvjni cannot be loaded, the first use of EmvNative
    // throws UnsatisfiedLinkError and later uses throw NoClassDefFoundError.
    System.loadLibrary("emvjni");
  }
  
  /**
   * The short-named overloads below share names and are told apart only by their parameter lists.
   */
  public native int a(int paramInt);
  
  public native int a(int paramInt, EmvTagData paramEmvTagData);
  
  public native int a(int paramInt, TerminalConfig paramTerminalConfig);
  
  public native int a(int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int a(int paramInt1, byte[] paramArrayOfByte, int[] paramArrayOfInt);
  
  public native int a(EmvTagData paramEmvTagData, int paramInt);
  
  public native int a(KeyInfo2 paramKeyInfo2, int paramInt);
  
  public native int a(TermInfo paramTermInfo, int paramInt);
  
  public native int a(TransactionParams paramTransactionParams);
  
  public native int a(TransactionParams paramTransactionParams, long paramLong);
  
  public native int a(TerminalConfig paramTerminalConfig, int paramInt);
  
  public native int a(String paramString, TlvParser paramTlvParser);
  
  public native int a(byte[] paramArrayOfByte);
  
  public native int a(byte[] paramArrayOfByte, int paramInt);
  
  public native int a(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
  
  public native int a(int[] paramArrayOfInt, int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native String a();
  
  public native int b();
  
  public native int b(int paramInt);
  
  public native int b(int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int b(int paramInt1, byte[] paramArrayOfByte, int[] paramArrayOfInt);
  
  public native int b(TransactionParams paramTransactionParams, long paramLong);
  
  public native int b(int[] paramArrayOfInt, int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int c();
  
  public native int c(int paramInt);
  
  public native int c(int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int d();
  
  public native int d(int paramInt);
  
  public native int d(int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int e();
  
  public native int e(int paramInt1, byte[] paramArrayOfByte, int paramInt2);
  
  public native int f();
  
  public native int f(int paramInt1, byte[] paramArrayOfByte, int paramInt2);

  /**
   * The calls the local kernel (emv8) makes, by name. In configure the mode picks the operation
   * on the terminal parameters or an AID entry (1 delete the AID, 2 add or replace it, 16 read it, 32
   * read the terminal parameters, 64 write them, 128 clear all AIDs); configureCapk does the same
   * for a CA public key (1 delete, 2 add or replace, 16 read, 32 clear all).
   */
  public native int loadProfile(String profilePath, PaymentContext callbacks);

  public native int configure(TerminalConfig config, int mode);

  public native int configureCapk(EmvTagData capk, int mode);

  public native int getAidCount();

  public native int getCapkCount();

  public native int readAid(int index, TerminalConfig config);

  public native int readCapk(int index, EmvTagData capk);

  public native int clearCapks(byte[] rid);

  public native int putData(int tag, byte[] data, int length);

  public native int getData(int tag, byte[] buffer, int size);

  /**
   * The length parameter is an int array, which lets native code write a value back that the
   * caller then reads; readParam has the same shape.
   */
  public native int readTagValue(int tag, byte[] buffer, int[] length);

  public native int readTags(int[] tags, int count, byte[] buffer, int size);

  public native int readParam(int param, byte[] buffer, int[] length);

  public native int readRecord(int index, byte[] buffer, int size);

  /**
   * runTransaction is overloaded: the second form adds a long amount beside the int amount field
   * already held in TransactionParams.
   */
  public native int runTransaction(TransactionParams params);

  public native int runTransaction(TransactionParams params, long amount);

  public native int setFlag(int flag);

  public native int setRfFlag(int flag);

  public native int finishOnline(int code);

  public native int finishOffline(int code);

  public native int getLastError();
}
