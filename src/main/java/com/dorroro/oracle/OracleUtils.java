/*
 * Oracle helpers for reading the next value of a named sequence, which creates the sequence when
 * the read fails, and for binding a String array as an Oracle collection of type T_VARCHAR.
 */
package com.dorroro.oracle;

import com.dorroro.db.DbHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleUtils {

  private static final String ARRAY_TYPE_NAME = "T_VARCHAR";
  private static Log log = LogFactory.getLog(OracleUtils.class);

  /**
   * Any failure of the select is treated as a missing sequence. The sequence is created starting
   * at 1 and the call repeats, so the first value of a new sequence is 1. An error from creation
   * propagates to the caller.
   */
  public static long nextSequenceValue(String sequenceName) throws Exception {
    try {
      String querySql = "SELECT " + sequenceName + ".NEXTVAL FROM DUAL";

      return ((Long) DbHelper.query(querySql, DbHelper.scalarHandler)).longValue();
    }
    catch (Exception e) {
      try {
        // the sequence does not exist yet: create it and retry
        createSequence(sequenceName);
        return nextSequenceValue(sequenceName);
      }
      catch (Exception ex) {
        throw ex;
      }
    }
  }

  /**
   * T_VARCHAR must exist as a collection type visible to ps's connection, and its descriptor is
   * looked up on each call.
   */
  public static void setStringArray(int parameterIndex, PreparedStatement ps, String[] values) throws SQLException {
    Connection conn = ps.getConnection();
    ArrayDescriptor desc;
	desc = ArrayDescriptor.createDescriptor(ARRAY_TYPE_NAME, conn);

	ARRAY array = new ARRAY(desc, conn, values);

	ps.setArray(parameterIndex, array);
  }

  private static void createSequence(String sequenceName) throws Exception {
    StringBuilder sql = new StringBuilder();

    // The name is concatenated into the DDL as given.
    sql.append("CREATE SEQUENCE ")
        .append( sequenceName )
        .append(" START WITH 1 INCREMENT BY 1 MINVALUE 1 NOCACHE")
        .append(" NOCYCLE NOORDER ");

    DbHelper.update(sql.toString());
  }
}
