/*
 * Returns the first column of the first row as a string, passed through StringUtils2.convert with
 * DbManager's getPassword and getUsername values; any further rows are left unread, and an empty
 * result gives null.
 */
package com.dorroro.db;

import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ScalarStringHandler implements ValueExtractor
{
    public String toScalarString(ResultSet rs) throws SQLException
    {
        if (rs.next())
        {
            return StringUtils2.convert(rs.getString(1), DbManager.getPassword(), DbManager.getUsername());
        }
        else
        {
            return null;
        }
    }

    @Override
    public Object extract(ResultSet rs) throws Exception
    {
        return this.toScalarString(rs);
    }
}
