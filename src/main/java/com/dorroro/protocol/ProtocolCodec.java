/*
 * Contract for converting between byte arrays and TlvObject values, singly or as lists, plus a
 * type map.
 */
package com.dorroro.protocol;

import com.dorroro.emv9.TlvObject;

import java.util.List;
import java.util.Map;

public interface ProtocolCodec {

    TlvObject decode(byte[] req, Class t, TlvObject template);

    List decodeList(byte[] list, Class clz, int size);

    /**
     * encode
     *
     * @param obj TlvObject
     * @return byte[]
     */
    byte[] encode(TlvObject obj);

    Map getTypeMap();
}
