/*
 * Mutable node for SeriesHierarchy: depth -1 and span 0 mean not yet computed, and a parent of ""
 * marks a top-level group.
 */
package com.dorroro.report;

class SeriesNode{
	final  SeriesHierarchy owner;
	SeriesNode(SeriesHierarchy owner,String name,String parent ) {
		this.owner = owner;
		this.depth = -1;
		this.span = 0;
		this.visited = false;
		this.hasChildren = false;
		this.name = name;
		this.parent = parent;
	}
	int depth;
	int span;
	boolean visited;
	boolean hasChildren;
	String name;
	String parent;
	@Override
	public String toString(){
		return "name: "+name+", parent: "+parent;
		}
}
