/*
 * Runs an EMV transaction as a state machine over a list of TransactionStep values. setAmountRange
 * or setLimits builds the EmvTransData request, starts the kernel and launches advanceState on a
 * new thread. Each advanceState call moves to the next listed step, records that step's code in
 * the request, calls the subclass's processStep and hands the outcome to a StepHandler. The
 * handler then calls advanceState again, completes, cancels or reports an error. After ACCEPTED
 * with the flag set, the flow waits in SENT until handleMessage supplies a PersonRecord, which is
 * processed in RESULT_PENDING.
 */
package com.dorroro.emv7;

import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.cardreader3.CardReader;
import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.CodedException;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.StateCallback;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.card8.CardStatus;
import com.dorroro.card8.CardType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * emv起始处理，后续步骤由具体请求确定
 */
public abstract class EmvTransaction implements TransactionHandler {
	static Logger2 LOG = LogManager.getLogger(EmvTransaction.class);
	/**
	 * Maps each step to the integer sent as emvMode. A step without an entry, such as SENT, makes
	 * advanceState fail with EmvException.
	 */
	private static Map STEP_CODES = new HashMap();
	static {
		STEP_CODES.put(TransactionStep.CARD_READ, 0);
		STEP_CODES.put(TransactionStep.ONLINE_PENDING, 1);
		STEP_CODES.put(TransactionStep.OFFLINE_PENDING, 4);
		STEP_CODES.put(TransactionStep.ACCEPTED, 6);
		STEP_CODES.put(TransactionStep.COMPLETED, 8);
	}
	private StateCallback lastResult;
	/**
	 * The first constructor replaces this list with rfSteps when contactless is supported.
	 */
	private List steps = TransactionStep.defaultSteps();
	/**
	 * Shared between the caller thread, the startTransaction thread and callback threads. Each
	 * transition locks the step object read at that moment.
	 */
	volatile TransactionStep step = TransactionStep.INITIAL;
	TransactionData transInfo;
	/**
	 * ResultHandler sets this when ACCEPTED returns CODE_TC, which sends advanceState to SENT
	 * instead of FINISHING.
	 */
	boolean flagged = false;

	/**
	 * handleResult and ResultHandler compare these against the transaction status. Their values
	 * overlap with the second group, which ResultHandler also uses; for example CODE_TC is 3, the
	 * same as CODE_DECLINE.
	 */
	public static final int CODE_OK = 0;
	public static final int CODE_ONLINE = 1;
	public static final int CODE_REVERSE = 2;
	public static final int CODE_DECLINE = 3;
	public static final int CODE_CONFIRM = 4;
	public static final int CODE_END = 255;
	public static final int CODE_ABORT = 0xFE;
	public static final int CODE_DEFER = -2105;
	public static final int CODE_TERMINATE = 0xF7;

	public static final int CODE_NONE = 0x0;
	public static final int CODE_PIN = 0x1;
	public static final int CODE_ARQC = 0x2;
	public static final int CODE_TC = 0x3;
	public static final int CODE_ADVICE = 0x4;
	public static final int CODE_OFFLINE = 0x5;
	public static final int CODE_RETRY = 0x6;
	public static final int CODE_CANCEL = 0x7;
	public static final int CODE_SKIP = 0x8;
	private final Map stepHandlers = new HashMap();
	private EmvTransData request;
	private PersonRecord listener;
	TransactionCallback callback;
	private DeviceSession readerProvider;
	private CardReader cardReader;

	protected EmvTransaction(DeviceSession readerProvider, TransactionCallback callback) {
		super();
		this.callback = callback;
		this.readerProvider = readerProvider;
		// The common reader is used only by supportsReader and to type each new TransactionData.
		this.cardReader = (SwipeIcCardReader) readerProvider.openDeviceByType(DeviceType.COMMON_CARDREADER);
		if (supportsReader(DeviceType.COMMON_RFCARDREADER))
			steps = TransactionStep.rfSteps();
		registerHandlers();
	}

	/**
	 * Uses the given step list as is, with no contactless check.
	 */
	protected EmvTransaction(DeviceSession readerProvider, TransactionCallback callback, List steps) {
		super();
		this.callback = callback;
		this.readerProvider = readerProvider;
		this.cardReader = (SwipeIcCardReader) readerProvider.openDeviceByType(DeviceType.COMMON_CARDREADER);
		this.steps = steps;
		registerHandlers();
	}

	void runAsync(final Runnable r) {
		// Starts a new thread for each call, so callbacks from separate calls may arrive in any
		// order.
		new Thread(r).start();
	}

	private void requestFallback(final TransactionData data) {
		runAsync(new Runnable() {
			public void run() {
				try {
					callback.onComplete(data);
				} catch (Exception e) {
					handleError(e);
				}
			}
		});
	}

