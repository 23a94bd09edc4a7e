/*
 * Four positions a block can take in a split request; CipherBlockRequest maps them to flags 0 to
 * 3.
 */
package com.dorroro.keyops;

public enum BlockType {
	FIRST_BLOCK, NEXT_BLOCK, LAST_BLOCK, ONLY_BLOCK;
	
	/**
	 * Uses Enum.valueOf, so an unknown or differently cased name throws IllegalArgumentException
	 * and null throws NullPointerException.
	 */
	public static BlockType fromName(String name){
		return BlockType.valueOf(BlockType.class, name);
	}
	
	public static BlockType[] all(){
		return BlockType.values().clone();
	}
}
