/*
 * ConnectorSource carrying no parameters that reports type NSCONNECTOR_V100. lookup and
 * getSupportedTypes both return null, so callers get nothing to read.
 */
package com.dorroro.transaction;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;

import java.util.Set;

public class NsV100NullParams implements ConnectorSource
{
    public NsV100NullParams()
    {
    }

    @Override
    public ConnectorType getType()
    {
        return ConnectorType.NSCONNECTOR_V100;
    }

    @Override
    public String lookup(String s)
    {
        return null;
    }

    @Override
    public Set getSupportedTypes()
    {
        return null;
    }
}
