package com.dorroro.emvjni;

import com.dorroro.emvdata.EmvTagData;
import com.dorroro.emvdata.KeyInfo2;
import com.dorroro.emvdata.TermInfo;
import com.dorroro.emvdata.TlvParser;
import com.dorroro.emvdata.TransactionParams;
import com.dorroro.emvdata.TerminalConfig;

/**
 * Native bindings. Every method is implemented in the library loaded by the static block; the Java
 * side only passes arguments and returns the result.
 */
public class EmvNative
{
  static {
    // Runs once, on first class initialization. If the library cannot be found, System.loadLibrary
    // throws UnsatisfiedLinkError and no method here can be called.
    System.loadLibrary("emvjni");
  }
  
  /**
   * Overloads share short names and differ only by parameter types. JNI then binds by the full
   * signature, so changing any parameter list breaks the native match.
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
}
