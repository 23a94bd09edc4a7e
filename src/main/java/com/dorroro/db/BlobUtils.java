/*
 * Reads a Blob's whole binary stream into memory one byte per read call and returns the collected
 * bytes as a new array.
 */
package com.dorroro.db;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;

/**
 * 提供Blob字段快捷操作类
 */
public class BlobUtils
{
    public static byte[] toBytes(Blob blob) throws Exception
    {
        InputStream is = blob.getBinaryStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ascii = -1;
        while ((ascii = is.read()) != -1)
        {
            bos.write(ascii);
        }
        return bos.toByteArray();
    }

}
