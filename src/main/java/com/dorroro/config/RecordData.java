/*
 * Stores indexed record strings and a separate record count on the wrapped Intent; the setters
 * return this for chaining.
 */
package com.dorroro.config;

import android.content.Intent;

public class RecordData extends IntentWrapper {

	public static final String EXTRA_RECORD = "record";
	public static final String EXTRA_RECORD_NUM = "record_num";

	public RecordData() {
		super(new Intent());
	}

	public RecordData(Intent intent) {
		super(intent);
	}

	public RecordData setRecord(int index, String record) {
		// The key is "record" plus the index, e.g. index 3 becomes "record3". setRecord does not
		// update the count, so callers set that with setRecordNum.
		intent.putExtra(EXTRA_RECORD + index, record);
		return this;
	}

	public String getRecord(int index) {
		return intent.getStringExtra(EXTRA_RECORD + index);
	}

	public int getRecordNum() {
		return intent.getIntExtra(EXTRA_RECORD_NUM, 0);
	}

	public RecordData setRecordNum(int num) {
		intent.putExtra(EXTRA_RECORD_NUM, num);
		return this;
	}
}
