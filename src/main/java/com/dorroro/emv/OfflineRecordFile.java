/*
 * Stores transaction records as text files in which each record is a block of "key:value" lines
 * between "[START]" and "[END]" marker lines, addressed by zero-based position. Readers scan the
 * file from the top and count "[START]" lines to locate a record. Updates and deletes copy the
 * file line by line into a shared temporary file, then delete the original and rename the copy
 * into its place. Helpers for try counts, the revoke flag, moving and rotating records are built
 * on those primitives. Separately, flat "key:value" files are appended to, and instance methods
 * write through one stream opened by openFile.
 */
package com.dorroro.emv;

import com.dorroro.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class OfflineRecordFile {
	
	private static String logTag = "RWIniFile";
	
	/**
	 * Shared by openFile, writeKeyValue, writeLine, close and flushAndClose; null until openFile
	 * succeeds and again after flushAndClose, and the write methods skip writing while it is null.
	 */
	private FileOutputStream outputStream = null;

	/**
	 * Returns 0 when the record has no tryCount line or its value is empty, because readRecordMap
	 * drops empty values; a non-numeric value throws NumberFormatException.
	 */
	public static int getTryCount(int recordIndex, String filename) {
		HashMap fieldMap = readRecordMap(recordIndex, filename);

		if (fieldMap.get("tryCount") != null)
			return (Integer.parseInt((String) fieldMap.get("tryCount")));
		
		return 0;
	}

	/**
	 * Returns 0 whatever updateRecordField reports.
	 */
	public static int setTryCount(int recordIndex, String filename, int tryCount) {
		updateRecordField(recordIndex, filename, "tryCount",
			"" + tryCount);
		return 0;
	}

	/**
	 * A read-modify-write over two full file passes, e.g. "tryCount:2" is rewritten as
	 * "tryCount:3"; if the record has no tryCount line, updateRecordField adds nothing, so the
	 * count stays 0.
	 */
	public static void incrementTryCount(int recordIndex, String filename) {
		int tryCount = getTryCount(recordIndex, filename);
		tryCount++;
		setTryCount(recordIndex, filename, tryCount);
	}

	/**
	 * Sums the "[START]" counts of three fixed files; a missing file counts as 0, and negative
	 * results are clamped to 0 as well.
	 */
	public static int getOfflineTransTotalNum(){
		int count = 0;
		int count_Mag = 0;
		int count_IC = 0;
		
		
		Logger2.info(OfflineRecordFile.class, "offlineTransTotalNum...");
		//获取MAG交易文件条数
		count_Mag = countOfflineRecords("/data/data/com.android.cuppos_aidl/offline.dat");
		if(count_Mag < 0)
			count_Mag = 0;
		//获取IC交易文件条数
		count_IC = countOfflineRecords("/data/data/com.android.cuppos_aidl/DCICGoffline.dat");
		if(count_IC < 0)
			count_IC = 0;
		//获取EPIC交易文件条数
		int EPICNo = countOfflineRecords("/data/data/com.android.cuppos_aidl/EPICGoffline.dat");
		if(EPICNo < 0)
			EPICNo = 0;
		
		count = count_Mag + count_IC + EPICNo;
		
		Logger2.info(OfflineRecordFile.class, "count_Mag = " + count_Mag);
		Logger2.info(OfflineRecordFile.class, "count_IC = " + count_IC);
		Logger2.info(OfflineRecordFile.class, "EPICNo = " + EPICNo);
		Logger2.info(OfflineRecordFile.class, "totalNum = " + count);
		return count;
		
	}
    /**
     * 从文件读出ArrayList
     * @param filename
     * @return
     */
	public ArrayList  readLines( String filename) {
		// Returns every line of the file in order, or null if the file cannot be opened; on a
		// later I/O error it returns the lines read so far.
		ArrayList lines = new ArrayList() ;		
 		BufferedReader bufferedOfflineReader = null;

 		try {
			File  fileOfflineRecord = new  File(filename);
 			
			// new File never yields null, so the reader is opened here; a missing file surfaces as
			// FileNotFoundException from FileReader.
			if (fileOfflineRecord != null) { 
				bufferedOfflineReader = new BufferedReader(new  FileReader(fileOfflineRecord)); 		    	
			}
			
			String  DataLine;
 			while(true) {
				DataLine =bufferedOfflineReader.readLine();								
				if(DataLine == null)
					break;						
				lines.add(DataLine);									
 			}
			
			// Closing again in finally is harmless because BufferedReader ignores a second close.
			bufferedOfflineReader.close();
	 		
		} catch (FileNotFoundException e1) {
			return null;
		} catch (IOException e) {
 			e.printStackTrace();
		}finally { 
			if(bufferedOfflineReader != null) {
				try {
					bufferedOfflineReader.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return lines ;
	} 
	

	/**
	 * 读记录表,map格式 
	 * @param RecordNo
	 * @param Filename
	 * @return
	 */
	public static HashMap readRecordMap(int RecordNo, String Filename) {
		// Builds a map from one record: each line is split on ':', and only parts[0] and parts[1]
		// are kept, so "time:12:30" maps time to "12". A later duplicate key overwrites an earlier
		// one, and a missing file gives an empty map rather than null.
		Logger2.info(OfflineRecordFile.class, "getOfflineRecord...");
		ArrayList lines= null;
		HashMap fieldMap = new HashMap();	
			
		OfflineRecordFile rw =new OfflineRecordFile();
		lines = rw.readRecordBlock(RecordNo, Filename);
		   
		    if (lines != null) {
				for (int j = 0; j < lines.size(); j++) { 
 					String line = (String) lines.get(j); 
 
					String[] parts = line.split(":");
					// String.split drops trailing empty strings, so "key:" yields one part and is
					// skipped here, while "key::x" yields an empty parts[1] that the length check
					// then rejects.
					if (parts.length > 1)
					{
						if (parts[1] != null && parts[1].length() > 0){
							fieldMap.put(parts[0], parts[1]);
						}
					}
			
 				}
 				// field64 is removed so callers never see it in the map.
 				String field64 = (String) fieldMap.get("field64");
				if (field64 != null ){
	                fieldMap.remove("field64");
	            }
			}
		
		return fieldMap;
	}
 	
	
    /**
     * 读文件到map,不读记录行
     * @param filename
     * @return
     */	
	public static HashMap readFileMap(String filename) {
		// Unlike readRecordMap this reads the whole file, and returns null when the file is
		// missing. Marker lines have no colon and fall out through the length check, but an empty
		// middle value such as "key::x" is stored as an empty string.
		HashMap fieldMap = new HashMap();
		OfflineRecordFile rw =new OfflineRecordFile();
		ArrayList lines = rw.readLines(filename);
		
		if (lines == null) {
			return null;
		}
		
		if (lines != null) {
			for (int j = 0; j < lines.size(); j++) { 
				String line = (String) lines.get(j);

				String[] parts = line.split(":");
				if (parts.length >= 2) {
					fieldMap.put(parts[0], parts[1]);
				}
			}
			String field64 = (String) fieldMap.get("field64");
			if (field64 != null ){
                fieldMap.remove("field64");
            }
		}



	
	return fieldMap;
}	
	


	/**
	 * 获得离线交易文件的记录条数
	 * @param filename
	 * @return
	 */
	public static  int countOfflineRecords(String filename) {
		// Counts lines that equal "[START]" exactly; a missing file gives 0, and an I/O error part
		// way through returns the count reached so far.
		Logger2.info(OfflineRecordFile.class, "getOfflineRecordCount...");
 		Logger2.info(OfflineRecordFile.class, "fileName = " + filename);

 		BufferedReader bufferedOfflineReader = null;
		int countNums = 0; 

 		try {			
			File  fileOfflineRecord = new  File(filename);			
 			
			String  DataLine;

			if (fileOfflineRecord != null) { 
				bufferedOfflineReader = new BufferedReader(new  FileReader(fileOfflineRecord)); 		    	
			}
			
 			while(true) {
				DataLine =bufferedOfflineReader.readLine();								
				if(DataLine == null)
					break;	
				if ("[START]".equals(DataLine)) {

 					countNums++;
				}
			}
			bufferedOfflineReader.close();	
			return countNums;

		} catch (FileNotFoundException e1) {
 			return 0;
		} catch (IOException e) {
 			e.printStackTrace();
		}finally { 			
			try {
				if(bufferedOfflineReader != null) {
					bufferedOfflineReader.close();		
				}
				} catch (IOException e) {

				e.printStackTrace();
			} 				
		}
 		return countNums;
	}


	
	/**
	 * 根据recordNo从某个文件读取一个记录
	 * 
	 * @param recordNo
	 * @param filename
	 * @return
	 */
	public static ArrayList readRecordBlock(int  recordNo, String filename) {
 		ArrayList lines = new ArrayList();		
 		BufferedReader bufferedOfflineReader = null;

 		try {
			File  fileOfflineRecord = new  File(filename);
 			
			if (fileOfflineRecord != null) { 
				bufferedOfflineReader = new BufferedReader(new  FileReader(fileOfflineRecord)); 		    	
			}
			String DataLine;		
			// Starting at -1 makes the first "[START]" record 0, and lines before any "[START]"
			// are never returned. E.g. for recordNo 1, block 0 is skipped, block 1 is collected,
			// and the loop stops at block 2's first data line.
			int curtRecord = -1;
						
 			while(true) {
				DataLine =bufferedOfflineReader.readLine();				
		
				if(DataLine == null)
					break;
				// Marker lines are never returned, and "[END]" does not end a record here, so
				// stray lines after an "[END]" are read as part of that same record.
				if ("[START]".equals(DataLine)) {
					curtRecord++;
					continue;
				} else if ("[END]".equals(DataLine)) {
					continue;
				}
									
				// An index past the last record returns an empty list, not null.
				if (curtRecord > recordNo)
					break;
				
				if (curtRecord < recordNo)
					continue;
				lines.add(DataLine);					
 			}
			
			bufferedOfflineReader.close();	
		} catch (FileNotFoundException e1) {
 			return null;
		} catch (IOException e) {
 			e.printStackTrace();
		}finally { 			
			try {
				if(bufferedOfflineReader != null) {
					bufferedOfflineReader.close();		
				}
				} catch (IOException e) {

				e.printStackTrace();
			} 				
		}
		return lines;
	}

	
	
	/**
	 * 查找记录
	 * 
	 * @param fieldName
	 * @param fieldValue
	 * @param filename
	 * @return
	 */
	public static int findRecordIndex(String fieldName, String fieldValue,
			String filename) {
		
		// Linear search that rereads the file once per record, so the cost grows with the square
		// of the file size; it returns the first record whose stored value equals fieldValue, or
		// -1.
		int curRecord = 0;
		int recordCount = 0;
		
 		recordCount = countOfflineRecords(filename);
		
		//没有记录直接返回
		if(recordCount<=0) return -1;
		
 		for (curRecord = 0; curRecord < recordCount; curRecord++) {
			

			HashMap savedata = readRecordMap(curRecord, filename);  
 			String tempValue = (String) savedata.get(fieldName);
			// 当字段不存在时，tempValue为null
			if (tempValue != null && tempValue.equals(fieldValue))
				break;
		}
		
		// The loop only reaches recordCount when no record matched.
		if (curRecord == recordCount)
			return -1;
		else
			return curRecord;
		
	}

	/**
	 * 更新记录某一项
	 * 
	 * @param recIndex
	 * @param filename
	 * @param key
	 * @param value
	 * @return
	 */
	public static int updateRecordField(int recIndex, String filename,
			String key, String value) {

		// Copies the file to the temp file and, inside record recIndex only, replaces every line
		// starting with key + ":" with key:value. A missing key is not added, and every output
		// line ends in "\r\n" whatever the input used.
		BufferedReader bufferedOfflineReader = null;
		FileWriter fileWriter = null;
		boolean copyFailed = false;

		try {
 			Logger2.info(OfflineRecordFile.class, "updateOfflineRecord ... ");
			File fileOfflineRecord = new File(filename);

			// 临时文件
			fileWriter = new FileWriter(
					"/data/data/com.android.cuppos_aidl/tempfile.dat", true);

			if (fileOfflineRecord != null) {
				bufferedOfflineReader = new BufferedReader(new FileReader(
						fileOfflineRecord));
			}
			String DataLine;
			int curtRecord = -1;
			while (true) {
				DataLine = bufferedOfflineReader.readLine();

				if (DataLine == null)
					break;

				// The "[START]" line already belongs to the new index, but it never starts with
				// key + ":", so it is copied unchanged.
				if ("[START]".equals(DataLine)) {
					curtRecord++;
				}

				if (curtRecord != recIndex) {
					fileWriter.write(DataLine);
				} else {
					if (DataLine.startsWith(key + ":")) {
						fileWriter.write(key + ":" + value);
					} else {
						fileWriter.write(DataLine);
					}
				}
				fileWriter.write("\r\n");
			}
			bufferedOfflineReader.close();
			fileWriter.close();
		} catch (FileNotFoundException e1) {

			return -1;

		} catch (IOException e) {

			e.printStackTrace();
			copyFailed = true;
		} finally {
			if (fileWriter != null) {
				try {
					if (bufferedOfflineReader != null)
						bufferedOfflineReader.close();
					fileWriter.close();

				} catch (IOException e) {

					e.printStackTrace();
				}

			}
		}

		File offlineRecordTemp = new File(
				"/data/data/com.android.cuppos_aidl/tempfile.dat");
		File offlineRecord = new File(filename);

		// On an I/O error the partial copy is deleted and the original file is left unchanged.
		if (copyFailed) {
			offlineRecordTemp.delete();
			return -1;
		}

		// The copy replaces the original by deleting the original and renaming the temp file onto
		// its path.
		offlineRecord.delete();
		offlineRecordTemp.renameTo(offlineRecord);

		return 0;
	}

	/**
	 * 保存离线记录
	 * 
	 * @param ArrayList
	 * @param filename
	 * @return
	 */
	public static  int writeRecordBlocks( ArrayList ArrayList, String filename) {
		
		// Appends a single block: "[START]", each list element (which must be a String), then
		// "[END]", each ending in "\r\n"; FileWriter creates the file if it is absent.
		int i;
		FileWriter fileWriter = null;
		
		
		try {
			fileWriter = new FileWriter(filename,true);
			
			
			fileWriter.write("[START]");
			fileWriter.write("\r\n");
			
			for(i=0;i<ArrayList.size();i++) {
				fileWriter.write((String)ArrayList.get(i));
				fileWriter.write("\r\n");
 			}
			
			fileWriter.write("[END]");
			fileWriter.write("\r\n");
			fileWriter.close();	
			
		} catch (FileNotFoundException e) {

			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}finally { 			
			try {
				if(fileWriter != null) {
					fileWriter.close();
					
				}
			} catch (IOException e) {

				e.printStackTrace();
			} 				
		}

		return 0;
	}

	/**
	 * Opening with append set to false truncates orgTradeInfo.dat to zero length, or creates it.
	 */
	public static void resetTradeInfoFile() {
		FileWriter fileWriter = null;

		try {
	
			fileWriter = new FileWriter(
					"/data/data/com.android.cuppos_aidl/orgTradeInfo.dat", false);

			Logger2.info(OfflineRecordFile.class, "  file = " +  fileWriter);

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fileWriter.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * 删除一个记录表
	 * 
	 * @param filename
	 * @return
	 */
	public static int deleteRecordBlock(int recNo, String filename) {
		// Copies every line except those of record recNo, from its "[START]" up to the next
		// "[START]"; an out-of-range index leaves the content identical.
		BufferedReader reader = null;
		FileWriter writer = null;
		boolean copyFailed = false;
		
		
		try {

			File offlineRecord = new File(filename);

			writer = new FileWriter(
					"/data/data/com.android.cuppos_aidl/tempfile.dat", true);
			
			if (offlineRecord != null) {
				reader = new BufferedReader(new FileReader(
						offlineRecord));
				
				String DataLine;
				int curtRecord = -1;
				
				//按行读文件
				while(true) {
					DataLine = reader.readLine();
					if(DataLine == null)
						break;
					
					if ("[START]".equals(DataLine)) {
						
						curtRecord++;
					}
					// Lines before the first "[START]" have index -1 and are always kept.
					if (curtRecord != recNo) { 
						writer.write(DataLine);
						writer.write("\r\n");
					}

				}
				reader.close();
				writer.close();

			}
		} catch (FileNotFoundException ex) {

			if (reader != null) {
				try {
					reader.close();
					writer.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			return -1;
		} catch (IOException e) {

			e.printStackTrace();
			copyFailed = true;
		} finally {

			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		
		}

		File offlineRecordTemp = new File(
				"/data/data/com.android.cuppos_aidl/tempfile.dat");
		File offlineRecord = new File(filename);

		if (copyFailed) {
			offlineRecordTemp.delete();
			return -1;
		}

		offlineRecord.delete();
		offlineRecordTemp.renameTo(offlineRecord);

		return 0;
	}

	// 把一个记录从源文件移到目标文件
	public static int moveRecord(String filename, int oldRecordIndex,
			String newFileName) {

		// Order matters: the record is appended to the target before it is deleted from the
		// source, so a failure in between leaves it in both files rather than neither.
		ArrayList lines = null;
		//索引值小于0直接返回
		if (oldRecordIndex < 0)			
			return -1;
		//读取源文件
		lines = readRecordBlock(oldRecordIndex, filename);
		// The count check is needed because readRecordBlock returns an empty list, not null, for
		// an index past the end.
		if (lines == null || oldRecordIndex >= countOfflineRecords(filename))
			return -1;
		//写入目标文件
		if (writeRecordBlocks(lines, newFileName) != 0)
			return -1;
		//删除源文件记录
		deleteRecordBlock(oldRecordIndex, filename);

		return 0;
	}

	/**
	 * Only changes an existing "revoke:" line in the first record of reverse.dat.
	 */
	public static void setRevokeValue(String revokeValue) {
		updateRecordField(0, "/data/data/com.android.cuppos_aidl/reverse.dat",
				"revoke", revokeValue);
	}

	/**
	 *  保存交易查询文件
	 * @param key
	 * @param value
	 * @return
	 */
	public static int saveQueryRecord(String key, String value)
	{
		// Appends a bare "key:value" line outside any "[START]" block.
		return appendLineToFile(key + ":" + value,
								"/data/data/com.android.cuppos_aidl/query.dat");
	}
	
	/**
	 * 追加记录到reverse.dat
	 * @param key
	 * @param value
	 * @return
	 */
	public static int saveReverseRecord(String key, String value)
	{
		// When read back through readRecordBlock, such a line appended after existing blocks
		// counts as part of the last record, because "[END]" does not close a record there.
		return appendLineToFile(key + ":" + value,
								"/data/data/com.android.cuppos_aidl/reverse.dat");
	}

	/**
	 *  保存脚本结果
	 * @param key
	 * @param value
	 * @return
	 */
	public static int saveScriptResult(String key, String value)
	{
		return appendLineToFile(key + ":" + value,
				"/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
	}
	/**
	 * 从reverse.dat的第一个记录读取revoke的值
	 * @return
	 */
	public static String getRevokeValue() {		
		// Returns null when reverse.dat is missing, has no revoke line, or the value is empty.
		String revokeValue = null;
		String revokeKey = "revoke";
		HashMap fieldMap = readRecordMap(0, "/data/data/com.android.cuppos_aidl/reverse.dat");		
		revokeValue = (String) fieldMap.get(revokeKey);		
		return revokeValue;
	}
	
	/**
	 * 从交易原始文件读取一个整数字段
	 * @param fieldName
	 * @return
	 */
	public static int readTradeInt(String fieldName) {
		// Reads orgTradeInfo.dat as flat key:value lines; returns -1 if the file is missing, 0 if
		// the field is absent or empty, and throws NumberFormatException for a non-numeric value.
		int fieldValue = 0;
		
		ArrayList lines = new ArrayList(); 
		BufferedReader bufferedReader = null;
 		try {
 			File fileOfflineRecord = new File("/data/data/com.android.cuppos_aidl/orgTradeInfo.dat");
			
			if (fileOfflineRecord != null) { 
				bufferedReader = new BufferedReader(new FileReader(fileOfflineRecord)); 				
			}
			
			String DataLine;
						
 			while(true) {
				DataLine =bufferedReader.readLine();								
				if(DataLine == null)
					break;								
				lines.add(DataLine);									
 			}			
			bufferedReader.close();	
		
		} catch (FileNotFoundException e1) {			
			return -1;
		} catch (IOException e) {
 			e.printStackTrace();
		}finally { 

			try {
				if(bufferedReader != null) {
					bufferedReader.close();		
				}
				} catch (IOException e) {

				e.printStackTrace();
			} 				
		}
		HashMap fieldMap = new HashMap();
		if (lines != null) {
			for (int j = 0; j < lines.size(); j++) { 
				String line = (String) lines.get(j);

				String[] parts = line.split(":");
				if (parts.length > 1)
				{
					if (parts[1] != null && parts[1].length() > 0){
						fieldMap.put(parts[0], parts[1]);
					}
				}			
			}
		}
		String value = (String) fieldMap.get(fieldName);
		if (value == null) {
			return 0;
		}
 		
		return Integer.parseInt(value);
	}

	/**
	 * 写交易原始文件
	 */
	public static  void 	writeTradeInfo(String fieldName, String fieldValue) {
		Logger2.info(OfflineRecordFile.class, "WriteFileInit...");

		FileWriter fileWriter = null;

		try {

			fileWriter = new FileWriter(
					"/data/data/com.android.cuppos_aidl/orgTradeInfo.dat", true);

			Logger2.info(OfflineRecordFile.class, "  file = " +  fileWriter);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// A lone "\r" ends the line; BufferedReader.readLine treats it as a terminator, so
		// readTradeInt sees each field on its own line.
		String line = fieldName + ":" + fieldValue + "\r";

		if (fileWriter != null) {
			try {
				fileWriter.write(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			fileWriter.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 记录数大于1时，把第一个记录移到文件末尾
	 */
	public static  int recordIfNew(String filename) {
		// Rotates the first record to the end, e.g. records A, B, C become B, C, A;
		// writeRecordBlocks adds back the markers that readRecordBlock stripped. Returns 0 in
		// every case.
		int offlineRecordNum;
		int i;
		ArrayList lines=null;
		
		offlineRecordNum = countOfflineRecords(filename);
		if (offlineRecordNum <= 1) {
			return 0;
		} else {
			i=0;
			lines =readRecordBlock(i,filename);	
			deleteRecordBlock(i, filename);
			writeRecordBlocks(lines, filename);
			
			return 0;
		}
	}


	/**
	 * Replaces the shared stream; a failure is only printed, and 0 is returned even then.
	 */
	public int openFile(String filename, boolean append) {
		Logger2.info(getClass(), "WriteFileInit...");


		try {
			outputStream = new FileOutputStream(filename, append);

			Logger2.info(getClass(), "  file = " + outputStream);

		} catch (IOException e) {
			e.printStackTrace();
		}		
		
		return 0;
	}

	/**
	 * Needs a prior successful openFile, and it leaves the field set after closing.
	 */
	public void close()
	{
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getFD().sync() forces the written bytes to the storage device before closing; nulling the
	 * field turns later writes and repeat calls into no-ops.
	 */
	public void flushAndClose() {
		try {
			if (outputStream != null) {
				outputStream.flush();
				outputStream.getFD().sync();
				outputStream.close();
				outputStream = null;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public int writeKeyValue(String keyValue, String key) {
		// Writes the first argument, a colon, then the second, ended by "\r", encoded with the
		// platform default charset.
		String line = keyValue + ":" + key + "\r";
		try {
			if (outputStream != null)
				outputStream.write(line.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}	
	
	public int writeLine(String fieldValue) {

		String line = fieldValue + "\r";

		try {
			if (outputStream != null) {
				outputStream.write(line.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}


	/**
	 * Creates the file if it is missing; returns -1 only for FileNotFoundException, and 0 after
	 * other I/O errors.
	 */
	public static int appendLineToFile(String line, String path) {
		FileWriter fileWriter =null;
		try {

			fileWriter = new FileWriter(path, true);
			fileWriter.write(line + "\r\n");
			fileWriter.close();
		} catch (FileNotFoundException e) {

 			return -1;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return 0;
	}	

  
}
