package com.dorroro.json;

import java.util.ArrayList;

/**
 * A JSON array.
 */
public class ServerList extends ArrayList {

	public ServerList() {
	}

	public ServerList(int capacity) {
		super(capacity);
	}

	public ServerEntry getEntry(int index) {
		return (ServerEntry) ConfigParser.convert(get(index));
	}

	public String getItem(int index) {
		return getString(index);
	}

	public String getString(int index) {
		Object v = get(index);
		return v == null ? null : v.toString();
	}

	public String toString() {
		return ConfigParser.toJson(this);
	}
}
