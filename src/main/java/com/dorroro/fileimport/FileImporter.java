/*
 * Imports an Excel file row by row through named queries, and lets later calls confirm or cancel
 * that import. importFile opens a RowIterator chosen by file type and resolves which configured
 * columns are enabled, giving each a C_n key. It creates the ImportHook listeners named in the
 * mapping and writes an import record plus one mapping row per column in their own transaction.
 * Each data row is then defaulted, validated, stored under its C_n keys and added by a detail
 * query, with hooks called at import start, row start, row end and import end. Hook and validation
 * messages collect in one ImportResult, which is marked failed if any exist.
 */
package com.dorroro.fileimport;

import com.dorroro.config5.Query;
import com.dorroro.config5.QueryLoader;
import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.ConfigLoader;
import com.dorroro.config6.MappingConfig;
import com.dorroro.db.BeanHandler;
import com.dorroro.db.BeanListHandler;
import com.dorroro.db.DbManager;
import com.dorroro.db.ParamUtils;
import com.dorroro.importcast.ImportTypeCastFunction;
import com.dorroro.io.FileUtil;
import com.dorroro.model3.Profile;
import com.dorroro.model3.Task;
import com.dorroro.oracle.OracleUtils;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.sqlfunc.FunctionRegistry;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.template4.ColmapLookup;
import com.dorroro.template4.ImportColmapDirective;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;
import com.dorroro.validate.DoubleRangeValidator;
import com.dorroro.validate.FloatRangeValidator;
import com.dorroro.validate.IntegerRangeValidator;
import com.dorroro.validate.LengthValidator;
import com.dorroro.validate.LongRangeValidator;
import com.dorroro.validate.PatternValidator;
import com.dorroro.validate.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件导入类
 */
public class FileImporter {
	private static final Log log = LogFactory.getLog(FileImporter.class);
	/**
	 * Validator cache keyed by a column's checker name; the six built-ins are put here, and
	 * validateCell creates and adds any other name on first use, so every import shares this map.
	 */
	private static final Map validators = new CaseInsensitiveMap(true);
	
	static {
		// built-in validators
		validators.put("int", new IntegerRangeValidator());
		validators.put("float", new FloatRangeValidator());
		validators.put("long", new LongRangeValidator());
		validators.put("double", new DoubleRangeValidator());
		validators.put("string", new LengthValidator());
		validators.put("pattern", new PatternValidator());
	}
	
