/*
 * Base class for per-database type translation: forDatabase returns one of two mapper instances
 * created once when TypeMapper is initialized, subclasses supply toSqlType and toTypeName, and
 * toJavaClass maps a JDBC type code to a Java class for any database.
 */
package com.dorroro.dbmeta;

import com.dorroro.db.DbManager;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public abstract class TypeMapper {
	private static TypeMapper oracleMapper = new OracleTypeMapper();
	private static TypeMapper sqlServerMapper = new SqlServerTypeMapper();
	
	/**
	 * Returns shared singleton mappers. Only ORACLE and SQLSERVER are supported; every other code throws
	 * RuntimeException.
	 */
	public static TypeMapper forDatabase(int dbmsType){
		if(dbmsType == DbManager.ORACLE){
			return oracleMapper;
		}
		if (dbmsType == DbManager.SQLSERVER) {
			return sqlServerMapper;
		}
		throw new RuntimeException("框架暂时只支持Oracle的映射关系");
		
	}
	/**
	 * Types.NULL gives null, not Object.class, while codes not listed, such as DECIMAL, BIT or
	 * BINARY, give Object.class; INTEGER maps to Long like BIGINT, and DATE to java.util.Date.
	 */
	public static Class toJavaClass(int sqlType) {
		switch (sqlType) {
		case Types.NULL:
			return null;
		case Types.BIGINT:
			return Long.class;
		case Types.CHAR:
			return String.class;
		case Types.DATE:
			return Date.class;
		case Types.TIME:
			return Time.class;
		case Types.NUMERIC:
			return Number.class;
		case Types.DOUBLE:
			return Double.class;
		case Types.FLOAT:
			return Float.class;
		case Types.INTEGER:
			return Long.class;
		case Types.LONGVARCHAR:
			return String.class;
		case Types.REAL:
			return Float.class;
		case Types.SMALLINT:
			return Short.class;
		case Types.TIMESTAMP:
			return Timestamp.class;
		case Types.TINYINT:
			return Short.class;
		case Types.VARCHAR:
			return String.class;
		case Types.NCHAR:
			return String.class;

		case Types.NVARCHAR:
			return String.class;

		case Types.NCLOB:
			return String.class;
		case Types.BLOB:
			return byte[].class;
		case Types.CLOB:
			return String.class;

		default:
			return Object.class;
		}
	}
	/**
	 * Both subclasses here return Types.OTHER for an unrecognized name, and their toTypeName
	 * returns null for an unmapped code.
	 */
	public abstract int toSqlType(String typeName, int columnSize, Integer decimalDigits);
	public abstract String toTypeName(int sqlType);
}
