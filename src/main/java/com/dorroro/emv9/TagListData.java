package com.dorroro.emv9;

/**
 * The tag values a device returns for a requested tag list; they are all kept in the store.
 */
public class TagListData extends TlvObject {
}