	/*
	 * 导入文件 INPUT: userId - 用户ID, mapping - 字段映射与校验配置, fileType - 文件类型, importFile - 导入的文件, param_map - 外部参数
     */
	public static ImportResult importFile(Long userId, MappingConfig mapping, String fileType, Long recordId, File importFile, Map param_map)
			throws Exception {

		// 1-based counter of processed rows; it also drives batch commits and row_num (idx - 1).
		int idx = 0;
		// Sets the template variables before any query in this call runs.
		registerServices();
		
		if (mapping == null) throw new Exception("请指定导入映射信息");
		if (importFile == null) throw new Exception("导入的文件为空");
		// A null param map becomes empty so the importFields lookup and the copy into paramsMap
		// below work.
		if (param_map == null) param_map = new HashMap();

		
		ImportResult result = new ImportResult();
		// Starts as success; only the check at the end switches it to failed.
		result.setStatus(ImportResult.STATUS_SUCCESS);
		result.setMessage(ImportResult.SUCCESS_MESSAGE);
		ImportContext context = new ImportContext();
		context.setResult(result);
		
		// The reader is chosen from fileType, not from the file itself, and createReader keeps
		// only the text after the last dot of what it receives.
		RowIterator iterator = ImportReaderFactory.createReader(importFile, FileUtil.getExtension(fileType), param_map);
		Set lookup = iterator.getHeaders();
		// importFields is a comma-separated list of source fields to enable; an empty value
		// enables every non-masked column.
		String selected = StringUtils2.valueOf(param_map.get("importFields"));
		// Changes the shared ColumnConfig objects (options and enabled flag) and throws for a
		// missing needed column before anything is written to the database.
		resolveColumnMappings(mapping.getColumns(), lookup, selected);
		context.setMapping(mapping);
		context.setParams(param_map);
		context.setRecordId(recordId);
		context.setFileType(fileType);
		context.setUserId(userId);
		
		// 实例化配置的导入监听器
		String[] listeners = (String[])mapping.getListeners().toArray(new String[mapping.getListeners().size()]);
		ImportHook[] callbacks = new ImportHook[listeners.length];
		for(int i = 0; i < callbacks.length; i++){
			callbacks[i] = (ImportHook)ObjectFactory.create(ImportHook.class, listeners[i]);
		}
		
		// Start hooks run before the import record exists, so context.getImportId() is still null
		// inside onImportStart.
		appendResults(result, runImportChecks(context, callbacks));
		
		// The record and column mappings are committed in their own transaction, so they persist
		// even if row processing later fails.
		Long importId = insertImportRecord(context);
		context.setImportId(importId);
		
		result.setMapping(mapping);
		result.setImportId(importId);
		
		// A copy, so the query-only keys added here and per row (row_num, row) stay out of the
		// caller's map, which the context still holds.
		Map paramsMap = new HashMap(param_map);
		paramsMap.put("import_id", importId);
		paramsMap.put("import_user", userId);
		paramsMap.put("status", 0);
		paramsMap.put("colmappings", mapping.getColumns());
		
		DbManager.beginTransaction();
		// Rows commit in batches of transize; 0 or less means one commit in the finally block.
		// E.g. transize 100 with 250 rows commits after rows 100 and 200, and the last 50 in
		// finally.
		int transize = mapping.getTransize();
		try {
			while (iterator.hasNext()) {
				Map datarow = iterator.getRow();
				context.setRowData(datarow);
				// rowCount from the reader is the number quoted in validation messages; rowIndex
				// is this loop's own counter.
				context.setRowCount(iterator.getRowCount());
				context.setRowIndex(++idx);
				
				appendResults(result, runRowStartChecks(context, callbacks));
				
				for (ColumnConfig column : (List<ColumnConfig>)mapping.getColumns()) {
					Object value = datarow.get(column.getSrcField());
					
					// An empty cell takes the column's label only when a label is set and the
					// default type is common.
					if ((value == null || StringUtils2.isEmpty(StringUtils2.valueOf(value))) && !StringUtils2.isEmpty(column.getLabel())
							&& "common".equalsIgnoreCase(column.getDefType())) {
						value = column.getLabel();
					}
					
					// Validation only adds messages; the row is still stored below even when a
					// cell fails.
					validateCell(context, column, value);
					// The value goes back into the same row map under the column's C_n key, so the
					// detail query and onRowEnd see it there beside the source headers.
					datarow.put(column.getOptions(), value);
				}
				
				paramsMap.put("row_num", idx - 1);
				paramsMap.put("row", datarow);
				
				QueryExecutor.executeProc("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml",
						"Q_FILE_IMPORT_DETAIL_ADD", paramsMap, QueryContext.createDefault());
				
				appendResults(result, runRowEndChecks(context, callbacks));
				
				// A new transaction opens right after each batch commit so the following rows stay
				// in a transaction.
				if(transize > 0 && idx % transize == 0){
					DbManager.commit();
					DbManager.beginTransaction();
				}
			}

		} finally {
			// Commits the last partial batch; being in finally, rows already added are committed
			// even when a row throws, and the exception then propagates.
			DbManager.commit();
		}
		
		appendResults(result, runFinishChecks(context, callbacks));
		
		// Any message, from hooks or validation, marks the whole import failed, while the added
		// rows stay committed.
		if(result.getMessages() != null && result.getMessages().size() > 0) // 有失败信息
			result.setStatus(ImportResult.STATUS_FAILED);
		
		return result;
	}

	/**
	 * 导入文件
	 * 
	 * @param userId
	 *            用户ID
	 * @param specFile
	 *            导入规范文件名
	 * @param mappingId
	 *            导入规范ID
	 * @param importFile
	 *            导入的文件对象
	 * @param param_map
	 *            外部参数映射
	 */
	public static ImportResult importFileByName(Long userId, String specFile, String mappingId, String fileType,
			Long recordId, File importFile, Map param_map) throws Exception {
		// Loads the mapping by spec file and mapping id through ConfigLoader, then delegates to
		// importFile.
		return importFile(userId, ConfigLoader.getInstance().load(specFile, mappingId), fileType, recordId, importFile,
				param_map);
	}

