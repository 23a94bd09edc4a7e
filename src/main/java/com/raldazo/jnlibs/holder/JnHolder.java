package com.raldazo.jnlibs.holder;

public class JnHolder {

	public int i;
	public String id;

}
