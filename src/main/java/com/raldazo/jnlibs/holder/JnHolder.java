/*
 * Base holder that keeps a row's list position and an id string.
 */
package com.raldazo.jnlibs.holder;

public class JnHolder {

	public int position;
	public String id;

}
