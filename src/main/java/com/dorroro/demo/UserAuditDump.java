/*
 * Loads the metadata of one table under schema dbo and prints it formatted by ConfigParser. It
 * then prints the insert statement SqlBuilder builds for that table name with three null
 * arguments.
 */
package com.dorroro.demo;

import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.output.SqlBuilder;
import com.dorroro.json.ConfigParser;

import java.util.List;
import java.util.Map;

public class UserAuditDump {

	public static void main(String[] args) throws Exception{
		String tableName = "Tomado_R_User_Audit";
		TableMetadata table = TableMetaLoader.loadTable("", "dbo", tableName);
		System.out.println(ConfigParser.format(table));
		SqlBuilder sqlBui = new SqlBuilder();
		
		String sql = sqlBui.insertSql(tableName, (Map) null, (String) null, (List) null);
		System.out.println(sql);
	}
}
