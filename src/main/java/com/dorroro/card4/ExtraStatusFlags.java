/*
 * Named accessors over ByteFlags for bits 0 to 2; isHighBitsClear is true unless bits 5 to 7 are
 * all set.
 */
package com.dorroro.card4;

public class ExtraStatusFlags extends ByteFlags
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
