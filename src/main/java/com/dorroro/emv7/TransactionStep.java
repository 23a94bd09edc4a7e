/*
 * Steps of the transaction flow, compared and hashed by their integer code, plus ready-made step
 * lists. nextStep finds the current step in a list and returns the entry after it, or null when
 * there is none.
 */
package com.dorroro.emv7;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 交易流程步骤
 */
public class TransactionStep {
	static TransactionStep INITIAL = new TransactionStep(0);
	static TransactionStep CARD_READ = new TransactionStep(1);
	static TransactionStep ONLINE_PENDING = new TransactionStep(2);
	static TransactionStep OFFLINE_PENDING = new TransactionStep(3);
	static TransactionStep ACCEPTED = new TransactionStep(4);
	static TransactionStep SENT = new TransactionStep(5);
	static TransactionStep RESULT_PENDING = new TransactionStep(6);
	static TransactionStep FINISHING = new TransactionStep(7);
	static TransactionStep COMPLETED = new TransactionStep(8);
	/**
	 * equals and hashCode use only this code, so steps work as map keys, as in STEP_CODES.
	 */
	private int code;

	TransactionStep(int code) {
		this.code = code;
	}

	public static List defaultSteps() {
		final List list = new ArrayList();
		list.add(INITIAL);
		list.add(CARD_READ);
		list.add(ONLINE_PENDING);
		list.add(ACCEPTED);

		return list;
	}

	public static List rfSteps() {
		final List list = new ArrayList();
		list.add(INITIAL);
		list.add(CARD_READ);
		list.add(ACCEPTED);

		return list;
	}

	public static List chipSteps() {
		final List list = new ArrayList();
		list.add(INITIAL);
		list.add(ONLINE_PENDING);

		return list;
	}

	public static List completeSteps() {
		final List list = new ArrayList();
		list.add(INITIAL);
		list.add(COMPLETED);

		return list;
	}

	public TransactionStep nextStep(List steps) {
		// i counts entries up to and including the match, so it ends as the index of the following
		// entry. In defaultSteps, CARD_READ matches at i=2 and yields ONLINE_PENDING. ACCEPTED
		// gives i=4, equal to the size, so the result is null. A step not in the list also leaves
		// i at the size and returns null.
		int i = 0;
		for (Iterator iter = steps.iterator(); iter.hasNext();) {
			++i;
			TransactionStep element = (TransactionStep) iter.next();
			if (element.code == code)
				break;
		}

		return i < steps.size() ? (TransactionStep) steps.get(i) : null;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof TransactionStep))
			return false;

		return ((TransactionStep) obj).code == this.code;
	}

	@Override
	public int hashCode() {
		return code;
	}
}
