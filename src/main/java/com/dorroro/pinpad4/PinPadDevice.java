/*
 * Drives an external PIN pad through the inherited submit methods, mapping each operation to a
 * request object and casting the reply to its expected result type. PIN entry comes in two forms.
 * inputPin blocks and returns a PinInputEvent. inputPinAsync returns at once and delivers events
 * through the caller's EventDispatcher, including ENTER and BACKSPACE notifications, for which the
 * blocking form returns null. Key loading treats only answer code "00" as success and throws
 * DeviceException -103 otherwise. The latest PinInputRequest is kept so cancelPinInput can dispose
 * of it.
 */
package com.dorroro.pinpad4;

import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.NativeException;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.event.EventDispatcher;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.message.DataFrame;
import com.dorroro.message.DataFrameSchema;
import com.dorroro.message.FunctionKeyResult;
import com.dorroro.message.MacResult;
import com.dorroro.message.PinBlockCipherRequest;
import com.dorroro.message.PinBlockCipherResult;
import com.dorroro.message.PinBlockRequest;
import com.dorroro.message.PinBlockResult;
import com.dorroro.message.PinEncryptResult;
import com.dorroro.message.PinInputRequest;
import com.dorroro.message.ReceiveLimitRequest;
import com.dorroro.message.ReplyData;
import com.dorroro.message.ResponseFrame;
import com.dorroro.message.SerialConfig;
import com.dorroro.message.SessionKeyRequest;
import com.dorroro.message.WorkKeyRequest;
import com.dorroro.pinpadapi.BaudRate;
import com.dorroro.pinpadapi.DataBit;
import com.dorroro.pinpadapi.Parity;
import com.dorroro.pinpadapi.PinPad;
import com.dorroro.pinpadapi.ReceivedData;
import com.dorroro.protocol.Response2;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.pinpad6.PinKey;
import com.dorroro.pinpad6.StopBits;
import com.dorroro.util4.HexUtil;

import java.util.concurrent.TimeUnit;

public class PinPadDevice extends DeviceRequest implements PinPad {

