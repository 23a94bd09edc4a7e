/*
 * ResultListener2 that keeps the two byte arrays of a result in package-visible fields for the
 * owning Transaction. A failure callback throws UnsupportedOperationException.
 */
package com.dorroro.transaction;

import com.dorroro.transport.ResultListener2;

class BytePairHolder
    implements ResultListener2
{

    BytePairHolder(Transaction transaction)
    {
        owner = transaction;
    }

    @Override
    public void onResult(byte[] first, byte[] secnd)
    {
        // Each call overwrites both fields, so only the latest pair is kept.
        firstBytes = first;
        secondBytes = secnd;
    }

    @Override
    public void onFailure(byte[] first, byte[] secnd)
    {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    final Transaction owner;
    byte firstBytes[];
    byte secondBytes[];
}