	private void notifyCompleted(final boolean result, final TransactionData data) {
		runAsync(new Runnable() {
			public void run() {
				try {
					callback.onFinished(result, data);
				} catch (Exception e) {
					handleError(e);
				}
			}
		});
	}

	private String formatAmount(BigDecimal v) {
		// Rounds to cents, then converts to minor units: 12.345 becomes 12.35 and then "1235". The
		// limit is twelve digits, so 10000000000.00 (1000000000000 cents) is rejected.
		v = v.setScale(2, BigDecimal.ROUND_HALF_UP);
		long longValue = v.multiply(new BigDecimal("100")).toBigInteger().longValue();
		if (longValue > 999999999999L)
			throw new IllegalArgumentException("amt out of range:" + longValue);
		return Long.toString(longValue);
	}

	private void notifyStepReady(final TransactionData data) {
		runAsync(new Runnable() {
			public void run() {
				try {
					callback.onAuthorised(EmvTransaction.this, data);
				} catch (Exception e) {
					handleError(e);
				}
			}
		});
	}

	private void publishError(final Exception error) {
		runAsync(new Runnable() {
			public void run() {
				try {
					LOG.warn("publish emv error!", error);
					callback.onError(EmvTransaction.this, error);
				} catch (Exception e) {
					LOG.error("do listener onEmvError meeting error!", e);
				}
			}
		});
	}

	/**
	 * 将输入信息记录
	 **/
	private void prepareRequest(int action, int flag, BigDecimal amt, BigDecimal otherAmt, boolean forceOnline) {
		this.request = new EmvTransData();
		// Contact is preferred over contactless when both are supported. With neither,
		// defaultMediaType must be overridden or the request fails.
		if (supportsReader(DeviceType.COMMON_ICCARDREADER))
			this.request.setMode(0);
		else if (supportsReader(DeviceType.COMMON_RFCARDREADER))
			this.request.setMode(1);
		else
			this.request.setMode(defaultMediaType());
		request.setTransactionType(action);
		request.setTerminalCapability(flag);
		if (amt != null)
			request.setAmountAuthorized(formatAmount(amt));
		if (otherAmt != null)
			request.setAmountOther(formatAmount(otherAmt));
		request.setForceOnline(forceOnline);
		// Captures the kernel's state callback before starting; getResult returns it.
		this.lastResult = this.createKernel().getKernelResult();
		// Runs on the caller's thread; only the step processing started by startTransaction moves
		// to a new thread.
		startKernel(this.request);
	}

	private void beginProcessing(TransactionData trans) throws Exception {
		synchronized (step) {
			// onAuthorised is sent only from ACCEPTED. The step becomes SENT before the callback,
			// so handleMessage finds it there.
			if (!step.equals(TransactionStep.ACCEPTED)) {
				throw new EmvException("not accepted step:" + step);
			}
			step = TransactionStep.SENT;
		}
		notifyStepReady(trans);
	}

	private void finishKernel(boolean result) {
		synchronized (step) {
			// When the step is already FINISHING, for example on completeTransaction after
			// handleError, stopKernel is skipped.
			if (step == TransactionStep.FINISHING)
				return;
			step = TransactionStep.FINISHING;
		}
		stopKernel(request, result);
	}

	private void registerHandlers() {
		// Only these two steps ask the callback for approval; every other step gets a plain
		// ResultHandler.
		stepHandlers.put(TransactionStep.ONLINE_PENDING, new PublishHandler(this));
		stepHandlers.put(TransactionStep.COMPLETED, new PublishHandler(this));
	}

	private void handleResult() {
		if (step == null)
			throw new EmvException("not accepted step:" + step);

		synchronized (step) {
			if (!step.equals(TransactionStep.SENT))
				throw new EmvException("not accepted step:" + step);

			// Set to RESULT_PENDING before processing, so a second handleMessage fails the SENT
			// check instead of processing again.
			step = TransactionStep.RESULT_PENDING;
		}
		if (listener != null) {
			try {
				// Second processing pass with the PersonRecord from handleMessage. Status 1
				// completes with true; 0, 2, 4 or 255 complete with false; a null or other status
				// goes to handleError.
				transInfo = processStep(request, listener, transInfo);
				Integer pboc_status = transInfo.getTransactionStatus();
				System.out.println("unknown processingCode:" + pboc_status + ",currentStep:" + step);
				if (pboc_status == null) {
					throw new CodedException(-1, "processing meet unknown rslt: " + "processCode == null");
				} else {
					switch (pboc_status) {
					case CODE_ONLINE:
						completeTransaction(true);
						return;
					case CODE_OK:
					case CODE_REVERSE:
					case CODE_CONFIRM:
					case CODE_END:
						completeTransaction(false);
						return;
					default:

						throw new CodedException(pboc_status, "unknown processingCode:" + pboc_status + ",currentStep:"
								+ step);
					}
				}
			} catch (Exception e) {
				handleError(e);
			}
		} else
			throw new EmvException("second issuance request should not be null!");

	}

