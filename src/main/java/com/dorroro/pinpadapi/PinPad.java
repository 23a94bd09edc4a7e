package com.dorroro.pinpadapi;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.event.EventDispatcher;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.pinpad6.StopBits;

import java.util.concurrent.TimeUnit;

/**
 * External PIN pad: PIN entry, key loading, PIN block and MAC computation, and its serial port.
 */
public interface PinPad extends DeviceDescriptor {

	PinInputEvent inputPin(KeySpec keySpec, KeyScheme keyScheme, PinFormat pinFormat, String accountNumber,
			int maxPinLength, byte[] pinBackground, boolean enterEnabled, long timeout, TimeUnit timeUnit,
			int maxReceiveLength);

	void inputPinAsync(KeySpec keySpec, KeyScheme keyScheme, PinFormat pinFormat, String accountNumber,
			int maxPinLength, byte[] background, boolean enterEnabled, long timeout, TimeUnit timeUnit,
			int maxReceiveLength, EventDispatcher dispatcher);

	void cancelPinInput();

	void configureSerial(BaudRate baudRate, DataBit dataBit, Parity parity, StopBits stopBits);

	ReceivedData receive(int maxFrameLen, int interval, TimeUnit unit, byte[] terminator);

	byte[] loadMainKey(int keyIndex, byte[] key);

	byte[] loadWorkKey(OperationType operationType, int mode, int index, byte[] keyData);

	byte[] computePinBlock(KeySpec keySpec, CryptoOperation operation, byte[] iv, byte[] pinBlock, int timeout);

	byte[] computePinBlockCipher(KeySpec keySpec, CryptoOperation operation, byte[] iv, byte[] pinBlock,
			int timeout);

	byte[] calculateMac(MacAlgorithm algorithm, KeySpec keySpec, byte[] padData, int paddingType);
}
