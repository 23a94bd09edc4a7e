/*
 * Declares an output handler that adds nothing to BaseHandler.
 */
package com.dorroro.output;

class DefaultOutput extends BaseHandler{
	
}
