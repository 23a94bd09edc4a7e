/*
 * Runs a single-row query and returns it as an instance of a named class or as a column map,
 * optionally storing it in the context attributes. When a table name is given, the query is
 * rebuilt from that table's metadata as a select of all columns filtered by its primary keys, then
 * parsed again against the context attributes so the key placeholders are bound.
 */
package com.dorroro.output;

import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.db.DbHelper;
import com.dorroro.db.ResultSetReader;
import com.dorroro.db.ValueExtractor;
import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.PrimaryKeyInfo;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.query.QueryContext;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.sql.ResultSet;

/**
 * 通过查询条件，返回Bean或者Map
 */
public class BeanQuery implements CustomExecutor {

	/**
	 * Builds a select of every column, with a WHERE part only when the table has primary keys;
	 * e.g. columns ID,NAME with key ID give "SELECT ID,NAME FROM T WHERE  ID=[id <type>]".
	 */
	private String buildSelectSql(String tableName) throws Exception {
		TableMetadata table = TableMetaLoader.loadTable(null, null, tableName);
		ColumnInfo[] columns = table.getColumns();
		// 生成SELECT 列表
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT ");
		int count = 0;
		for (ColumnInfo column : columns) {
			if (count > 0) {
				sb.append(",");
			}
			sb.append(column.getColumn());
			count++;
		}
		// 生成FROM语句
		sb.append(" FROM ").append(tableName);
		// 生成条件
		PrimaryKeyInfo[] pkeys = table.getPrimaryKeys();
		if (pkeys != null && pkeys.length > 0) {
			SqlBuilder builder = new SqlBuilder();
			sb.append(" WHERE ");
			int i = 0;
			for (PrimaryKeyInfo info : pkeys) {
				if (i > 0) {
					sb.append(" AND ");
				}
				ColumnInfo column = table.getColumnByName(info.getColumn());
				// Each key becomes a bracketed placeholder naming the lower-cased column and its
				// SQL type, which the query loader's parse fills from the attribute of that name.
				sb.append(" ").append(info.getColumn()).append("=[").append(info.getColumn().toLowerCase())
						.append(" ").append(builder.sqlTypeName(column.getDataType(), column.getBufferLength()))
						.append("]");
				i++;
			}
		}
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		String sql = new BeanQuery().buildSelectSql("SYS_P_USER");
		System.out.println(sql);
	}

	@Override
	public Object execute(ParsedQuery query, QueryContext context) throws Exception {
		String className = context.getStringValue("class");
		String tableName = context.getStringValue("table");
		String targetName = context.getStringValue("var");
		// 根据表名自动生成查询
		if (!StringUtils2.isBlank(tableName)) {
			String sql = buildSelectSql(tableName);
			// Replaces the incoming query entirely, so its text and params are ignored when a
			// table is given.
			query = context.getQueryLoader().parse(sql, context.getAttributes(), context);
		}
		Object result;
		if (!StringUtils2.isBlank(className)) {
			//以Bean的方式输出当前查询结果
			result = DbHelper.query(query.getText(), query.getParams(), ObjectFactory.loadClass(className.trim()));
		} else {
			// 以Map的方式返回
			result = DbHelper.query(query.getText(), query.getParams(), new ValueExtractor() {
				@Override
				public Object extract(ResultSet rs) throws Exception {
					ResultSetReader reader = new ResultSetReader(rs);
					// Only the first row is read; an empty result yields null.
					if (reader.advance()) {
						return reader.getRowAsMap();
					}
					return null;
				}
			});
		}
		if (!StringUtils2.isBlank(targetName)) {
			// Stores the result under the "var" name so later steps can read it from the
			// attributes.
			context.getAttributes().put(targetName, result);
		}
		return result;
	}

	@Override
	public String getName() {
		return "bean";
	}

}
