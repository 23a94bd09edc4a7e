package com.dorroro.card3;

import com.dorroro.apdu.ApduCommand;
import com.dorroro.apdu.ApduResponse;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.exception2.TokenException;

/**
 * CPU card that sends APDU, status and listen calls through its own CardDriver, and async frames
 * through AbstractCommand. Both sides use the same id, which defaults to "USERCARD".
 */
public class UserCard2 extends AbstractCommand implements CardOperations {
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int DEFAULT_MODE = 2;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int DEFAULT_STATE = 1;
	   
	private String userId = null;
	private CardDriver driver = null;

	public UserCard2() {
		this("USERCARD");
	}

	public UserCard2(String userId) {
		// Codes 775 and 777 go to AbstractCommand. 773, 776 and 774 become the driver's listen,
		// read and status commands.
		super(775, 777, userId);
		this.userId = userId;
		this.driver = new CardDriver(userId, 
				773, 
				776, 
				774);
	}
	
	/**
	 * Transmit an APDU command to the card.
	 *
	 * @param apduCommand
	 * The APDU
	 * @param apduResponse
	 * The response of the APDU
	 */

	public int transmit(ApduCommand apduCommand, ApduResponse apduResponse, ByteArray byteArray) throws TokenException {
		return driver.transmit(apduCommand, apduResponse, byteArray);
	}
	
	/**
	 * Transmit an APDU command to the card.
	 *
	 * @param apduCommand
	 * The APDU
	 * @param apduResponse
	 * The response of the APDU
	 */
	
	public int transmitWithData(ApduCommand apduCommand, byte[] source, ApduResponse apduResponse) throws TokenException {
		return driver.transmitWithData(apduCommand, source, apduResponse);
	}
	
	public int powerOn(ByteArray byteArray, ValueHolder valueHolder) throws TokenException {
		return driver.readInfo(byteArray, valueHolder);
	}
	
	public void setPowerupVoltage(int mode) {
		driver.setMode(mode);
	}
	
	
	public void startListening(ResultListener2 listener) throws TokenException {		
		driver.startListening(listener);
	}

	@Override
	public void startAsync(byte[] command, ResponseHandler listener) throws TokenException {
		// Only TypeAFrame handlers are accepted. Any other ResponseHandler throws
		// ClassCastException.
		this.sendFrame(command, (TypeAFrame) listener);
	}
	
	public void sendFrame(byte[] data, TypeAFrame listener) throws TokenException {		
		// The expected name is set before sending, so it is already in place when the reply
		// arrives.
		listener.setExpectedName(userId);
		super.startAsync(data, listener);
	}

	/**
	 * Sends a whole command APDU (header, then Lc and data, then Le) and puts the response data
	 * followed by SW1 SW2 into out. Returns the service's status.
	 */
	public int exchangeApdu(byte[] apdu, ByteArray out) throws TokenException {
		ApduCommand command = new ApduCommand();
		command.cla = apdu[0];
		command.ins = apdu[1];
		command.p1 = apdu[2];
		command.p2 = apdu[3];
		ApduResponse response = new ApduResponse();
		ByteArray data = new ByteArray();
		int code;
		if (apdu.length > 5) {
			command.lc = apdu[4];
			int lc = apdu[4] & 0xFF;
			if (apdu.length > 5 + lc) {
				command.le = apdu[5 + lc];
				command.leFlag = 1;
			}
			code = transmitWithData(command, ByteUtils2.subBytes(apdu, 5, lc), response);
		} else {
			if (apdu.length == 5) {
				command.le = apdu[4];
				command.leFlag = 1;
			}
			code = transmit(command, response, data);
		}
		byte[] body = data.getData() == null ? new byte[0] : data.getData();
		out.setData(ByteUtils2.concat(body, new byte[]{response.sw1, response.sw2}));
		return code;
	}

	/**
	 * Returns true if the card is present.
	 */
	@Override
	public boolean isCardPresent() throws TokenException {
		return driver.isCardPresent();
	}

	/**
	 * Release this card and cancel all card operations.
	 */
	@Override
	public void deactivate() throws TokenException {
		// Async frames are cancelled first, and then the driver drops its listener and releases
		// the card.
		cancel();
		driver.deactivate();
	}

	/**
	 * Returns the name of this type of this card.
	 */
	@Override
	public String getName() {
		return "INSERT_CPU";
	}

	/**
	 * Returns the identification of this card.
	 */
	@Override
	public String getCardId() {
		return driver.getCardId();
	}

	public boolean isEmpty() throws TokenException {
		// Any status other than 0, including an error code, counts as not empty.
		return driver.getStatus() == 0;
	}
	
	protected void release() {
		driver.cancelListening();
	}

	public void setPowerupMode(int state) {
		driver.setState(state);
	}
}
