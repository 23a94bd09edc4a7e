package com.dorroro.emv9;

/**
 * The tag values a device returns for a requested tag list: the card data fields it asks for are
 * set, every other value is kept in the store.
 */
public class TagListData extends CardData2 {

	public TagListData() {
		super(null, null, null, null, null, null);
	}
}