	/**
	 * 导入文件
	 * 
	 * @param fileType
	 *            文件类型
	 * @param userId
	 *            用户ID
	 * @param config
	 *            字段映射与校验配置
	 */
	public static ImportResult importFileUnsupported(String fileType, String recordId, Long userId, Map config)
			throws Exception {
		// Always throws; importFile or importFileByName do the work.
		throw new Exception("该方法未实现，请不要使用");
	}

	/**
	 * 撤消导入
	 */
	public static void cancelImport(Long importId) throws Exception {
		registerServices();
		QueryExecutor.executeProc("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", "Q_FILE_IMPORT_CANCEL",
				ParamUtils.toMap(new String[]{"importId"}, new Object[] { importId }), QueryContext.createDefault());
	}

	/**
	 * 确认导入
	 */
	public static void confirmImport(Long importId) throws Exception {
		registerServices();
		QueryContext queryContext = QueryContext.createDefault();

		// The record's summary holds the mapping type that insertImportRecord stored.
		Task task = (Task) QueryExecutor.executeProcWithHandler("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml",
				"Q_FILE_IMPORT_RECORD_INFO", ParamUtils.toMap(new String[]{"id"}, new Object[] { importId }),
				queryContext, new BeanHandler(Task.class));

		List mappings = (List) QueryExecutor.executeProcWithHandler(
				"/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", "Q_FILE_IMPORT_MAPPING_LIST",
				ParamUtils.toMap(new String[]{"import_id"}, new Object[] { importId }), queryContext,
				new BeanListHandler(Profile.class));

		Map params = new HashMap();
		params.put("import_id", importId);

		Map tables = new HashMap();
		// Groups mapping rows by code, the target table set in copyMappingFields; e.g. mappings on
		// tables A, A, B give two groups: A with two columns, B with one.
		for (Iterator it = mappings.iterator(); it.hasNext();) {
			Profile mapping = (Profile) it.next();
			String table = mapping.getCode();

			Map table_map = (Map) tables.get(table);
			if (table_map == null) {
				table_map = new HashMap();
				tables.put(table, table_map);
				table_map.put("name", table);
			}

			List columns = (List) table_map.get("columns");
			if (columns == null) {
				columns = new ArrayList();
				table_map.put("columns", columns);
			}

			columns.add(mapping);
		}
		// tables.values() passes the groups in HashMap order, not in mapping order.
		params.put("tables", tables.values());

		String queryName = null;
		String importType = task.getSummary();
		// Only the insert type selects a confirm query here.
		if ("insert".equalsIgnoreCase(importType)) {
			queryName = "Q_FILE_IMPORT_CONFIRM_INSERT";
		}

		// 注册导入类型转换函数
		FunctionRegistry.register(new ImportTypeCastFunction());
		QueryExecutor.executeProc("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", queryName, params, queryContext);
	}
	
	/**
	 * Calls onImportStart on each hook in order and returns one message per hook, null entries
	 * included; a hook that throws stops the import.
	 */
	private static ImportMessage[] runImportChecks(ImportContext context, ImportHook... hooks) throws Exception {
		ImportMessage[] results = new ImportMessage[hooks.length];
		for (int i = 0; i < hooks.length; i++) {
			results[i] = hooks[i].onImportStart(context);
		}
		return results;
	}

	/**
	 * Same as runImportChecks for onImportEnd, after all rows are committed.
	 */
	private static ImportMessage[] runFinishChecks(ImportContext context, ImportHook... hooks)
			throws Exception {
		ImportMessage[] results = new ImportMessage[hooks.length];
		for (int i = 0; i < hooks.length; i++) {
			results[i] = hooks[i].onImportEnd(context);
		}
		return results;
	}

	/**
	 * Same pattern for onRowStart, run before the row's cells are converted.
	 */
	private static ImportMessage[] runRowStartChecks(ImportContext context, ImportHook... hooks)
			throws Exception {
		ImportMessage[] results = new ImportMessage[hooks.length];
		for (int i = 0; i < hooks.length; i++) {
			results[i] = hooks[i].onRowStart(context);
		}
		return results;
	}

