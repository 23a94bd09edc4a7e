/*
 * Holds one parsed table entry: its table name, optional alias, statement type code, and whether
 * it is repeated and by which list key.
 */
package com.dorroro.output;

class ColumnSpec {

	String name;
	String alias;
	int type;
	String batchKey;
	final AutoUpdateHandler owner;
	boolean batch;

	ColumnSpec(AutoUpdateHandler owner) {
		this.owner = owner;
		this.batch = false;
	}

	@Override
	public String toString() {
		return "[name: " + name + ", alias: " + alias + ", type: " + type
				+ ", batch:" + batch + ", batchkey: " + batchKey + "]";
	}
}
