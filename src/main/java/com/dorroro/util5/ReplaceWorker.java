/*
 * Thread subclass holding a RegexReplacer fixed at construction.
 */
package com.dorroro.util5;

/**
 * 新线程包装
 */

class ReplaceWorker extends Thread {
	final RegexReplacer replacer;
	ReplaceWorker(RegexReplacer replacer){
		this.replacer = replacer;
	}
	
}
