/*
 * Translates between JDBC type codes and SQL Server column type names: toTypeName reads a
 * code-to-name map filled in the constructor, and toSqlType matches a name case-insensitively
 * through a chain of checks, recognizing more names than the map produces. Round trips do not
 * always return the starting code, since several codes share a name and some names map back to a
 * different code.
 */
package com.dorroro.dbmeta;

import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public class SqlServerTypeMapper extends TypeMapper {
	private Map typeNames = new HashMap();
	public SqlServerTypeMapper() {
		super();
		initTypeNames();
	}
	/**
	 * Shared names make some lookups lossy: Types.LONGVARCHAR becomes text, which toSqlType reads
	 * back as Types.CLOB, and Types.TIME becomes datetime, read back as Types.DATE.
	 */
	private void initTypeNames(){
		typeNames.put(new Integer(Types.CHAR), "char");
		typeNames.put(new Integer(Types.VARCHAR), "varchar");
		typeNames.put(new Integer(Types.NVARCHAR), "nvarchar");
		typeNames.put(new Integer(Types.LONGVARCHAR), "text");
		typeNames.put(new Integer(Types.NUMERIC), "numeric");
		typeNames.put(new Integer(Types.DECIMAL), "decimal");
		typeNames.put(new Integer(Types.BIT), "bit");
		typeNames.put(new Integer(Types.TINYINT), "tinyint");
		typeNames.put(new Integer(Types.SMALLINT), "smallint");
		typeNames.put(new Integer(Types.INTEGER), "int");
		typeNames.put(new Integer(Types.BIGINT), "bigint");
		typeNames.put(new Integer(Types.REAL), "real");
		typeNames.put(new Integer(Types.FLOAT), "float");
		typeNames.put(new Integer(Types.DOUBLE), "money");
		typeNames.put(new Integer(Types.BINARY), "binary");
		typeNames.put(new Integer(Types.VARBINARY), "varbinary");
		typeNames.put(new Integer(Types.LONGVARBINARY), "varbinary");
		typeNames.put(new Integer(Types.DATE), "smalldatetime");
		typeNames.put(new Integer(Types.TIME), "datetime");
		typeNames.put(new Integer(Types.TIMESTAMP), "timestamp");
		typeNames.put(new Integer(Types.BLOB), "image");
		typeNames.put(new Integer(Types.CLOB), "text");
	}

	@Override
	public int toSqlType(String typeName, int columnSize, Integer decimalDigits) {
		if("numeric".equalsIgnoreCase(typeName)){
			// A positive scale wins over size: numeric(10,2) gives DOUBLE, numeric(18,0) gives
			// BIGINT, numeric(5,0) gives INTEGER, and a null scale is treated like 0.
			if(decimalDigits!=null && decimalDigits.intValue()>0)
				return Types.DOUBLE;
			else if(columnSize>8)
				return Types.BIGINT;
			else
				return Types.INTEGER;
		}
		if("int".equalsIgnoreCase(typeName)){
			return Types.INTEGER;
		}
		if("float".equalsIgnoreCase(typeName)){
			return Types.FLOAT;
		}
		if("char".equalsIgnoreCase(typeName)){
			return Types.CHAR;
		}
		if("varchar".equalsIgnoreCase(typeName)){
			return Types.VARCHAR;
		}
		if("nvarchar".equalsIgnoreCase(typeName)){
			return Types.NVARCHAR;
		}
		if("bigint".equalsIgnoreCase(typeName)){
			return Types.BIGINT;
		}
		if("binary".equalsIgnoreCase(typeName)){
			return Types.BINARY;
		}
		if("bit".equalsIgnoreCase(typeName)){
			return Types.BIT;
		}
		if("datetime".equalsIgnoreCase(typeName)){
			return Types.DATE;
		}
		if("decimal".equalsIgnoreCase(typeName)){
			return Types.DECIMAL;
		}

		if("image".equalsIgnoreCase(typeName)){
			return Types.BLOB;
		}
		if("money".equalsIgnoreCase(typeName)){
			return Types.DOUBLE;
		}
		// Names the map never produces, such as nchar, ntext and smallmoney, are still recognized
		// by this chain.
		if("nchar".equalsIgnoreCase(typeName)){
			return Types.NCHAR;
		}
		if("ntext".equalsIgnoreCase(typeName)){
			return Types.NCLOB;
		}
		if("real".equalsIgnoreCase(typeName)){
			return Types.REAL;
		}
		if("smalldatetime".equalsIgnoreCase(typeName)){
			return Types.DATE;
		}
		if("smallint".equalsIgnoreCase(typeName)){
			return Types.SMALLINT;
		}
		if("smallmoney".equalsIgnoreCase(typeName)){
			return Types.FLOAT;
		}
		if("text".equalsIgnoreCase(typeName)){
			return Types.CLOB;
		}
		if("timestamp".equalsIgnoreCase(typeName)){
			return Types.TIMESTAMP;
		}
		if("tinyint".equalsIgnoreCase(typeName)){
			return Types.TINYINT;
		}
		if("varbinary".equalsIgnoreCase(typeName)){
			return Types.VARBINARY;
		}
		// Unknown names, and null, end here as Types.OTHER.
		return Types.OTHER;
	}

	@Override
	public String toTypeName(int sqlType) {
		// Null for codes the map lacks, for example Types.NCHAR or Types.NCLOB, even though
		// toSqlType yields both.
		return (String)typeNames.get(new Integer(sqlType));
	}

}
