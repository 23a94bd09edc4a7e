/*
 * Public int action codes; the four public values equal the like-named constants in ResultCodes.
 */
package com.dorroro.config;

public class ActionCodes {

	private final static int CODE_256 = 256;

	public final static int CODE_257 = 257;
	public final static int CODE_258 = 258;
	public final static int CODE_259 = 259;
	public final static int CODE_260 = 260;
}
