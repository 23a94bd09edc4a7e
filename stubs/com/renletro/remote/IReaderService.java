// Stand-in for the AIDL interface of the reader authorisation service that another app provides
// (Readers part 1's com.branono.service.ReaderService); ReaderUtil only holds it.
package com.renletro.remote;

import com.branono.service.ReaderService;

public interface IReaderService extends ReaderService {
}
