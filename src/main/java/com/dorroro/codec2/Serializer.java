package com.dorroro.codec2;

/**
 * describe how to do serialize
 */
 public interface Serializer {

   /**
     * deserialize
     * @param bin record in byte array format
     * @param pos get position
     * @param length length
     * @return Object
     */
     Object deserialize(byte[] bin, int pos, int length) throws Exception;

    /**
     * serialize
     * @param object parameter
     * @return byte array
     */
     byte[] serialize(Object object) throws Exception;
}
