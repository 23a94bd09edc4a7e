/*
 * Adapts a keypad device to the Keyboard interface through the inherited submit methods. readKey
 * blocks for one key. The four input methods build an InputField whose input type (1 amount, 2
 * number, 3 text, 4 password) selects the entry mode. They submit it asynchronously and return at
 * once. The result reaches the caller's EventDispatcher after an inner converter maps the device
 * reply to a KeyboardResult. The latest InputField is kept so cancelInput can dispose of it, and
 * starting a new input replaces the stored one.
 */
package com.dorroro.keyboard;

import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.screen.DisplayMode;
import com.dorroro.event.EventDispatcher;
import com.dorroro.input.InputField;
import com.dorroro.input.KeyByteResult;
import com.dorroro.input.KeyBytesResult;
import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.keyboardapi.Keyboard;
import com.dorroro.keyboardapi.KeyboardResult;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.protocol.Response2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class KeyboardDevice extends DeviceRequest implements Keyboard {
	/**
	 * Function key value that the converters treat as a user cancel; they answer it with an empty
	 * KeyboardResult instead of the entered data.
	 */
	private static final int CANCEL_CODE = 6;
	/**
	 * Last InputField handed to submitAsyncWithTimeout; each input method sets it and cancelInput
	 * clears it.
	 */
	private InputField pendingRequest;
	private Logger2 logger = LogManager.getLogger(KeyboardDevice.class);

	public KeyboardDevice(Device device) {
		super(device);
	}

    @Override
    public byte pollKey() {
    	throw new UnsupportedOperationException("me series not supported this method yet!");
    }

    @Override
    public byte readKey(long timeout, TimeUnit timeUnit) {
    	// The device receives the key wait in milliseconds as an int, while the local wait is one
    	// second longer. For example, 5 s gives the device 5000 ms and the caller waits up to 6000
    	// ms.
    	long ms = timeUnit.toMillis(timeout);
        ValueRequest request = new ValueRequest((int)ms);
        ValueResponse result = (ValueResponse) submitWithTimeout(request, ms + 1000,TimeUnit.MILLISECONDS);
        // Only the low eight bits of the reply value are kept, so 0x1F5 yields 0xF5, which as a
        // Java byte is -11.
        return (byte) (255 & result.getValue());
    }

    @Override
    public InputStream openInputStream(long i) {
        throw new UnsupportedOperationException("me series not support this method yet!");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_KEYBOARD;
    }

	@Override
	public void inputAmount(
			DisplayMode displayMode, String lineOne, String lineTwo, int minLen,
			int maxLen, long timeout, TimeUnit timeUnit,
			EventDispatcher dispatcher) {
		// The timeout is cut to whole seconds and then turned back into milliseconds for the
		// device, so 2500 ms becomes 2000 ms. The async wait allows 3 s more than the whole
		// seconds.
		int seconds = (int)timeUnit.toSeconds(timeout);
		// input type 1
		InputField cmdInputData = new InputField((int)TimeUnit.SECONDS.toMillis(seconds), 1, minLen, maxLen, 
				displayMode, lineOne, lineTwo);
		submitAsyncWithTimeout(cmdInputData, seconds + 3,TimeUnit.SECONDS, dispatcher, new KeyboardResultMapper1());
		pendingRequest = cmdInputData;
	}

	@Override
	public void inputText(
			DisplayMode displayMode, String lineOne, String lineTwo, int minLen,
			int maxLen, long timeout, TimeUnit timeUnit,
			EventDispatcher dispatcher) {
		int seconds = (int)timeUnit.toSeconds(timeout);
		// input type 3
		InputField cmdInputData = new InputField((int)TimeUnit.SECONDS.toMillis(seconds), 3, minLen, maxLen, 
				displayMode, lineOne, lineTwo);
		logger.debug("CmdInputData cmdInputData = new CmdInputData");
		submitAsyncWithTimeout(cmdInputData, seconds + 3,TimeUnit.SECONDS, dispatcher, new KeyboardResultMapper3());
		pendingRequest = cmdInputData;
	}
	@Override
	public void inputNumber(
			DisplayMode displayMode, String lineOne, String lineTwo, int minLen,
			int maxLen, long timeout, TimeUnit timeUnit,
			EventDispatcher dispatcher) {
		int seconds = (int)timeUnit.toSeconds(timeout);
		// input type 2
		InputField cmdInputData = new InputField((int)TimeUnit.SECONDS.toMillis(seconds), 2, minLen, maxLen, 
				displayMode, lineOne, lineTwo);
		submitAsyncWithTimeout(cmdInputData, seconds + 3,TimeUnit.SECONDS, dispatcher, new KeyboardResultMapper2());
		pendingRequest = cmdInputData;
	}
	@Override
	public void inputPassword(
			DisplayMode displayMode, String lineOne, String lineTwo, int minLen,
			int maxLen, long timeout, TimeUnit timeUnit,
			EventDispatcher dispatcher) {
		int seconds = (int)timeUnit.toSeconds(timeout);
		// input type 4
		InputField cmdInputData = new InputField((int)TimeUnit.SECONDS.toMillis(seconds), 4, minLen, maxLen, 
				displayMode, lineOne, lineTwo);
		// Password entry shares the text converter, so its reply is read with getText just as in
		// inputText.
		submitAsyncWithTimeout(cmdInputData, seconds + 3,TimeUnit.SECONDS, dispatcher, new KeyboardResultMapper3());
		pendingRequest = cmdInputData;
	}
	@Override
	public void cancelInput() {
		// The field is cleared before dispose, so a second cancel, or a cancel with no input
		// started, does nothing.
		if(pendingRequest!= null){
			InputField request = pendingRequest;
			pendingRequest = null;
			request.dispose();
		}
	}
	/**
	 * Converter for amount entry. KeyboardResultMapper2 and KeyboardResultMapper3 follow the same
	 * steps but read getDecimal and getText instead of getAmount.
	 */
	private class KeyboardResultMapper1 implements ResponseConverter {
		@Override
		public KeyboardResult convert(Response2 response) {
			KeyboardResult keyboardResult;
			try {
				// startTransaction turns the raw reply into a typed result, and a null result
				// yields an empty KeyboardResult. A KeyByteResult gives a result flagged true. A
				// KeyBytesResult gives one flagged false, unless its function key is CANCEL_CODE.
				// Any exception on the way is wrapped in the returned KeyboardResult rather than
				// propagated.
				Response2 clearResult = startTransaction(response);
				if(clearResult == null) {
					return new KeyboardResult();
				}
				if(clearResult instanceof KeyByteResult) {
					KeyByteResult keyByteResult = (KeyByteResult) clearResult;
					keyboardResult = new KeyboardResult(true, keyByteResult.getAmount());
				}else {
					KeyBytesResult keyBytesResult = (KeyBytesResult) clearResult;
					int functionKey = keyBytesResult.getFunctionKey();
					if(KeyboardDevice.CANCEL_CODE == functionKey) {
						return new KeyboardResult();
					}
					keyboardResult = new KeyboardResult(false, keyBytesResult.getAmount());
				}
			} catch (Exception e) {
				keyboardResult = new KeyboardResult(e);
			}
			return keyboardResult;
		}
		
	}
	private class KeyboardResultMapper2 implements ResponseConverter {

		@Override
		public KeyboardResult convert(Response2 response) {
			KeyboardResult keyboardResult;
			try {
				Response2 clearResult = startTransaction(response);
				if(clearResult == null) {
					return new KeyboardResult();
				}
				if(clearResult instanceof KeyByteResult) {
					KeyByteResult keyByteResult = (KeyByteResult) clearResult;
					keyboardResult = new KeyboardResult(true, keyByteResult.getDecimal());
				}else {
					KeyBytesResult keyBytesResult = (KeyBytesResult) clearResult;
					int functionKey = keyBytesResult.getFunctionKey();
					if(KeyboardDevice.CANCEL_CODE == functionKey) {
						return new KeyboardResult();
					}
					keyboardResult = new KeyboardResult(false, keyBytesResult.getDecimal());
				}
			} catch (Exception e) {
				keyboardResult = new KeyboardResult(e);
			}
			return keyboardResult;
		}

	}
	private class KeyboardResultMapper3 implements ResponseConverter {

		@Override
		public KeyboardResult convert(Response2 response) {
			KeyboardResult keyboardResult ;
			try {
				Response2 clearResult = startTransaction(response);
				if(clearResult == null){
					return new KeyboardResult();
				}
				if(clearResult instanceof KeyByteResult){
					KeyByteResult keyByteResult = (KeyByteResult)clearResult;
					keyboardResult = new KeyboardResult(true,keyByteResult.getText());
				}else{
					KeyBytesResult keyBytesResult = (KeyBytesResult)clearResult;
					int functionKey = keyBytesResult.getFunctionKey();
					if(CANCEL_CODE == functionKey){
						return new KeyboardResult();
					}
					keyboardResult = new KeyboardResult(false,keyBytesResult.getText());
				}
			} catch (Exception e) {
				keyboardResult  = new KeyboardResult(e);
			}
			return keyboardResult;
		}
	}
}
