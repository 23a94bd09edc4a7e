/*
 * Holds a list of strings; getItems returns the list itself, not a copy.
 */
package com.dorroro.form;

import java.util.ArrayList;
import java.util.List;

public class StringList {
	private List items = new ArrayList();
	public List getItems() {
		return items;
	}

	public void addItem(String text) {
		items.add(text);
	}

}
