/*
 * Holds one column name, set directly by TableInfo.addField.
 */
package com.dorroro.database;

import java.io.Serializable;

public class FieldInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	String name;
}
