/*
 * Single action that advanceState runs after each processed step.
 */
package com.dorroro.emv7;

interface StepHandler {
	void handle();
}
