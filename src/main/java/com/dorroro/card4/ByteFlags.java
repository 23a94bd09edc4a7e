/*
 * Holds one byte of flags; isFlagSet tests bit i (i=2 checks 0x04), and hasFlags requires every
 * bit of a mask.
 */
package com.dorroro.card4;

public class ByteFlags
{
    private byte flags;

    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    public boolean isFlagSet(int i)
    {
        return ((0x1 << i) & flags) != 0;
    }

    public boolean hasFlags(byte f)
    {
        return (flags & f) == f;
    }

}
