/*
 * Declares an init step and loading a path through an Android Context.
 */
package com.dorroro.api;

import android.content.Context;

public interface ResourceLoader {
	void init() throws Exception;
	void load(Context context, String path) throws Exception;

}
