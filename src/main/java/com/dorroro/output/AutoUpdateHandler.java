/*
 * Turns table lists from the query context into one semicolon-joined SQL template and passes it on
 * for execution. execute parses the insert, update and delete lists into ColumnSpec entries, flags
 * batch entries, orders them by the seq list, and asks SqlBuilder for one statement per entry.
 * Column values, key columns, set columns and excluded columns are looked up per alias in
 * case-insensitive maps. The finished text is run through the query loader and handed to the
 * inherited execute.
 */
package com.dorroro.output;

import com.dorroro.db.ParamUtils;
import com.dorroro.query.QueryExecutor;
import com.dorroro.query.QueryContext;
import com.dorroro.config5.ParsedQuery;
import com.dorroro.config5.QueryLoader;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.PairHandler;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AutoUpdateHandler extends BatchUpdate {

	public static void main2(String[] args) throws Exception {
		QueryLoader.initInstance("WebRoot/WEB-INF/querys");
		QueryExecutor.executeSql("test/Q_TEST.xml", "Q_TEST_AUTO", ParamUtils
				.toMap(new String[] { "id", "name" }, new Object[] {
						new String[] { "1", "2" }, new String[] { "a", "b" } }),
				QueryContext.createDefault());
	}

	/**
	 * Parses batch-tables as comma-separated alias=key pairs and drops pairs with an empty key. It
	 * always splits on a comma, even when spliter differs. A spec whose alias is listed becomes a
	 * batch entry; for example "u=ids" sets batchKey "ids" on the spec aliased u.
	 */
	private void markBatchColumns(ColumnSpec[] specs, String batch) {
		final Map map = new CaseInsensitiveMap();
		PairParser.parseInto(batch, ",", "=", new PairHandler() {
			@Override
			public void handle(String first, String second) {
				if (!StringUtils2.isEmpty(second))
					map.put(first, second);
			}
		});
		for (ColumnSpec s : specs) {
			if (map.containsKey(s.alias)) {
				s.batch = true;
				s.batchKey = (String) map.get(s.alias);
			}
		}
	}

	/**
	 * Returns the index of the first case-insensitive match, or -1; val must not be null.
	 */
	protected int indexOfIgnoreCase(String[] arr, String val) {
		for (int i = 0; i < arr.length; i++) {
			if (val.equalsIgnoreCase(arr[i]))
				return i;
		}
		return -1;
	}

	@Override
	public Object execute(ParsedQuery pq, QueryContext context) throws Exception {
		context.getQuery();
		final String insertTables = context.getStringValue("insert-tables");
		final String updateTables = context.getStringValue("update-tables");
		final String deleteTables = context.getStringValue("delete-tables");
		final String updateCols = context.getStringValue("update-cols");
		final String keyCols = context.getStringValue("key-cols");
		final String colVals = context.getStringValue("col-vals");
		final String seq = context.getStringValue("seq");
		final String batch = context.getStringValue("batch-tables");
		final String exCols = context.getStringValue("ex-cols");
		// Defaults to a comma. The splitter is passed to String.split, so it is read as a regular
		// expression.
		String spliter = context.getStringValue("spliter");
		if (StringUtils2.isEmpty(spliter))
			spliter=",";
		else
			spliter = spliter.trim();
		ColumnSpec[] inserts = parseColumns(insertTables, 0,spliter);
		ColumnSpec[] updates = parseColumns(updateTables, 1,spliter);
		ColumnSpec[] deletes = parseColumns(deleteTables, 2,spliter);
		ColumnSpec[] specs = new ColumnSpec[inserts.length + updates.length
				+ deletes.length];
		System.arraycopy(inserts, 0, specs, 0, inserts.length);
		System.arraycopy(updates, 0, specs, inserts.length, updates.length);
		System.arraycopy(deletes, 0, specs, inserts.length + updates.length,
				deletes.length);
		markBatchColumns(specs, batch);
		Map aliasMap = new CaseInsensitiveMap(true);
		for (ColumnSpec s : specs) {
			aliasMap.put(StringUtils2.isEmpty(s.alias) ? s.name : s.alias,
					s.name.toUpperCase());
		}

		// Without seq the order stays inserts, then updates, then deletes.
		sortByOrder(specs, seq);
		SqlBuilder b = new SqlBuilder();
		Map tableColVals = parseKeyValues(colVals,spliter);
		Map keypairs = parseGroupedColumns(keyCols, 2,spliter);
		Map updatepairs = parseGroupedColumns(updateCols, 2,spliter);
		// Excluded columns are upper-cased (type 1) because SqlBuilder tests exclusion against
		// upper-cased names. Key and set columns keep their case (type 2) since they are compared
		// case-insensitively.
		Map exColpairs = parseGroupedColumns(exCols, 1,spliter);
		String sql = null;
		for (ColumnSpec s : specs) {
			String prefix = sql != null ? new StringBuilder().append(sql)
					.append(";").toString() : "";
			Map tableVals = (Map) tableColVals.get(s.alias);

			// Batch entries open a template loop over the list named by batchKey, with an _idx
			// counter. idxVar then makes SqlBuilder emit array placeholders indexed by ${_idx},
			// and the increment and loop end are appended after the statement.
			if (s.batch) {
				prefix = new StringBuilder()
						.append(prefix)
						.append("<@aslist name=\"")
						.append(s.batchKey)
						.append("\"/>")
						.append("<#assign _idx=0>")
						.append("<#list ").append(s.batchKey).append(" as _n>")
						.toString();
			}
			String idxVar = null;
			if (s.batch)
				idxVar = "${_idx}";
			if (s.type == 0) {
				sql = new StringBuilder().append(prefix)
						.append(b.insertSql(s.name, tableVals, idxVar, (List) exColpairs.get(s.alias)))
						.toString();
			} else if (s.type == 1) {
				// A null set-column list lets updateSql set every non-key column. A missing key
				// list becomes an empty array, which falls back to the primary key.
				List exCol = (List) updatepairs.get(s.alias);
				List keyCol = (List) keypairs.get(s.alias);
				sql = new StringBuilder().append(prefix)
						.append(b.updateSql(s.name, tableVals, keyCol == null ? new String[0] : (String[]) keyCol.toArray(new String[keyCol.size()]), idxVar,(List)exColpairs.get(s.alias),
								exCol == null ? null : (String[]) exCol
										.toArray(new String[exCol.size()])))
						.toString();
			} else {
				List keyCol = (List) keypairs.get(s.alias);
				sql = new StringBuilder()
						.append(prefix)
						.append(b.deleteSql(s.name, idxVar, tableVals,
								keyCol == null ? new String[0]
										: (String[]) keyCol.toArray(new String[keyCol.size()])))
						.toString();
			}
			if (s.batch)
				sql = new StringBuilder().append(sql).append(
						";<#assign _idx=_idx+1></#list>").toString();
		}
		if (sql == null)
			sql = "";
		return super.execute(context.getQueryLoader().runQueryText(sql, context), context);
	}

	@Override
	public String getName() {
		return "auto-update";
	}

	/**
	 * Parses alias.column=value pairs into a two-level map; for example "u.id=SEQ.NEXTVAL" gives
	 * {u: {id: SEQ.NEXTVAL}}. Keys without a dot are ignored, and any segment after the second is
	 * dropped.
	 */
	protected Map parseKeyValues(String str, String spliter) {
		final Map pairs = new CaseInsensitiveMap(true);
		PairParser.parseInto(str, spliter, "=", new PairHandler() {
			@Override
			public void handle(String first, String second) {
				String[] tmpArr = first.split("\\.");
				if (tmpArr.length < 2)
					return;
				String key1 = tmpArr[0].trim();
				Map map = (Map) pairs.get(key1);
				if (map == null) {
					map = new CaseInsensitiveMap(true);
					pairs.put(key1, map);
				}
				map.put(tmpArr[1].trim(), second);
			}
		});
		return pairs;
	}

	/**
	 * Orders specs by the position of their alias, or their name when there is no alias, in the
	 * comma-separated order list, ignoring case. Unlisted specs go last and compare equal, and
	 * Arrays.sort on objects is stable, so they keep their prior order. For example, seq "b,a"
	 * with specs a, c, b gives b, a, c.
	 */
	protected void sortByOrder(ColumnSpec[] specs, String order) {
		if (StringUtils2.isEmpty(order))
			return;
		String[] orders = order.split(",");
		for (int i = 0; i < orders.length; i++) {
			orders[i] = StringUtils2.trimValue(orders[i]).toUpperCase();
		}
		new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String s1 = (String) o1;
				String s2 = (String) o2;
				if (s1 == null) {
					if (s2 == null) {
						return 0;
					} else {
						return -1;
					}
				}
				return s1.toUpperCase().compareTo(
						s2 != null ? s2.toUpperCase() : s2);
			}
		};
		Arrays.sort(specs, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				ColumnSpec s1 = (ColumnSpec) o1;
				ColumnSpec s2 = (ColumnSpec) o2;
				String nm1 = null, nm2 = null;
				if (StringUtils2.isEmpty(s1.alias))
					nm1 = s1.name;
				else
					nm1 = s1.alias;
				int i1 = indexOfIgnoreCase(orders, nm1);
				if (StringUtils2.isEmpty(s2.alias))
					nm2 = s2.name;
				else
					nm2 = s2.alias;
				int i2 = indexOfIgnoreCase(orders, nm2);
				// entries not listed in the order go last
				if (i1 < 0) {
					if (i2 < 0)
						return 0;
					return 1;
				} else if (i2 < 0)
					return -1;
				return i1 - i2;
			}
		});
	}

	/**
	 * Each entry is "table [alias]" split on single spaces; for example "T_USER u" gives name
	 * T_USER and alias u. An empty input yields no specs.
	 */
	protected ColumnSpec[] parseColumns(String str, int type,String spliter) {
		if (StringUtils2.isEmpty(str))
			return new ColumnSpec[0];
		String[] columns = str.split(spliter);
		ColumnSpec[] specs = new ColumnSpec[columns.length];
		for (int i = 0; i < columns.length; i++) {
			String[] tmpArr = columns[i].trim().split(" ");
			specs[i] = new ColumnSpec(this);
			specs[i].name = tmpArr[0].trim();
			if (tmpArr.length > 1)
				specs[i].alias = tmpArr[1].trim();
			specs[i].type = type;
		}
		return specs;
	}

	/**
	 * Groups alias.column entries into a list per alias; for example "u.id,u.code" gives {u: [id,
	 * code]}, and entries without a dot are skipped. Type 2 keeps the column's case, 1 upper-cases
	 * it, and any other value lower-cases it.
	 */
	protected Map parseGroupedColumns(String str, int type,String spliter) {
		Map map = new CaseInsensitiveMap(true);
		if (StringUtils2.isEmpty(str))
			return map;
		String[] columns = str.split(spliter);
		for (String s : columns) {
			String[] tmpArr = s.split("\\.");
			if (tmpArr.length < 2)
				continue;
			String key = tmpArr[0].trim();
			List cols = (List) map.get(key);
			if (cols == null) {
				cols = new ArrayList();
				map.put(key, cols);
			}
			cols.add(type == 2 ? tmpArr[1] : (type == 1 ? tmpArr[1]
					.toUpperCase() : tmpArr[1].toLowerCase()));
		}
		return map;
	}

}
