/*
 * Subclass of AbstractTestBase whose execute step prints "B.run" to standard output.
 */
package com.dorroro.demo;

class BPrinter extends AbstractTestBase {

	@Override
	void execute() {
		System.out.println("B.run");
	}
}
