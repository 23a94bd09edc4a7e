// Stand-in for the AIDL interface of the reader authorisation service that another app provides;
// ReaderUtil only holds it.
package com.branono.service;

import android.os.IInterface;

public interface ReaderService extends IInterface {
}