	/**
	 * Function key value read as a user cancel in both PIN entry paths; it produces an empty
	 * PinInputEvent.
	 */
	private static final int CANCEL_CODE = 6 ;
	Logger2 logger = LogManager.getLogger(PinPadDevice.class);
	private PinInputRequest pendingRequest;
	public PinPadDevice(Device device) {
		super(device);
	}
	@Override
	public PinInputEvent inputPin(KeySpec keySpec, KeyScheme keyScheme, PinFormat pinFormat, String accountNumber, int maxPinLength, byte[] pinBackground, boolean enterEnabled, long timeout, TimeUnit timeUnit, int maxReceiveLength) {
		// The timeout is truncated to whole seconds for the device, and the local wait adds 3 s:
		// 30 s gives the pad 30 s and waits 33 s.
		int timeSeconds = (int)timeUnit.toSeconds(timeout);
		PinInputRequest pinInputRequest = new PinInputRequest(keySpec, keyScheme, pinFormat, accountNumber, maxPinLength, pinBackground, enterEnabled, timeSeconds, maxReceiveLength);
		pendingRequest = pinInputRequest;
		Object request = submitWithTimeout(pinInputRequest, timeSeconds + 3,TimeUnit.SECONDS);
		// A null reply is passed back as null, not as an empty event.
		if (request == null) {
			return null;
		}
		if(request instanceof FunctionKeyResult){//handle function key notification code
            logger.debug("not support notification using blocking method!");
            return null;
		}
		// handle return code for PIN data
		PinEncryptResult pinEncryptResult = (PinEncryptResult) request;
		//noinspection MagicConstant
		if(CANCEL_CODE == pinEncryptResult.getFunctionKey()){
			logger.debug("user cancel input:return code:"+pinEncryptResult.getFunctionKey());
			return new PinInputEvent();
		}else{
			return new PinInputEvent(pinEncryptResult.getEncryptedLength(),pinEncryptResult.getEncryptedPin(),null);//construct the event from the returned PIN data
		}
	}
	@Override
	public void configureSerial(BaudRate baudRate, DataBit dataBit, Parity parity, StopBits stopBits) {
		submit(new SerialConfig(baudRate, dataBit, parity, stopBits));
	}
	@Override
	public void inputPinAsync(KeySpec keySpec, KeyScheme keyScheme, PinFormat pinFormat, 
			String accountNumber, int maxPinLength, byte[] backgroud, boolean enterEnabled, long timeout, 
			TimeUnit timeUnit, int maxReceiveLength, EventDispatcher dispatcher) {
		
		int timeSeconds = (int) timeUnit.toSeconds(timeout);
		final PinInputRequest cmdInputPin = new PinInputRequest(keySpec, keyScheme, pinFormat, accountNumber, maxPinLength, backgroud,
				enterEnabled, timeSeconds, maxReceiveLength);
		// Stored before the async submit call so cancelPinInput can reach this request while it
		// is being submitted.
		pendingRequest = cmdInputPin;
		submitAsyncWithTimeout(cmdInputPin, timeSeconds + 3,TimeUnit.SECONDS, dispatcher, new ResponseConverter() {

			@Override
			public PinInputEvent convert(Response2 response) {
				PinInputEvent pinResult;
				try {
					// startTransaction converts the raw reply, and a null result becomes an empty
					// event, the same form used for a cancel.
					Response2 clearResult = startTransaction(response);
					if(clearResult == null) {
						return new PinInputEvent();
					}
					if(clearResult instanceof FunctionKeyResult){
						FunctionKeyResult functionKeyResult = (FunctionKeyResult) clearResult;
						// Key notifications arrive as FunctionKeyResult. 0x0D maps to ENTER and
						// 0x0A to BACKSPACE. Any other value becomes an event carrying a
						// NativeException whose message includes the value in hex.
						if(functionKeyResult.getFunctionKey() == 0x0D){
							return new PinInputEvent(PinKey.ENTER);
						}else if(functionKeyResult.getFunctionKey() == 0x0A){
							return new PinInputEvent(PinKey.BACKSPACE);
						}else{
							NativeException exception = new NativeException("unknown notification type!" +
									HexUtil.toHex(new byte[]{(byte)(functionKeyResult).getFunctionKey()}));
							return new PinInputEvent(exception);
						}
					}
					
					PinEncryptResult encryptResult = (PinEncryptResult) clearResult;
					if(CANCEL_CODE == encryptResult.getFunctionKey()){
						logger.debug("user cancel input:return code:"+encryptResult.getFunctionKey());
						return new PinInputEvent();
					}else{
						pinResult = new PinInputEvent(encryptResult.getEncryptedLength(),encryptResult.getEncryptedPin(),null);//construct the event from the returned PIN data
					}
					
				} catch (Exception e) {
					// Any failure while converting, including a reply of an unexpected type
					// failing the cast, is returned as an event carrying the exception instead of
					// being thrown to the dispatcher.
					pinResult = new PinInputEvent(e);
				}
				return pinResult;
			}
			
		});
	}
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.EXTERNAL_PININPUT;
	}
	@Override
	public byte[] loadMainKey(int keyIndex, byte[] mackey) {
		// Main key loading uses a fixed 5 s wait whatever the caller's other settings.
		DataFrameSchema schema = (DataFrameSchema) submitWithTimeout(
				new DataFrame(keyIndex, mackey), 5, TimeUnit.SECONDS);
		if (schema == null) {
			throw new DeviceException(-103, "load main key failed: no response");
		}
		String code = schema.getText();
		// Only answer code "00" counts as success and returns the key check value. A missing reply
		// or any other code throws DeviceException -103 with the code in its message.
		if("00".equals(code)){
			byte[] res = schema.getCheckValue();
			logger.debug("load mk check:"+HexUtil.toHex(res));
			return res;
		}
		else{
			throw new DeviceException(-103, "load main key failed: AnswerCode = " + code);
		}
	}
	@Override
	public byte[] loadWorkKey(OperationType operationType,
			int mode, int index, byte[] keyData) {
		// Unlike loadMainKey, this uses plain submit without an explicit wait. It applies the same
		// "00" check to the reply's response code.
		ReplyData replyData = (ReplyData) submit(new WorkKeyRequest(operationType, mode, index, keyData));
		String errorCode = replyData.getResponseCode();
		if(errorCode.equals("00")){
			byte[] res = replyData.getCheckValue();
			logger.debug("load wk check:"+HexUtil.toHex(res));
			return res;
		}
		else{
			throw new DeviceException(-103, "load working key failed: AnswerCode = " + errorCode);
		}
	}
	@Override
	public byte[] computePinBlock(KeySpec keySpec, CryptoOperation operation,
			byte[] iv, byte[] pinBlock, int timeout) {
		// The timeout argument travels inside the request to the device; it is not used as a local
		// wait.
		return ((PinBlockResult)submit(new PinBlockRequest(keySpec, operation, iv, pinBlock, timeout))).getEncryptedPin();
	}
	@Override
	public byte[] computePinBlockCipher(KeySpec keySpec, CryptoOperation operation,
			byte[] iv, byte[] pinBlock, int timeout) {
		return ((PinBlockCipherResult)submit(new PinBlockCipherRequest(keySpec, operation, iv, pinBlock, timeout))).getEncryptedPin();
	}
	@Override
	public byte[] calculateMac(MacAlgorithm algorithm,KeySpec keySpec, byte[] padData, int paddingType) {
		// The MAC request carries the algorithm, key, padded data and padding type, and the
		// MacResult reply supplies the MAC bytes.
		MacResult macResult = (MacResult) submit(new SessionKeyRequest(algorithm, keySpec, padData, paddingType));
		return macResult.getMac();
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
	public ReceivedData receive(int maxFrameLen, int interval,
			TimeUnit unit, byte[] terminator) {
		// The device receives the gap interval in milliseconds, and the local wait adds 3000 ms: 2
		// s gives the device 2000 ms and a 5000 ms wait.
		long ms = unit.toMillis(interval);
		ResponseFrame response = (ResponseFrame) submitWithTimeout(new ReceiveLimitRequest(maxFrameLen, (int)ms, terminator), ms + 3000, TimeUnit.MILLISECONDS);
		// A null reply returns null; otherwise the frame's result and data are passed into a new
		// ReceivedData.
		if(response == null)
			return null;
		return new ReceivedData(response.getResult(), response.getData()); 
	}
	
	@Override
	public void cancelPinInput() {
		// Clearing the field before dispose makes repeat calls do nothing. A request set by either
		// the blocking or the async entry method can be cancelled this way.
		if(pendingRequest!= null){
			PinInputRequest request = pendingRequest;
			pendingRequest = null;
			request.dispose();
		}
	}

}
