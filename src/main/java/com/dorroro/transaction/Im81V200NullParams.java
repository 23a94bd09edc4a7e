/*
 * ConnectorSource carrying no parameters that reports type IM81CONNECTOR_V200. lookup and
 * getSupportedTypes both return null, so callers get nothing to read.
 */
package com.dorroro.transaction;

import com.dorroro.connector.ConnectorSource;
import com.dorroro.connector.ConnectorType;

import java.util.Set;

public class Im81V200NullParams implements ConnectorSource
{
    public Im81V200NullParams()
    {
    }

    @Override
    public ConnectorType getType()
    {
        return ConnectorType.IM81CONNECTOR_V200;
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