	/**
	 * 终端不支持接触与非接触时，需要从子类指定一种媒体
	 **/
	protected int defaultMediaType() {
		// Reached only when the terminal supports neither contact nor contactless; a subclass that
		// allows this must return the mode.
		throw new EmvException("cannot start emv transfer without a expected mediatype!");
	}

	protected void startTransaction(int action, int flag, BigDecimal amt, BigDecimal otherAmt, boolean forceOnline) {
		// -1: derive the flag from the action
		prepareRequest(action, flag == -1 ? ProcessingCodeFlags.resolveFlag(action).intValue() : flag, amt, otherAmt,
				forceOnline);
		// The first advanceState runs off the caller's thread and moves from INITIAL to the first
		// listed step.
		new Thread(new Runnable() {
			public void run() {
				advanceState();
			}
		}).start();
	}

	protected abstract void startKernel(EmvTransData data);

	protected abstract void stopKernel(EmvTransData data, boolean result);

	@Override
	public void handleMessage(PersonRecord r) {
		// Expected once the step is SENT after onAuthorised; advanceState then routes to
		// handleResult.
		this.listener = r;
		advanceState();
	}

	protected void handleError(Exception e) {
		try {
			// A failure to stop the kernel is only logged; the finally still reports the original
			// error to the callback.
			this.finishKernel(false);
		} catch (Exception e2) {
			LOG.error("invoke emv finish command failed!", e2);
		} finally {// 确保回调一定被调用到
			publishError(e);
		}
	}

	@Override
	public void setAmount(BigDecimal amt) {

	}

	@Override
	public void setAmountRange(BigDecimal amt, BigDecimal otherAmt, boolean forceOnline) {
		// Subclass hook, called with whether contactless is supported before any card wait or
		// start.
		onFinished(supportsReader(DeviceType.COMMON_RFCARDREADER));
		// For the emv8 subclass with contactless support, waits up to 3 seconds for a type A or B
		// card. A failure is only logged, and the transaction starts anyway.
		if (this instanceof com.dorroro.emv8.EmvTransaction
                && supportsReader(DeviceType.COMMON_RFCARDREADER)) {
			com.dorroro.card8.CardReader reader = (com.dorroro.card8.CardReader) this.readerProvider
					.openDeviceByType(DeviceType.COMMON_RFCARDREADER);
			try {
				CardStatus status = reader.waitForCard(new CardType[] { CardType.ACARD, CardType.BCARD }, 3,
						TimeUnit.SECONDS);
				if (LOG.isLoggable() && status != null)
					LOG.debug("rfcard powerup:" + status.getStatus());
			} catch (Exception e1) {
				LOG.debug("powerOn failed:" + e1.getMessage());
			}
		}
		// A zero or negative other amount is sent as absent. Action 0 and flag 1 are fixed here.
		if(otherAmt!=null && otherAmt.compareTo(new BigDecimal("0.00"))>0)
			this.startTransaction(0, 1, amt, otherAmt, forceOnline);	
		else
			this.startTransaction(0, 1, amt, null, forceOnline);

	}

	/**
	 * 主动结束
	 **/
	protected void completeTransaction(boolean result) {
		// notify completed
		try {
			// If finishing throws, handleError reports it and onFinished is still queued, so the
			// callback can receive both.
			this.finishKernel(result);
		} catch (Exception e) {
			handleError(e);
		} finally {
			this.notifyCompleted(result, transInfo);
		}
	}

	@Override
	public void applyData(byte[] data) {

	}

	protected boolean supportsReader(DeviceType targetType) {
		// Compares by identity; a reader that reports null types supports nothing.
		DeviceType[] rs = cardReader.getSupportedTypes();
		if (rs == null)
			return false;

		for (DeviceType deviceType : rs) {
			if (targetType == deviceType)
				return true;
		}
		return false;
	}