	/**
	 * Same pattern for onRowEnd, run after the row's detail query.
	 */
	private static ImportMessage[] runRowEndChecks(ImportContext context, ImportHook... hooks)
			throws Exception {
		ImportMessage[] results = new ImportMessage[hooks.length];
		for (int i = 0; i < hooks.length; i++) {
			results[i] = hooks[i].onRowEnd(context);
		}
		return results;
	}

	/**
	 * 把监听器返回的非 OK 消息加入导入结果
	 */
	private static void appendResults(ImportResult result, ImportMessage[] messages) {
		// Null arrays and null entries are skipped, and only the text is kept, so levels other
		// than OK all count the same.
		if(messages == null)
			return;
		
		for(ImportMessage message : messages){
			if(message == null)
				continue;
			
			if(message.getLevel() == ImportMessage.OK)
				continue;
			
			result.addMessage(message.getText());
		}
	}

	/**
	 * 按 importFields 启用列，为每列分配临时字段名 C_n，并检查启用的列在文件中存在
	 */
	private static void resolveColumnMappings(List columns, Set lookup, String selected) throws Exception {
		if (StringUtils2.isEmpty(selected) || columns == null) {
			selected = "";
		}

		String[] selectedFields;
		// An empty selection gives a zero-length array, which enables every non-masked column
		// below.
		if (StringUtils2.isEmpty(selected)) {
			selectedFields = new String[0];
		} else {
			selectedFields = selected.split(",");
		}

		for (int i = 0; i < selectedFields.length; i++) {
			selectedFields[i] = StringUtils2.trim(selectedFields[i]);
		}
		// Sorting is needed for binarySearch below; e.g. " b, a" becomes ["a", "b"]. Matching here
		// is case-sensitive, unlike the header check.
		Arrays.sort(selectedFields);

		int colIndex = 0;
		for (Iterator it = columns.iterator(); it.hasNext();) {
			ColumnConfig column = (ColumnConfig) it.next();
			// Every column gets C_0, C_1, … in list order, masked ones included, so a key stays
			// tied to its position in the mapping.
			column.setOptions("C_" + colIndex++);
			
			// Masked columns are disabled; required ones are enabled; others are enabled when
			// nothing is selected or their source field is selected.
			if (column.isMask()) {
				column.setEnabled(false);
			} else {
				if (column.isRequired() || selectedFields.length == 0) {
					column.setEnabled(true);
				} else {
					column.setEnabled((Arrays.binarySearch(selectedFields, column.getSrcField()) >= 0));
				}
			}

			// 列若不在上载文件中时，必须有默认值，否则要报错
			boolean hasColumn = false;
			// Skips the presence check for masked columns and for optional columns not named in
			// the selection; with an empty selection that is every optional column.
			if (column.isMask() || 
					(!column.isRequired() && Arrays.binarySearch(selectedFields, column.getSrcField()) < 0)) {
				continue;
			}

			for (Iterator it2 = lookup.iterator(); it2.hasNext();) {
				Map.Entry e = (Map.Entry) it2.next();
				// Header values are compared to the source field without regard to case.
				if (StringUtils2.equals(column.getSrcField(), (String) e.getValue(), true)) {
					hasColumn = true;
					break;
				}
			}

			// A missing column is allowed only when a sequence or a label can fill it.
			if (!hasColumn && StringUtils2.isEmpty(column.getSequence()) && StringUtils2.isEmpty(column.getLabel())) {
				throw new Exception("导入的文件必需提供 [" + column.getSrcField() + "] 列");
			}
		}
	}
	
