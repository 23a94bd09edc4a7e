package com.dorroro.accesstree;

import com.dorroro.dbtree.TreeResultMapper;
import com.dorroro.output.TreeResultHandler;

/**
 * Tree result handler that builds the access tree.
 */
public class AccessTreeProvider extends TreeResultHandler {

	@Override
	public String getName() {
		// Every instance returns this same fixed name.
		return "_access_tree";
	}
	
	/**
	 * Creates and returns the mapper that builds tree nodes
	 * from the given column names.
	 * 
	 * @return The tree element mapper
	 */
	@Override
	protected TreeResultMapper newTreeConfig(String id, String text, String key, String level, String scope, String rootKey) {
		// Passes itself as owner. The level argument becomes the mapper's level column.
		return new AccessTreeRowMapper(this, id, text, key, level, scope, rootKey);
	}
}