	protected void advanceState() {
		try {
			if (step == null)
				throw new EmvException("current step should not be null!");

			TransactionStep nextStep = null;
			// ACCEPTED branches on flagged, and SENT always goes to RESULT_PENDING. Any other step
			// takes the next entry of steps, for example INITIAL to CARD_READ (code 0) to
			// ONLINE_PENDING (1) to ACCEPTED (6) in defaultSteps.
			synchronized (step) {
				if (step.equals(TransactionStep.ACCEPTED)) {
					if (flagged)
						nextStep = TransactionStep.SENT;
					else
						nextStep = TransactionStep.FINISHING;
				} else if (step.equals(TransactionStep.SENT)) {
					nextStep = TransactionStep.RESULT_PENDING;
				} else
					nextStep = step.nextStep(steps);
			}
			// A null next step (after the last entry, or for an unlisted step) and FINISHING both
			// end in completeTransaction(true).
			if (nextStep != null) {
				if (nextStep == TransactionStep.SENT) {
					beginProcessing(transInfo);
					return;
				}

				if (nextStep == TransactionStep.RESULT_PENDING) {
					handleResult();
					return;
				}

				// FINISHING (ACCEPTED not flagged) falls through to the termination routine
				if (nextStep != TransactionStep.FINISHING) {
					step = nextStep;
					Integer pbocStep = (Integer) STEP_CODES.get(step);
					if (pbocStep == null)
						throw new EmvException("unknown step translate to pboc step:" + nextStep);
					request.setEmvMode(pbocStep.intValue());
					// Created on the first processed step, typed by the first type that the common
					// reader reports.
					if (transInfo == null) {
						transInfo = new TransactionData();
						transInfo.setTransactionListener(this.cardReader.getSupportedTypes()[0]);
					}
					transInfo = processStep(request, transInfo);
					// The handler reads the status that processStep put in transInfo and decides
					// whether to advance, complete or cancel.
					StepHandler h = (StepHandler) stepHandlers.get(step);
					if (h == null)
						h = new ResultHandler(this);
					h.handle();
					return;
				}
			}
			completeTransaction(true);
		} catch (Exception e) {
			// Any failure on the way, including a step without a code, ends the transaction
			// through handleError.
			handleError(e);
		}
	}

	@Override
	public void setLimits(int action, int flag, BigDecimal amt, BigDecimal otherAmt, boolean forceOnline) {
		onFinished(supportsReader(DeviceType.COMMON_RFCARDREADER));
		if (this instanceof com.dorroro.emv8.EmvTransaction
                && supportsReader(DeviceType.COMMON_RFCARDREADER)) {
			com.dorroro.card8.CardReader reader = (com.dorroro.card8.CardReader) this.readerProvider
					.openDeviceByType(DeviceType.COMMON_RFCARDREADER);
			try {
				CardStatus status = reader.waitForCard(new CardType[] { CardType.ACARD, CardType.BCARD }, 3,
						TimeUnit.SECONDS);
				if (LOG.isLoggable() && status != null)
					LOG.debug("rfcard powerup:" + status.getStatus());
			} catch (Exception e1) {
				LOG.debug("powerOn failed:" + e1.getMessage());
			}
		}
		// Same as setAmountRange, but the caller's action, flag and amounts are passed through
		// unchanged.
		this.startTransaction(action, flag, amt, otherAmt, forceOnline);
	}

	protected abstract void onFinished(boolean result);

	@Override
	public void storeData(byte[] pin) {

	}

	protected void cancelTransaction() {
		try {
			finishKernel(false);
		} catch (Exception e2) {
			handleError(e2);
		} finally {
			// onComplete is queued even if stopping failed and handleError already ran.
			requestFallback(this.transInfo);
		}

	}

	@Override
	public void setOnline(boolean online) {
		// This is the callback's answer to onApproved: true continues to the next step, false
		// completes with a false result.
		if (online) {
			advanceState();
		} else {
			completeTransaction(false);
		}
	}

	@Override
	public void reset() {
		// Completes the transaction with a false result.
		setCancelled(false);
	}

	@Override
	public void setCancelled(boolean cancel) {
		// The flag is passed straight through as the completion result, so setCancelled(true)
		// reports true to onFinished.
		completeTransaction(cancel);
	}

	public List getSteps() {
		return steps;
	}

	public TransactionStep getStep() {
		return step;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public TransactionData getTransInfo() {
		return transInfo;
	}

	public EmvTransData getRequest() {
		return request;
	}

	public PersonRecord getListener() {
		return listener;
	}

	public TransactionCallback getCallback() {
		return callback;
	}

	public DeviceSession getReaderProvider() {
		return readerProvider;
	}
	
	protected abstract EmvKernel createKernel();

	protected StateCallback getResult() {
		return this.lastResult;
	}

	/**
	 * Runs one kernel step. advanceState calls it with emvMode already set for the new step.
	 */
	public abstract TransactionData processStep(EmvTransData request, TransactionData previous);

	protected abstract TransactionData processStep(EmvTransData request, PersonRecord listener,
			TransactionData transInfo);

	@Override
	public List getMessages() {
		throw new UnsupportedOperationException("not support this method!");
	}
}
