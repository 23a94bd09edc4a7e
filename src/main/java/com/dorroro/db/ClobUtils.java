/*
 * Reads a Clob fully into memory, either as text through its character stream or as raw bytes
 * through its ASCII stream; a null Clob gives null in both cases.
 */
package com.dorroro.db;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Clob;

public class ClobUtils
{

    public static String clobToString(Clob clob) throws Exception
    {
        if (clob == null)
        {
            return null;
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            String value = "";

            // readLine strips line terminators, so for example "a\r\nb\n" becomes "a\nb": every
            // line break becomes "\n" and a trailing one is dropped.
            try (BufferedReader reader = new BufferedReader(clob.getCharacterStream()))
            {
                String s = reader.readLine();
                int i = 0;
                while (s != null)
                {
                    // The separator is added only between lines, so an empty Clob yields "".
                    if (i > 0)
                    {
                        sb.append("\n");
                    }

                    sb.append(s);
                    s = reader.readLine();
                    i++;
                }
            }
            value = sb.toString();
            return value;
        }
    }

    public static byte[] clobToBytes(Clob clob) throws Exception
    {
        if (clob == null)
        {
            return null;
        }
        else
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The try-with-resources closes the stream even if a read fails.
            try (InputStream is = clob.getAsciiStream())
            {
                int ascii = -1;
                while ((ascii = is.read()) != -1)
                {
                    bos.write(ascii);
                }
            }
            return bos.toByteArray();
        }
    }
}