	private static Long insertImportRecord(ImportContext context) throws Exception{
		// The id is taken from the sequence first, so the record, every mapping row and the return
		// value share it.
		Long importId = OracleUtils.nextSequenceValue("SYS_CM_IMPORT_RECORD_SEQ");
		
		Map queryParams = new HashMap(context.getParams());
		// Task fields carry the record: finishTime holds the record id, beginTime the import id,
		// title the mapping name, summary the mapping type, level -1, createdAt the user id.
		Task task = new Task();
		task.setFinishTime(context.getRecordId());
		task.setBeginTime(importId);
		task.setTitle(context.getMapping().getName());
		task.setSummary(context.getMapping().getMappingType());
		task.setLevel(Integer.valueOf(-1));
		task.setCreatedAt(context.getUserId());
		
		queryParams.put("record", task);
		
		DbManager.beginTransaction();
		try{
			QueryContext queryContext = QueryContext.createDefault();
			QueryExecutor.executeProc("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", "Q_FILE_IMPORT_RECORD_ADD", queryParams, queryContext);
			
			// One Profile is reused for every column, its fields overwritten before each query
			// call.
			Profile mapping = new Profile();
			for (Iterator it = context.getMapping().getColumns().iterator(); it.hasNext();) {
				ColumnConfig column = (ColumnConfig) it.next();
				mapping.setEndTime(importId);
				mapping.setTitle(column.getOptions());
				mapping.setName(String.valueOf(column.getType()));
				// height 0 marks an enabled column, 1 a disabled one.
				mapping.setHeight(Integer.valueOf(column.isEnabled() ? 0 : 1));
				copyMappingFields(column, mapping);
				
				queryParams.put("mapping", mapping);
				QueryExecutor.executeProc("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", "Q_FILE_IMPORT_MAPPING_ADD", queryParams, queryContext);
			}
			
			DbManager.commit();
		}catch(Exception ex){
			// On failure the record and all mapping rows roll back together and the exception is
			// rethrown.
			DbManager.rollback();
			throw ex;
		}

		return importId;
	}

	/**
	 * Copies column settings into Profile fields; code holds the target table that confirmImport
	 * groups by, and booleans are stored as "true" or "false".
	 */
	private static void copyMappingFields(ColumnConfig column, Profile mapping) {
		mapping.setName(column.getSrcField());
		mapping.setCode(column.getDistTable());
		mapping.setCity(column.getDistField());
		mapping.setNote(column.getDataType());
		mapping.setRemark(String.valueOf(column.isKey()));
		mapping.setPhone(String.valueOf(column.isNullable()));
		mapping.setEmail(column.getSequence());
		mapping.setZone(column.getDefEval());
		mapping.setCountry(column.getDefType());
		mapping.setRegion(column.getLabel());
	}

	private static void registerServices() {
		TemplateEngine.ignore(null);

		// Registered again on each public entry call, before any query of that call runs.
		TemplateEngine.setVariable("getImportMapping", new ImportColmapDirective());
		TemplateEngine.setVariable("getColumn", new ColmapLookup());
	}

	/**
	 * 校验单元格的值，错误信息记录到导入结果中
	 */
	private static void validateCell(ImportContext context, ColumnConfig column, Object inputValue) {
		try {
			// 空值校验
			if (inputValue == null || StringUtils2.isEmpty(StringUtils2.valueOf(inputValue))) {
				// An empty value is an error only for a column with no sequence that is not
				// nullable; empty values never reach the checker.
				if (StringUtils2.isEmpty(column.getSequence()) && !column.isNullable()) {
					context.getResult().addMessage("第 [" + context.getRowCount() + "] 行的 [" + column.getSrcField() + "] 列不能为空");
				}
				return;
			}

			// apply ver rule
			String ver = column.getChecker();
			if (StringUtils2.isEmpty(ver))
				return;

			String ver_rule = column.getFormat();
			// An unknown checker name is created once by ObjectFactory and cached, so later rows
			// and imports reuse that instance.
			Validator validator = (Validator) validators.get(ver);
			if (validator == null) {
				validator = (Validator) ObjectFactory.create(Validator.class, ver);
				validators.put(ver, validator);
			}

			// The column's format is the rule text; a non-empty returned string is the error.
			String message = validator.validate(context.getMapping(), column, inputValue, ver_rule);
			if (!StringUtils2.isEmpty(message)) {
				context.getResult().addMessage(
						"第 [" + context.getRowCount() + "] 行的 [" + column.getSrcField() + "] 列不正确，" + message);
			}
		} catch (Exception e) {
			// Any exception becomes a row message instead of stopping the import.
			log.error("导入数据校验失败", e);
			context.getResult().addMessage("对第 [" + context.getRowCount() + "] 行的 [" + column.getSrcField()
					+ "] 列进行数据校验时发生错误，信息：" + e.getMessage());
		}
	}

	/**
	 * Loads the record-add query and prints its condition.
	 */
	public static void main(String[] args) throws Exception {
		Query q = QueryLoader.getInstance().getQuery("/com/renletro/service/fileimport/Q_FILE_IMPORT.xml", "Q_FILE_IMPORT_RECORD_ADD", 1);
		System.out.println(q.getCondition());
	}

}
