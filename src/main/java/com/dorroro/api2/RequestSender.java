package com.dorroro.api2;

/**
 * Releasable sender whose send takes a name and a byte payload and returns an int. It declares ERR
 * codes from -1 to 6 and five string keys.
 */
public interface RequestSender extends Releasable {
	public static final int ERR_FIVE = 5;
	public static final int ERR_FOUR = 4;
	public static final int ERR_NONE = 0;
	public static final int ERR_ONE = 1;
	public static final int ERR_SIX = 6;
	public static final int ERR_THREE = 3;
	public static final int ERR_TWO = 2;
	public static final int ERR_UNKNOWN = -1;
	/**
	 * These keys are plain case-sensitive strings, so a lookup must match their exact spelling:
	 * "seqNo" is not "seqno".
	 */
	public static final String BP_ID_KEY = "bpId";
	public static final String REQUEST_PARAMS_KEY = "requestParams";
	public static final String REQUEST_TOKEN_KEY = "requestToken";
	public static final String SD_CODE_KEY = "sdCode";
	public static final String SEQ_NO_KEY = "seqNo";

	int send(String name, byte[] data);
}
