package com.dorroro.api;

import com.dorroro.config2.IntListener;

/**
 * Declares a two-step setup: prepare, then configure with an IntListener.
 */
public interface ConfigurableStep {
	void prepare() throws Exception;
	void configure(IntListener listener) throws Exception;

}
