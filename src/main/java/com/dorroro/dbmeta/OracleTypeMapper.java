/*
 * Translates between JDBC type codes and Oracle column type names in both directions: toTypeName
 * looks a code up in a map built once in the constructor, while toSqlType matches a name
 * case-insensitively through a chain of checks. The two directions are not inverses, since many
 * codes share one Oracle name.
 */
package com.dorroro.dbmeta;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

class OracleTypeMapper extends TypeMapper{
	private Map typeNames = new HashMap();
	public OracleTypeMapper() {
		super();
		initTypeNames();
	}
	/**
	 * Ten codes, BIT and NUMERIC through DOUBLE, collapse to NUMBER, so Types.INTEGER gives
	 * NUMBER, which toSqlType with no decimal digits turns into Types.DOUBLE.
	 */
	private void initTypeNames(){
		typeNames.put(new Integer(Types.CHAR), "CHAR");
		typeNames.put(new Integer(Types.VARCHAR), "VARCHAR2");
		typeNames.put(new Integer(Types.NVARCHAR), "NVARCHAR2");
		typeNames.put(new Integer(Types.LONGVARCHAR), "LONG");
		typeNames.put(new Integer(Types.NUMERIC), "NUMBER");
		typeNames.put(new Integer(Types.DECIMAL), "NUMBER");
		typeNames.put(new Integer(Types.BIT), "NUMBER");
		typeNames.put(new Integer(Types.TINYINT), "NUMBER");
		typeNames.put(new Integer(Types.SMALLINT), "NUMBER");
		typeNames.put(new Integer(Types.INTEGER), "NUMBER");
		typeNames.put(new Integer(Types.BIGINT), "NUMBER");
		typeNames.put(new Integer(Types.REAL), "NUMBER");
		typeNames.put(new Integer(Types.FLOAT), "NUMBER");
		typeNames.put(new Integer(Types.DOUBLE), "NUMBER");
		typeNames.put(new Integer(Types.BINARY), "RAW");
		typeNames.put(new Integer(Types.VARBINARY), "RAW");
		typeNames.put(new Integer(Types.LONGVARBINARY), "LONGRAW");
		typeNames.put(new Integer(Types.DATE), "DATE");
		typeNames.put(new Integer(Types.TIME), "DATE");
		typeNames.put(new Integer(Types.TIMESTAMP), "TIMESTAMP");
		typeNames.put(new Integer(Types.BLOB), "BLOB");
		typeNames.put(new Integer(Types.CLOB), "CLOB");
	}
	@Override
	public int toSqlType(String typeName, int columnSize, Integer decimalDigits) {
		
		//这里简化一点，如果有小数就是Long，否则就是Double
		if("NUMBER".equalsIgnoreCase(typeName)){
			// The inner else pairs with the columnSize test: NUMBER(10,2) gives BIGINT,
			// NUMBER(5,2) gives INTEGER, and a null or non-positive scale, as in NUMBER(10,0),
			// gives DOUBLE.
			if(decimalDigits!=null && decimalDigits.intValue()>0)
				if(columnSize>8)
					return Types.BIGINT;
				else
					return Types.INTEGER;
			else
				return Types.DOUBLE;
		}
		if("INTEGER".equalsIgnoreCase(typeName)){
			return Types.BIGINT;
		}
		if("FLOAT".equalsIgnoreCase(typeName)){
			return Types.DECIMAL;
		}
		if("CHAR".equalsIgnoreCase(typeName)){
			return Types.CHAR;
		}
		if("VARCHAR2".equalsIgnoreCase(typeName)){
			return Types.VARCHAR;
		}
		if("NVARCHAR2".equalsIgnoreCase(typeName)){
			return Types.NVARCHAR;
		}
		if("LONG".equalsIgnoreCase(typeName)){
			return Types.LONGVARCHAR;
		}
		if("RAW".equalsIgnoreCase(typeName)){
			return Types.BINARY;
		}
		if("LONGRAW".equalsIgnoreCase(typeName)){
			return Types.LONGVARBINARY;
		}
		if("DATE".equalsIgnoreCase(typeName)){
			return Types.DATE;
		}
		if("TIMESTAMP".equalsIgnoreCase(typeName)){
			return Types.TIMESTAMP;
		}
		if("BLOB".equalsIgnoreCase(typeName)){
			return Types.BLOB;
		}
		if("CLOB".equalsIgnoreCase(typeName)){
			return Types.CLOB;
		}
		// Unknown names, and a null name, for which equalsIgnoreCase is always false, end here.
		return Types.OTHER;
	}
	@Override
	public String toTypeName(int sqlType) {
		// Returns null for codes not in the map, such as Types.NCHAR or Types.OTHER.
		return (String)typeNames.get(new Integer(sqlType));
	}

}
