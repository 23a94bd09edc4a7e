/*
 * Named accessors for flag bits 0 to 2; isHighBitsClear returns false only when all of bits 5 to 7
 * are set.
 */
package com.dorroro.card4;

public class StatusFlags extends ByteFlags
{
    public boolean isFlag0()
    {
        return isFlagSet(0);
    }

    public boolean isFlag1()
    {
        return isFlagSet(1);
    }

    public boolean isFlag2()
    {
        return isFlagSet(2);
    }

    public boolean isHighBitsClear()
    {
        return !hasFlags((byte)0xE0);
    }
}
